package com.talrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.BarcodeRecord;

import java.util.ArrayList;

/** ListAdapter that displays a single TextView. */
public final class SingleLabelAdapter extends SimpleAdapter {

	/** List of rows to display. */
	private ArrayList items = null;

	/** Context used to get the layout inflater. */
	private Context context = null;

	/** True if the list is expanded. */
	private boolean expanded = false;

	/**
	 * Constructor for the adapter.
	 * 
	 * @param theContext
	 *            The context to use.
	 * @param textResource
	 *            Unused.
	 * @param list
	 *            Unused; the adapter starts with an empty list.
	 */
	public SingleLabelAdapter(Context theContext, int textResource,
			ArrayList list) {
		// The base data, from and to are null; count, item lookup and row building read items
		// instead.
		super(theContext, null, R.layout.text_single_row, null, null);
		items = null;

		/* Start with an empty collection. */
		if (items == null) {
			items = new ArrayList(0);
		}

		/* Save the context. */
		context = theContext;

	}

	/**
	 * Adds new items to the list.
	 * 
	 * @param listItems
	 *            The items to add to the list. Adds the items, and then fires
	 *            notifyDataSetChanged, telling the ListView that new information
	 *            is available.
	 */
	public void addItems(ArrayList listItems) {
		// addAll copies the element references, so later changes to the caller's list do not reach
		// this adapter. A null argument throws.
		items.addAll(listItems);
		this.notifyDataSetChanged();
	}

	/**
	 * Sets the expanded property.
	 * 
	 * @param expand
	 *            The value to set to the expanded property.
	 */
	public void setExpanded(boolean expand) {
		expanded = expand;
	}

	/**
	 * Returns the expanded property.
	 * 
	 * @return True if the list is in expanded mode.
	 */
	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Returns the last item on the current list.
	 * 
	 * @return The last item on the current list.
	 */
	public BarcodeRecord getLastItem() {
		// Throws IndexOutOfBoundsException on an empty list.
		return ((BarcodeRecord) items.get(items.size() - 1));
	}

	/** Clears all items. */
	public void clearItems() {
		items.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the number of items.
	 * 
	 * @return The number of items.
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the item at the specified position.
	 * 
	 * @param position
	 *            The position of the item to retrieve from the collection.
	 * @return The item at the specified position.
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Returns the item ID.
	 * 
	 * @return The ID of the item.
	 */
	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id only names the same item until the list is cleared.
		return position;
	}

	/**
	 * Returns the list row at specific position.
	 * 
	 * @return The view for the row at position. Uses the row holder for
	 *         efficiency.
	 * @param position
	 *            The position in list.
	 * @param convertView
	 *            The recycled view, or null.
	 * @param parent
	 *            The parent for the view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row; // Holds the row we are returning.

		// Inflate the layout to use in the row.
		LayoutInflater inflater;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// ListView hands back only rows this adapter built, so the tag always holds a
		// SingleLabelHolder.
		if (convertView == null) {

			/*
			 * If there is no recycled row, inflate a new one.
			 */
			row = inflater.inflate(R.layout.text_single_row, parent, false);

			// Create the ViewHolder.
			SingleLabelHolder viewHolder = new SingleLabelHolder();
			viewHolder.labelView = (TextView) row
					.findViewById(R.id.text_single_row);
			row.setTag(viewHolder);
		} else {

			/*
			 * Reuse the recycled row.
			 */
			row = convertView;

		}

		// The label is set on every bind, so a recycled row never keeps another item's text.
		SingleLabelHolder holder = (SingleLabelHolder) row.getTag();

		/* Populate the row text. */
		holder.labelView.setText(((BarcodeRecord) items.get(position)).getName());

		// Alternate the row backgrounds.
		if ((position % 2) == 0) {
			// Positions are zero-based: the first row, position 0, gets odd_button and the second
			// gets even_button.
			row.setBackgroundResource(R.drawable.odd_button);
		} else {
			row.setBackgroundResource(R.drawable.even_button);
		}

		return row;
	}
}
