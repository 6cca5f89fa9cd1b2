/*
 * Shows a list of Customer objects as single-line rows of their names, with alternating row
 * backgrounds. Rows enter only through addItems and leave through clearItems, and each of these
 * calls notifyDataSetChanged so the list redraws. getCount, getItem and getView all read the same
 * internal list, and getView reuses recycled rows through a SimpleHolder stored in the view tag.
 */
package com.talrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.Customer;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;

public final class CategoryAdapter extends SimpleAdapter {

	private ArrayList items 				= null;
	private Context context					= null;
	private boolean selectionEnabled		= false;

	public CategoryAdapter(final Context context, final int resourceId, final ArrayList items) {
		// The superclass gets null data and mappings, so the rows are served by the overrides
		// below from this.items, not by the base class's data.
		super(context, null, R.layout.simple_list_item, null, null);
		// The list starts empty whatever the items argument holds; rows arrive only through
		// addItems.
		this.items = null;

		if (this.items == null) {
			this.items = new ArrayList(0);
		}
		
		this.context = context;
	}

	/**
   	 * Add Items to the list.
   	 *
   	 * @param newItems the items you would like to add to the list
   	 */
	public final void addItems(final ArrayList newItems) {
		this.items.addAll(newItems);
		
		notifyDataSetChanged();
	}
	
	

	
	public final void setSelectionEnabled(final boolean selectionEnabled) {
		this.selectionEnabled = selectionEnabled;
	}
	
	public final boolean isSelectionEnabled() {
		return this.selectionEnabled;
	}
	
	public final Customer getLastItem() {
		// Precondition: the list is non-empty, because on an empty list get(-1) throws
		// IndexOutOfBoundsException. Entries must be Customer objects or the cast fails.
		return (Customer) this.items.get(this.items.size() - 1);
	}
	
	/**
   	 * Clear the list.
   	 *
   	 */
	public final void clearItems() {
		this.items.clear();
		
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		// The position doubles as the id, so an id names a row slot, not a customer, and the ids
		// start over after clearItems.
		return position;
	}

	/**
   	 * {@inheritDoc}
   	 * this method will draw each item in echo list
   	 */
	@Override
	public final View getView(final int position, final View currentConvertView, final ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View currentView = null;
		SimpleHolder holder = null;

		if (currentConvertView != null) {
			currentView = currentConvertView;
		} else {
			currentView = inflater.inflate(R.layout.simple_list_item, parent, false);
			holder = new SimpleHolder();
		    
			holder.text = (TextView) currentView.findViewById(R.id.simple_list_text);

			currentView.setTag(holder);
		}

		// The holder is read back from the tag on both paths, so recycled and new rows are bound
		// the same way.
		holder = (SimpleHolder) currentView.getTag();
		
		
		Customer customerItem = (Customer) this.items.get(position);
		
		holder.text.setText(customerItem.getName());
		
		// Even positions get icon one and odd positions icon two, so rows 0, 2 and 4 share one
		// background and rows 1, 3 and 5 the other.
		currentView.setBackgroundResource((position % 2 == 0) ? IconSet.getIconOne() : IconSet.getIconTwo());
		
		return currentView;
	}
}
