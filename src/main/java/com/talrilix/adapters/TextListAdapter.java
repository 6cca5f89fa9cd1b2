/*
 * Feeds CodeName2 names into a list view, one label per row, over backgrounds that alternate by
 * row parity. Rows sit in an internal list that starts empty and changes through addAll and clear,
 * and each change is followed by a refresh.
 */
package com.talrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.model.CodeName2;

import java.util.ArrayList;

public final class TextListAdapter extends SimpleAdapter {
	private ArrayList items = null;
	private Context context = null;
	/**
	 * Holds the view from the latest getView call, and is reset and reassigned on every call.
	 */
	private View currentView = null;
	/**
	 * Flag stored by setEnabled and returned by getEnabled; getView does not read it.
	 */
	private boolean enabled = false;
	
	public TextListAdapter(Context context, int resource, ArrayList items) {
		super(context, null, 2130903166, null, null);
		// The field is null here, so the adapter always starts with a new empty list and the items
		// argument is not kept.
		if (this.items == null) this.items = new ArrayList(0);
		this.context = context;
	}

	public final void addAll(ArrayList items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public final void setEnabled(boolean value) {
		this.enabled = value;
	}

	public final boolean getEnabled() {
		return enabled;
	}

	/**
	 * Returns the last element without a cast, and throws IndexOutOfBoundsException when the list
	 * is empty.
	 */
	public final Object getLast() {
		return items.get(items.size() - 1);
	}
	
	public final void clear() {
		this.items.clear();
		notifyDataSetChanged();
	}
	
	public final int getCount() {
		return items.size();
	}
	
	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		currentView = null;
		
		if (convertView != null) {
			currentView = convertView;
		} else {
			currentView = inflater.inflate(2130903166, parent, false);

			TextViewHolder holder = new TextViewHolder();
			holder.label = (TextView)currentView.findViewById(2131427877);
			currentView.setTag(holder);
			
		}

		TextViewHolder holder = (TextViewHolder)currentView.getTag();	
		// Each item must be a CodeName2, or this cast throws ClassCastException.
		holder.label.setText(((CodeName2)items.get(position)).getName());

		// Reset on each bind so a recycled view matches its new row: row 0 gets the first icon and
		// row 1 the second.
		currentView.setBackgroundResource(position % 2 == 0 ? com.talrilix.prefs.IconSet.getIconOne() : com.talrilix.prefs.IconSet.getIconTwo());
		
		return currentView;
	}

}
