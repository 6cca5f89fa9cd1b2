package com.talrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.Contact;

import java.util.ArrayList;

/** Adapter for rows with six text fields. */
public final class KeyValueListAdapter extends SimpleAdapter {

	/** List of rows to display. */
	private ArrayList items = null;

	/** Context used to get the layout inflater. */
	private Context context = null;

	/** True if the list is expanded. */
	private boolean expanded = false;

	/**
	 * Public constructor for the adapter.
	 * 
	 * @param _context
	 *            The context to use.
	 * @param _resource
	 *            Unused.
	 * @param _list
	 *            Unused; the adapter starts with an empty list.
	 */
	public KeyValueListAdapter(Context _context, int _resource, ArrayList _list) {
		// The base data, from and to are null and the resource is 0; count, item lookup and row
		// building read items instead.
		super(_context, null, 0, null, null);
		items = null;

		if (items == null) {

			// Create an empty collection.
			items = new ArrayList(0);
		}

		context = _context;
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
		// addAll copies the element references, so later changes to the caller's list do not reach
		// this adapter. A null argument throws.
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
	public Contact getLastItem() {
		// Throws IndexOutOfBoundsException on an empty list.
		return ((Contact) items.get(items.size() - 1));
	}

	/** Clears items. */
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
	 * @return The item at the specified position.
	 */
	@Override
	public Object getItem(int _position) {
		return items.get(_position);
	}

	/**
	 * Returns the item ID.
	 * 
	 * @return The ID of the item.
	 */
	@Override
	public long getItemId(int _position) {
		// Ids are positions, so an id only names the same item until the list is cleared.
		return _position;
	}

	/**
	 * Returns the list row at _position.
	 * 
	 * @return The view for the row at position. Uses the row holder for
	 *         efficiency.
	 * @param _position
	 *            The position in list.
	 * @param _v
	 *            The recycled view, or null.
	 * @param _parent
	 *            The parent for the view.
	 */
	@Override
	public View getView(int _position, View _v, ViewGroup _parent) {
		View row; // Holds the row we are returning.

		// Inflate the layout to use in the row.
		LayoutInflater inflater;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// ListView hands back only rows this adapter built, so the tag always holds a
		// KeyValueRowHolder.
		if (_v == null) {

			// If there is no recycled row, inflate a new one.
			row = inflater.inflate(R.layout.payment_row, _parent, false);

			// Create the ViewHolder.
			KeyValueRowHolder viewHolder = new KeyValueRowHolder();
			viewHolder.titleView = (TextView) row
					.findViewById(R.id.text_bank_name); // Set to text view in list.
			viewHolder.subtitleView = (TextView) row
					.findViewById(R.id.text_branch); // Set to text view in list.
			viewHolder.dateView = (TextView) row
					.findViewById(R.id.text_date); // Set to text view in list.
			viewHolder.sourceView = (TextView) row
					.findViewById(R.id.text_source); // Set to text view in list.
			viewHolder.countView = (TextView) row
					.findViewById(R.id.text_amount); // Set to text view in list.
			viewHolder.remarkView = (TextView) row
					.findViewById(R.id.text_remark);
			row.setTag(viewHolder);
		} else {

			// Reuse the recycled row.
			row = _v;

		}
		KeyValueRowHolder holder = (KeyValueRowHolder) row.getTag();

		// Populate the row text.
		holder.titleView.setText(((Contact) items.get(_position)).getName());
		holder.subtitleView.setText(((Contact) items.get(_position)).getCellPhone());
		holder.dateView.setText(((Contact) items.get(_position)).getPhone());
		holder.sourceView.setText(((Contact) items.get(_position)).getFax());
		// A null count shows blank; any other value prints through String.valueOf, e.g. 12 gives
		// "12".
		if (((Contact) items.get(_position)).getCode() != null) {
			holder.countView.setText(String
					.valueOf(((Contact) items.get(_position)).getCode()));
		} else {
			// Clear text left over from a recycled row.
			holder.countView.setText("");
		}
		holder.remarkView.setText(((Contact) items.get(_position)).getAddress());

		// No background is set here, so every row keeps the layout's own, unlike the alternating
		// adapters.
		return row;
	}
}
