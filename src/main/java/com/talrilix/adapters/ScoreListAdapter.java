package com.talrilix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.callbacks.ValueCallback;
import com.talrilix.model.DocumentDetail;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;

/**
 * Shows DocumentDetail rows with two dates, the document type, number and details, and two
 * amounts; the row data lives in items.
 */
public final class ScoreListAdapter extends SimpleAdapter {

	/** List of rows to display. */
	private ArrayList items = null;

	/** Context used to get the layout inflater. */
	private Context context = null;

	/** True if the list is expanded. */
	private boolean expanded = false;

	/**
	 * Constructor for the adapter.
	 * 
	 * @param _context
	 *            The context to use.
	 * @param _resource
	 *            Unused.
	 * @param _list
	 *            Unused; the adapter starts with an empty list.
	 * @param _callback
	 *            Unused.
	 */
	public ScoreListAdapter(Context _context, int _resource, ArrayList _list,
			ValueCallback _callback) {
		// The base data, from and to are null; count, item lookup and row building read items
		// instead.
		super(_context, null, R.id.text_low_val, null, null);
		items = null;

		if (items == null) {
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

	/** Sets the expanded property. */
	public void setExpanded(boolean _expand) {
		expanded = _expand;
	}

	/**
	 * Checks for expanded property.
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
	public DocumentDetail getLastItem() {
		// Throws IndexOutOfBoundsException on an empty list.
		return ((DocumentDetail) items.get(items.size() - 1));
	}

	/**
	 * Clears the items. Clears, and then forces a reload by calling
	 * notifyDataSetChanged.
	 */
	public void clearItems() {
		items.clear();
		this.notifyDataSetChanged();
	}

	/** Returns the number of items. */
	@Override
	public int getCount() {
		return items.size();
	}

	/** Returns an item. */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/** Returns the item ID. */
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
	 */
	@Override
	public View getView(int integer, View view, ViewGroup viewgroup) {
		View row; // Holds the row we are returning.

		LayoutInflater layoutinflater;
		layoutinflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (view == null) {

			/*
			 * If there is no recycled row, inflate a new one.
			 */
			row = layoutinflater.inflate(R.layout.score_item_row, viewgroup,
					false);
			// Create the ViewHolder.
			ScoreRowHolder viewHolder = new ScoreRowHolder();
			viewHolder.nameView = (TextView) row.findViewById(R.id.text_name);
			// A selected TextView lets marquee ellipsizing scroll if the layout enables it; the
			// selection stays with the recycled row.
			viewHolder.nameView.setSelected(true);
			viewHolder.codeView = (TextView) row.findViewById(R.id.text_code);
			viewHolder.codeView.setSelected(true);
			viewHolder.openView = (TextView) row.findViewById(R.id.text_open_val);
			viewHolder.openView.setSelected(true);
			viewHolder.highView = (TextView) row.findViewById(R.id.text_high_val);
			viewHolder.highView.setSelected(true);
			viewHolder.lowView = (TextView) row.findViewById(R.id.text_low_val);
			viewHolder.lowView.setSelected(true);
			viewHolder.closeView = (TextView) row.findViewById(R.id.text_close_val);
			viewHolder.closeView.setSelected(true);
			viewHolder.volumeView = (TextView) row.findViewById(R.id.text_volume_val);
			viewHolder.volumeView.setSelected(true);
			row.setTag(viewHolder);
		} else {

			/*
			 * Reuse the recycled row.
			 */
			row = view;

		}
		ScoreRowHolder holder = (ScoreRowHolder) row.getTag();

		DocumentDetail item = (DocumentDetail) items.get(integer);

		holder.nameView.setText(item.getDocDate());
		holder.codeView.setText(item.getPersonDate());
		// Set the values.
		holder.openView.setText(item.getDocType().toString());
		// getDocType and getDoc must not return null, since toString is called on them.
		holder.highView.setText(item.getDoc().toString());
		holder.lowView.setText(item.getDetails());

		// Zero counts as non-positive, so 0.00 also shows in red. Both branches set a color
		// because a recycled row keeps the last one.
		if (item.getYitra() <= 0.00) {
			holder.volumeView.setTextColor(Color.RED);			
		} else {
			holder.volumeView.setTextColor(Color.parseColor("#555555"));		
		}

		if (item.getScm() <= 0.00) {
			holder.closeView.setTextColor(Color.RED);			
		} else {
			holder.closeView.setTextColor(Color.parseColor("#555555"));		
		}
		
		// Format to 2 decimal places.
		holder.closeView.setText(String.format("%.2f", item.getScm())); 
		// "%.2f" rounds to two places in the default locale, e.g. 1234.567 prints "1234.57"; some
		// locales print a comma instead.
		holder.volumeView.setText(String.format("%.2f", item.getYitra()));

		// Alternate the row backgrounds.
		if ((integer % 2) == 0) {
			// Zero-based parity: rows 0, 2, 4 take getIconOne, rows 1, 3, 5 getIconTwo.
			row.setBackgroundResource(IconSet.getIconOne());
		} else {
			row.setBackgroundResource(IconSet.getIconTwo());
		}

		return row;
	}

}
