package com.talrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.Note;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;

/** Adapter for rows with three text fields. */
public final class ThreeFieldAdapter extends SimpleAdapter {

	/** List of rows to display. */
	private ArrayList items = null;

	/** Context used to get the layout inflater. */
	private Context context = null;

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
	public ThreeFieldAdapter(Context theContext, int textResource, ArrayList list) {
		// The base data, from and to are null; count, item lookup and row building read items
		// instead.
		super(theContext, null, R.id.value_text, null, null);
		items = null;

		if (items == null) {

			// Create an empty collection.
			items = new ArrayList(0);
		}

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
		// addAll copies the element references; with no clear method here, items only grows. A
		// null argument throws.
		items.addAll(listItems);
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the number of items.
	 * 
	 * @return The number of items in the list.
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/** Returns the specified item. */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/** Returns the specified item ID. */
	@Override
	public long getItemId(int position) {
		// Ids are positions; since the list only grows, each id keeps naming the same item.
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

		if (convertView == null) {

			// If there is no recycled row, inflate a new one.
			row = inflater.inflate(R.layout.two_group_row, parent, false);

			// Create the ViewHolder.
			ThreeFieldRowHolder viewHolder = new ThreeFieldRowHolder();
			viewHolder.titleView = (TextView) row
					.findViewById(R.id.text_name); // Set to text view in list.
			viewHolder.subtitleView = (TextView) row
					.findViewById(R.id.four_text); // Set to text view in list.
			viewHolder.tagView = (TextView) row
					.findViewById(R.id.round_text);
			row.setTag(viewHolder);
		} else {

			// Reuse the recycled row.
			row = convertView;

		}
		ThreeFieldRowHolder holder = (ThreeFieldRowHolder) row.getTag();

		// Populate the row text; zero amounts are left blank.
		holder.titleView.setText(((Note) items.get(position)).getLabel());
		// The raw string is shown whenever its parsed value is nonzero, so its formatting is kept
		// as given; a parsed zero shows blank. Both branches set text so recycled rows drop old
		// amounts.
		if (AppUtils.parseDoubleOrZero(((Note) items.get(position)).getFirstAmount()) != 0.00) {
			holder.subtitleView.setText(((Note) items.get(position)).getFirstAmount());
		} else {
			holder.subtitleView.setText("");
		}
		// The same rule applies to the second amount, shown in tagView.
		if (AppUtils.parseDoubleOrZero(((Note) items.get(position)).getSecondAmount()) != 0.00) {
			holder.tagView.setText(((Note) items.get(position)).getSecondAmount());
		} else {
			holder.tagView.setText("");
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
