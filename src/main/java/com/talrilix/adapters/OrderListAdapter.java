/*
 * Binds OrderItem rows into a list row showing code, name, side, quantity, price, total and
 * status, and turns quantity and status red when their value is zero or below. The list given to
 * the constructor is used directly, so clear and addAll change the caller's list too before they
 * notify the view. Each row view is inflated once, its text views are cached in an OrderViewHolder
 * tag, and that holder is reused for later rows.
 */
package com.talrilix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.callbacks.ItemCallback;
import com.talrilix.model.OrderItem;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.FormatUtils;

import java.util.ArrayList;

public final class OrderListAdapter extends SimpleAdapter {
	private ArrayList items = null;
	private Context context = null;
	
	public OrderListAdapter(Context context, int resource, ArrayList items, ItemCallback callback) {
		// SimpleAdapter gets resource 0 and no data; the overridden methods serve rows from items.
		super(context, null, 0, null, null);
		// The given list is kept; a null list starts empty and rows arrive only through addAll.
		this.items = items;
		if (this.items == null) this.items = new ArrayList(0);
		this.context = context;
	}

	public final void clear() {
		this.items.clear();
		notifyDataSetChanged();
	}
	
	public final void addAll(ArrayList items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The position serves as the id, so ids are not stable across clear or addAll.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View currentView = null;
		OrderViewHolder holder = null;
		
		if (convertView != null) {
			currentView = convertView;
		} else {
			currentView = inflater.inflate(2130903145, parent, false);
			
            holder = new OrderViewHolder();
            holder.codeText = (TextView)currentView.findViewById(2131427388);
            // Selecting each text view once at inflation lets its text scroll as a marquee when
            // the layout sets marquee ellipsizing.
            holder.codeText.setSelected(true);
            holder.nameText = (TextView)currentView.findViewById(2131427489);
            holder.nameText.setSelected(true);
            holder.sideText = (TextView)currentView.findViewById(2131427395);
            holder.sideText.setSelected(true);
            holder.quantityText = (TextView)currentView.findViewById(2131427449);
            holder.quantityText.setSelected(true);
            holder.priceText = (TextView)currentView.findViewById(2131427400);
            holder.priceText.setSelected(true);
            holder.amountText = (TextView)currentView.findViewById(2131427401);
            holder.amountText.setSelected(true);
            holder.dateText = (TextView)currentView.findViewById(2131427828);
            holder.dateText.setSelected(true);
            holder.statusText = (TextView)currentView.findViewById(2131427829);
            holder.statusText.setSelected(true);

        	currentView.setTag(holder);
        }

		// Read back from the tag in both branches, so a recycled view uses the holder made when it
		// was first inflated.
		holder = (OrderViewHolder) currentView.getTag();

		OrderItem item = (OrderItem)items.get(position);
		holder.codeText.setText(item.getCode().toString());
		holder.nameText.setText(item.getName());
		holder.sideText.setText(item.getSide());
		// The quantity is shown with no decimals and rounded half up: 2.5 shows as "3" and 2.4 as
		// "2".
		holder.quantityText.setText(String.format("%.0f", item.getQuantity()));
		holder.priceText.setText(FormatUtils.formatDecimal(item.getPrice()));
		holder.amountText.setText(item.getTotal());
		holder.statusText.setText(item.getStatus());
		// The status text is parsed as a number through AppUtils.parseDoubleOrZero. At or below
		// zero it is red, otherwise black, and both colours are set every time because a recycled
		// view keeps the last one applied.
		if (AppUtils.parseDoubleOrZero(item.getStatus()) <= 0.0)
    		holder.statusText.setTextColor(Color.RED);
    	else
    		holder.statusText.setTextColor(Color.BLACK);
		// The quantity follows the same rule: 0 or -1 turns it red, and 1 keeps it black.
		if (item.getQuantity() <= 0.0)
    		holder.quantityText.setTextColor(Color.RED);
    	else
    		holder.quantityText.setTextColor(Color.BLACK);
		
		currentView.setBackgroundResource(position % 2 == 0 ? com.talrilix.prefs.IconSet.getIconOne() : com.talrilix.prefs.IconSet.getIconTwo());

		return currentView;
	}
	
}
