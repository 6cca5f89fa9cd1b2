package com.talrilix.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;
import java.util.List;

/**
 * One-label picker rows; subclasses say which text an item shows. The adapter keeps its own
 * copy of the items.
 */
public abstract class BaseArrayAdapter extends ArrayAdapter {

	public BaseArrayAdapter(Context context, List objects) {
		super(context, R.layout.row_text, R.id.category_name, new ArrayList());
		updateItems(objects);
	}

	protected abstract String getItemText(Object item);

	/**
	 * Replaces the rows; a null list leaves the adapter empty.
	 */
	public final void updateItems(List objects) {
		clear();
		if (objects != null) {
			addAll(objects);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(R.id.category_name)).setText(getItemText(getItem(position)));
		if (position % 2 == 0) {
			row.setBackgroundResource(IconSet.getIconOne());
		} else {
			row.setBackgroundResource(IconSet.getIconTwo());
		}
		return row;
	}
}
