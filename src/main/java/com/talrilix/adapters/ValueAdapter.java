/*
 * Lists CodeName names, one per label_row row, filled synchronously in getView. addItems appends
 * and clear empties, each followed by a refresh. A row's TextView is cached in a ValueHolder
 * stored as the view's tag, and backgrounds alternate between the two IconSet resources.
 */
package com.talrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.CodeName;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;

public final class ValueAdapter extends SimpleAdapter {

	/**
	 * Only read and written through isActive and setActive; rendering does not use it.
	 */
	private boolean active;

	private ArrayList items = null;

	private Context context = null;

	public ValueAdapter(Context context, int type, ArrayList list) {
		// No data goes to the superclass; items starts empty whatever list is passed and is filled
		// by addItems.
		super(context, null, R.layout.label_row, null, null);

		items = null;
		this.active = false;

		if (items == null)
			items = new ArrayList(0);

		this.context = context;
	}

	public void addItems(ArrayList list) {
		items.addAll(list);
		this.notifyDataSetChanged();
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Throws IndexOutOfBoundsException on an empty adapter, since it reads index -1.
	 */
	public CodeName getLastItem() {
		return (CodeName) items.get(items.size() - 1);
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions and stay stable until clear, since addItems only appends.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {

			convertView = vi.inflate(R.layout.label_row, parent, false);

			ValueHolder holder = new ValueHolder();

			holder.label = (TextView) convertView.findViewById(R.id.label);

			convertView.setTag(holder);
		}

		ValueHolder holder = (ValueHolder) convertView.getTag();

		// Written on every call, so recycled rows never show an earlier name.
		holder.label.setText(((CodeName) items.get(position)).getName());
		
		// Even positions use IconSet.getIconOne() and odd ones getIconTwo(); e.g. position 1 gets
		// the second.
		if (position % 2 == 0)
			convertView.setBackgroundResource(IconSet.getIconOne());
		else
			convertView.setBackgroundResource(IconSet.getIconTwo());
		
		
		return convertView;
	}

}
