package com.talrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.Article;
import com.talrilix.tasks.ItemListOwner;
import com.talrilix.prefs.IconSet;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;

/**
 * Shows Article rows with four text fields; the row data lives in items, not in the base adapter's
 * data list.
 */
public final class TextListAdapter2 extends SimpleAdapter {

	/** List of rows to display. */
	private ArrayList items = null;

	/** Context used to get the layout inflater and to start the reload task. */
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
	public TextListAdapter2(Context theContext, int textResource, ArrayList list) {
		// The base data, from and to are null; count, item lookup and row building are all
		// overridden to read items instead.
		super(theContext, null, R.id.nine_row_text, null, null);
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
	public Article getLastItem() {
		// Throws IndexOutOfBoundsException on an empty list, since size() - 1 is then -1.
		return ((Article) items.get(items.size() - 1));
	}

	/** Clears items. */
	public void clearItems() {
		items.clear();
		this.notifyDataSetChanged();
	}

	/** Clears the list and starts a task that loads it again. */
	public void reload() {
		this.clearItems();
		// Each call starts a new task, handing it the context and this adapter; two quick calls
		// start two tasks.
		new ItemListOwner(context, this).execute(new String[] { UniRequest.customer.getCode() });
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

		// ListView hands back only rows this adapter built, so a recycled row's tag always holds a
		// TextRowHolder.
		if (convertView == null) {

			/*
			 * If there is no recycled row, inflate a new one.
			 */
			row = inflater.inflate(R.layout.simple_nine_row, parent, false);

			// Create the ViewHolder.
			TextRowHolder viewHolder = new TextRowHolder();
			viewHolder.titleView = (TextView) row
					.findViewById(R.id.nine_row_text);
			viewHolder.subtitleView = (TextView) row
					.findViewById(R.id.nine_row_text1);
			viewHolder.amountView = (TextView) row
					.findViewById(R.id.nine_row_text2);
			viewHolder.rateView = (TextView) row
					.findViewById(R.id.nine_row_text3);
			row.setTag(viewHolder);
		} else {

			/*
			 * Reuse the recycled row.
			 */
			row = convertView;

		}

		TextRowHolder holder = (TextRowHolder) row.getTag();

		/* Populate the row text. */
		holder.titleView.setText(((Article) items.get(position)).getDate());
		holder.subtitleView.setText(((Article) items.get(position)).getHour());
		holder.amountView.setText(((Article) items.get(position)).getSugPeilot());
		holder.rateView.setText(((Article) items.get(position)).getCikom());

		// Alternate the row backgrounds.
		if ((position % 2) == 0) {
			// Positions are zero-based: rows 0, 2, 4 take getIconOne and rows 1, 3, 5 getIconTwo.
			// It is set on every bind because a recycled row keeps its old background.
			row.setBackgroundResource(IconSet.getIconOne());
		} else {
			row.setBackgroundResource(IconSet.getIconTwo());
		}

		return row;
	}
}
