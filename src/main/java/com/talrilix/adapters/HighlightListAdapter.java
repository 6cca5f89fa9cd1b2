package com.talrilix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.CustomerDocument;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;

/**
 * Shows CustomerDocument rows and highlights the one at selectedPosition; the button passed in is
 * shown once a non-empty batch arrives.
 */
public final class HighlightListAdapter extends SimpleAdapter {

	/** Selected item position in the list. */
	private int selectedPosition = 0;

	/** List of rows to display. */
	private ArrayList items = null;

	/** Context used to get the layout inflater. */
	private Context context = null;

	/** True if the list is expanded. */
	private boolean expanded = false;

	/** Button made visible once items are added. */
	private Button button = null;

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
	public HighlightListAdapter(Context theContext, int textResource,
			ArrayList list, Button _b) {
		super(theContext, null, R.id.text_item_name, null, null);
		items = null;

		if (items == null) {
			items = new ArrayList(0);
		}

		context = theContext;
		button = _b;

	}

	/**
	 * Only stores the value; the highlight moves when rows are next bound, e.g. after
	 * notifyDataSetChanged. The default of 0 highlights the first row.
	 */
	public void setSelectedPosition(int _val) {
		selectedPosition = _val;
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
		// The button must be non-null whenever a non-empty list is added. An empty batch leaves
		// its visibility unchanged, and nothing here hides it again.
		if (_new.size() > 0)
			button.setVisibility(View.VISIBLE);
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

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Returns the last item on the current list.
	 * 
	 * @return The last item on the current list.
	 */
	public CustomerDocument getLastItem() {
		// Throws IndexOutOfBoundsException on an empty list.
		return (((CustomerDocument) items.get(items.size() - 1)));
	}

	/**
	 * Returns the position of the selected row.
	 * 
	 * @return The selected position.
	 */
	public int getSelectedPosition() {
		return selectedPosition;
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

	/** Returns the item at the specified position. */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/** Returns the specified item ID. */
	@Override
	public long getItemId(int position) {
		// Ids are positions; nothing here removes items, so an id keeps naming the same item.
		return position;
	}

	/**
	 * Returns the list row at specific position.
	 * 
	 * @return The view for the row at position. Uses the row holder for
	 *         efficiency.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row; // Holds the row we are returning.

		// Inflate the layout to use in the row.
		LayoutInflater inflater;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/*
		 * If there is no recycled row, inflate a new one.
		 */
		if (convertView == null) {
			// Inflate list row.
			row = inflater.inflate(R.layout.highlight_row, parent, false);
			/* Create the ViewHolder. */
			HighlightRowHolder viewHolder = new HighlightRowHolder();
			viewHolder.rankView = (TextView) row.findViewById(R.id.text_rank);
			// A selected TextView lets marquee ellipsizing scroll if the layout enables it; the
			// selection stays with the recycled row.
			viewHolder.rankView.setSelected(true);
			viewHolder.nameView = (TextView) row.findViewById(R.id.text_item_name);
			viewHolder.nameView.setSelected(true);
			viewHolder.codeView = (TextView) row.findViewById(R.id.text_item_code);
			viewHolder.codeView.setSelected(true);
			viewHolder.priceView = (TextView) row.findViewById(R.id.text_price);
			viewHolder.priceView.setSelected(true);
			viewHolder.changeCountView = (TextView) row.findViewById(R.id.text_count);
			viewHolder.changeCountView.setSelected(true);
			viewHolder.changeRateView = (TextView) row.findViewById(R.id.text_rate);
			viewHolder.changeRateView.setSelected(true);
			viewHolder.noteView = (TextView) row.findViewById(R.id.text_note);
			viewHolder.noteView.setSelected(true);
			row.setTag(viewHolder);
		} else {

			/*
			 * Reuse the recycled row.
			 */
			row = convertView;
		}

		// ListView hands back only rows this adapter built, so the tag always holds a
		// HighlightRowHolder.
		HighlightRowHolder holder = (HighlightRowHolder) row.getTag();

		/* Update the row values. */
		holder.rankView.setText(String.format("%.0f", ((CustomerDocument) items
				.get(position)).getDoc()));
		holder.nameView.setText(((CustomerDocument) items.get(position)).getDate());
		holder.codeView.setText(((CustomerDocument) items.get(position)).getSupplyDate());
		holder.priceView.setText(((CustomerDocument) items.get(position)).getRemarks());
		// "%.0f" rounds half up to a whole number, e.g. 2.5 prints "3".
		holder.changeCountView.setText(String
				.format("%.0f", ((CustomerDocument) items.get(position)).getQuantity()));
		// Two decimals in the default locale, e.g. 0.126 prints "0.13".
		holder.changeRateView.setText(String
				.format("%.2f", ((CustomerDocument) items.get(position)).getMoney()));
		holder.noteView.setText(((CustomerDocument) items.get(position)).getStatus());

		// Turn negative change rates red.
		if (((CustomerDocument) items.get(position)).getMoney() < 0.00) {
			holder.changeRateView.setTextColor(Color.RED);
		} else {
			holder.changeRateView.setTextColor(Color.BLACK);
		}

		// Turn change negative values red.
		if (((CustomerDocument) items.get(position)).getQuantity() < 0.00) {
			holder.changeCountView.setTextColor(Color.RED);
		} else {
			holder.changeCountView.setTextColor(Color.BLACK);
		}

		// Alternate the row backgrounds.
		if ((position % 2) == 0) {
			// The selection block below sets the background again, so its choice is the one that
			// shows.
			row.setBackgroundResource(IconSet.getIconOne());
		} else {
			row.setBackgroundResource(IconSet.getIconTwo());
		}

		TextView rank = (TextView) row.findViewById(R.id.text_rank);
		TextView name = (TextView) row.findViewById(R.id.text_item_name);
		TextView code = (TextView) row.findViewById(R.id.text_item_code);
		TextView price = (TextView) row.findViewById(R.id.text_price);
		TextView count = (TextView) row.findViewById(R.id.text_count);
		TextView rate = (TextView) row.findViewById(R.id.text_rate);
		TextView note = (TextView) row.findViewById(R.id.text_note);

		/* Highlight the selected row. */
		if (position == selectedPosition) {
			// Both branches set the background and all seven text colors, so a recycled row that
			// was once selected loses the highlight.
			row.setBackgroundColor(Color.parseColor("#318720"));
			rank.setTextColor(Color.WHITE);
			name.setTextColor(Color.WHITE);
			code.setTextColor(Color.WHITE);
			price.setTextColor(Color.WHITE);
			count.setTextColor(Color.WHITE);
			note.setTextColor(Color.WHITE);
			rate.setTextColor(Color.WHITE);
		} else {
			/* Otherwise restore the alternating background. */
			if ((position % 2) == 0) {
				row.setBackgroundResource(IconSet.getIconOne());
			} else {
				row.setBackgroundResource(IconSet.getIconTwo());
			}
			rank.setTextColor(Color.BLACK);
			name.setTextColor(Color.BLACK);
			code.setTextColor(Color.BLACK);
			price.setTextColor(Color.BLACK);
			count.setTextColor((((CustomerDocument) items.get(position)).getQuantity() < 0.00) ? Color.RED : Color.BLACK);
			note.setTextColor(Color.BLACK);
			rate.setTextColor((((CustomerDocument) items.get(position)).getMoney() < 0.00) ? Color.RED : Color.BLACK);
		}

		return row;
	}
}
