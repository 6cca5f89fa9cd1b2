/*
 * Feeds OrderItem names into a list view, one label per row, over backgrounds that alternate
 * between two fixed drawables by row parity. The list passed to the constructor is used in place,
 * so addAll and clear change that same list and then notify the view.
 */
package com.talrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.model.OrderItem;

import java.util.ArrayList;

/**
 * Serves OrderItem rows, showing only each item's name as the label.
 */
public final class ItemListAdapter extends SimpleAdapter {
	private ArrayList items = null;
	private Context context = null;
	/**
	 * Flag kept for callers through setEnabled and getEnabled; getView does not read it.
	 */
	private boolean enabled = false;

	public ItemListAdapter(Context context, int resource, ArrayList items) {
		super(context, null, 2130903166, null, null);
		// A null list starts the adapter empty; further rows arrive through addAll.
		this.items = items;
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
	 * Throws IndexOutOfBoundsException on an empty list, because the index becomes -1.
	 */
	public final OrderItem getLast() {
		return (OrderItem)items.get(items.size() - 1);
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

	/**
	 * The position serves as the id, so ids shift whenever clear or addAll changes the list.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View currentView = null;
		
		if (convertView != null) {
			currentView = convertView;
		} else {
			// Inflated once per new row; the holder tag lets later rebinds skip the findViewById
			// lookup.
			currentView = inflater.inflate(2130903060, parent, false);

			ItemViewHolder holder = new ItemViewHolder();
			holder.label = (TextView)currentView.findViewById(2131427428);
			currentView.setTag(holder);
		}

		ItemViewHolder holder = (ItemViewHolder)currentView.getTag();
		holder.label.setText(((OrderItem)items.get(position)).getName());

		// Here the two backgrounds are fixed resource ids rather than IconSet values; for example,
		// row 4 gets the first and row 5 the second.
		currentView.setBackgroundResource(position % 2 == 0 ? 2130837632 : 2130837639);
		
		return currentView;
	}

}
