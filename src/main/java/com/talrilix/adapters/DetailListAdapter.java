package com.talrilix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.Detail;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;

/** Adapter for rows with five text fields. */
public final class DetailListAdapter extends SimpleAdapter {

	/** List of rows to display. */
	private ArrayList items = null;

	/** True if the list is expanded. */
	private boolean expanded = false;

	/**
	 * Holds the holder of the row most recently bound; getView reassigns it on every call.
	 */
	private DetailRowHolder viewHolder = null;

	private LayoutInflater inflater = null;

	/**
	 * Constructor for the adapter.
	 * 
	 * @param context
	 *            The context to use.
	 * @param resource
	 *            Unused.
	 * @param list
	 *            The items to display in the list.
	 */
	public DetailListAdapter(Context context, int resource, ArrayList list) {
		super(context, null, R.id.value_text, null, null);
		// The caller's list is kept by reference, not copied: addItems and clearItems change that
		// same list, and the caller's own changes show only after notifyDataSetChanged. A null
		// list becomes an empty one.
		this.items = list;

		if (items == null) {

			// Create an empty collection.
			items = new ArrayList(0);
		}

		// Looked up once here and reused by every getView call.
		this.inflater =  (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Adds new items to the list.
	 * 
	 * @param _new
	 *            The items to add to the list. Adds the items, and then fires
	 *            notifyDataSetChanged, telling the ListView that new information
	 *            is available.
	 */
	public void addItems(ArrayList _new) {
		// The elements are appended to the list shared with the constructor's caller.
		items.addAll(_new);
		this.notifyDataSetChanged();
	}

	/**
	 * Sets the expanded property.
	 * 
	 * @param _expand
	 *            The value to set to the expanded property.
	 */
	public void setExpanded(boolean _expand) {
		expanded = _expand;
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
	public Detail getLastItem() {
		// Throws IndexOutOfBoundsException on an empty list.
		return ((Detail) items.get(items.size() - 1));
	}

	/** Clears items. */
	public void clearItems() {
		// This also empties the list passed to the constructor, since it is the same object.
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
		return position;
	}

	/**
	 * Returns the list row at position.
	 * 
	 * @return The view for the row at position. Uses the row holder for
	 *         efficiency.
	 * @param position
	 *            The position in list.
	 * @param view
	 *            The recycled view, or null.
	 * @param parent
	 *            The parent for the view.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View row; // Holds the row we are returning.

		if (view == null) {

			// If there is no recycled row, inflate a new one.
			row = inflater.inflate(R.layout.five_text_category_row, parent, false);

			// Create the ViewHolder.
			this.viewHolder = new DetailRowHolder();
			this.viewHolder.titleView = (TextView) row
					.findViewById(R.id.one_text); // Set to text view in list.
			// A selected TextView lets marquee ellipsizing scroll if the layout enables it; the
			// selection stays with the recycled row.
			this.viewHolder.titleView.setSelected(true);
			this.viewHolder.valueView = (TextView) row
					.findViewById(R.id.value_text); // Set to text view in list.
			this.viewHolder.valueView.setSelected(true);
			this.viewHolder.changeView = (TextView) row
					.findViewById(R.id.four_text); // Set to text view in list.
			this.viewHolder.changeView.setSelected(true);
			this.viewHolder.rateView = (TextView) row
					.findViewById(R.id.rate_text); // Set to text view in list.
			this.viewHolder.rateView.setSelected(true);
			this.viewHolder.volumeView = (TextView) row
					.findViewById(R.id.bottom_text); // Set to text view in list.
			this.viewHolder.volumeView.setSelected(true);

			// Store the views in the tag.
			row.setTag(viewHolder);
		} else {

			// Reuse the recycled row.
			row = view;

		}

		// ListView hands back only rows this adapter built, so the tag always holds a
		// DetailRowHolder.
		this.viewHolder = (DetailRowHolder) row.getTag();

		// Store the item.
		Detail item = (Detail) items.get(position);

		// Null and zero both show blank; otherwise "%.0f" rounds, e.g. 41.5 prints "42". The field
		// is cleared only if it holds text, which a recycled row may still carry.
		if (item.getBarcode() != null && item.getBarcode() != 0) {
			this.viewHolder.titleView.setText(String.format("%.0f",
					((Detail) items.get(position)).getBarcode()));
		} else if (!this.viewHolder.titleView.getText().toString().isEmpty()) {
			this.viewHolder.titleView.setText("");
		}
		// A null or empty value shows blank; otherwise the string is shown as given.
		if (item.getName() != null && !item.getName().isEmpty()) {
			this.viewHolder.valueView.setText(((Detail) items.get(position))
					.getName());
		} else if (!this.viewHolder.valueView.getText().toString().isEmpty()) {
			this.viewHolder.valueView.setText("");
		}
		// The color is set only for a nonzero change, e.g. -0.456 prints "-0.46" in red; a blank
		// field hides any leftover color.
		if (item.getPrice() != null && item.getPrice() != 0) {
			if (((Detail) items.get(position)).getPrice() < 0.00) {
				this.viewHolder.changeView.setTextColor(Color.RED);
			} else {
				this.viewHolder.changeView.setTextColor(Color.BLACK);
			}

			this.viewHolder.changeView.setText(String.format("%.2f",
					(((Detail) items.get(position)).getPrice())));
		} else if (!this.viewHolder.changeView.getText().toString().isEmpty()) {
			this.viewHolder.changeView.setText("");
		}
		// Rate gets no color handling, so it keeps the layout's text color.
		if (item.getDiscount() != null && item.getDiscount() != 0) {
			this.viewHolder.rateView.setText(String.format("%.2f",
					(((Detail) items.get(position)).getDiscount())));
		} else if (!this.viewHolder.rateView.getText().toString().isEmpty()) {
			this.viewHolder.rateView.setText("");
		}
		// Same rule as change: a negative volume is red, and zero or null shows blank.
		if (item.getNetPrice() != null && item.getNetPrice() != 0) {
			if (Double.compare(((Detail) items.get(position)).getNetPrice(), 0) < 0) {
				this.viewHolder.volumeView.setTextColor(Color.RED);
			} else {
				this.viewHolder.volumeView.setTextColor(Color.BLACK);
			}

			this.viewHolder.volumeView.setText(String.format("%.2f",
					(((Detail) items.get(position)).getNetPrice())));
		} else if (!this.viewHolder.volumeView.getText().toString().isEmpty()) {
			this.viewHolder.volumeView.setText("");
		}

		// Alternate the row backgrounds.
		if ((position % 2) == 0) {
			// Zero-based parity: rows 0, 2, 4 take getIconOne, rows 1, 3, 5 getIconTwo.
			row.setBackgroundResource(IconSet.getIconOne());
		} else {
			row.setBackgroundResource(IconSet.getIconTwo());
		}

		return row;
	}
}
