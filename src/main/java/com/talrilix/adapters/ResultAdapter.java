/*
 * Feeds a list of order rows that arrive page by page through addItems and are emptied with
 * clearResults. getCount, getItem and getView read only the items list, so the SimpleAdapter's own
 * data stays empty. Callers read getLastItem as the cursor for the next page, and hasMore to know
 * whether another page exists; setLoading sets that flag. Each row shows seven fields of one
 * CustomerDocument.
 */
package com.talrilix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.CustomerDocument;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;

/**
 * Paged list of open orders of all customers, in the row of the store-transfer order list; rows
 * come from its own items list, not the SimpleAdapter data.
 */
public final class ResultAdapter extends SimpleAdapter {

	private ArrayList items = new ArrayList(0);
	private Context context = null;
	private boolean hasMore = false;

	/**
	 * The resource and list arguments are not used; rows arrive only through addItems.
	 */
	public ResultAdapter(Context context, int resource, ArrayList data) {
		// SimpleAdapter gets null data and mappings, which works only because every method that
		// would read them is overridden below.
		super(context, null, R.layout.inventory_orders_list_item, null, null);
		this.context = context;
	}

	public final void addItems(ArrayList newItems) {
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	/**
	 * Set from the server's HasMoreRows after each page.
	 */
	public final void setLoading(boolean more) {
		hasMore = more;
	}

	public final boolean hasMore() {
		return hasMore;
	}

	/**
	 * The paging cursor: the last order shown, or null while the list is empty.
	 */
	public final CustomerDocument getLastItem() {
		return items.isEmpty() ? null : (CustomerDocument) items.get(items.size() - 1);
	}

	public final void clearResults() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		QuoteViewHolder holder = null;
		// A recycled row already carries its QuoteViewHolder as tag, so the seven view lookups
		// happen once per inflated row.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.inventory_orders_list_item, parent, false);
			holder = new QuoteViewHolder();
			// Which view each holder field holds: volumeText the order, nameText the date,
			// codeText sDate, marketText the customer, priceText the hour view and changeText the
			// money.
			holder.volumeText = (TextView) convertView.findViewById(R.id.order);
			holder.nameText = (TextView) convertView.findViewById(R.id.date);
			holder.codeText = (TextView) convertView.findViewById(R.id.sDate);
			holder.marketText = (TextView) convertView.findViewById(R.id.customer);
			holder.priceText = (TextView) convertView.findViewById(R.id.hour);
			holder.changeText = (TextView) convertView.findViewById(R.id.money);
			holder.statusText = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		} else {
			holder = (QuoteViewHolder) convertView.getTag();
		}
		CustomerDocument order = (CustomerDocument) items.get(position);
		// %.0f rounds to a whole number, so an order number of 1234.0 shows as 1234.
		holder.volumeText.setText(String.format("%.0f", order.getDoc()));
		holder.nameText.setText(order.getDate());
		holder.codeText.setText(order.getSupplyDate());
		holder.marketText.setText(order.getCustomerName());
		// The hour view shows the customer code, or stays empty when the order has none.
		holder.priceText.setText(order.getCustomerKod() == null ? "" : String.format("%.0f", order.getCustomerKod()));
		holder.changeText.setText(String.format("%.2f", order.getMoney()));
		// A negative total such as -12.5 shows as -12.50 in red; zero and positive totals are
		// black.
		holder.changeText.setTextColor(order.getMoney() < 0 ? Color.RED : Color.BLACK);
		holder.statusText.setText(order.getStatus());
		// Rows alternate between the two backgrounds of the current icon set. The background is
		// set on every bind because a recycled view keeps the one it had.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(IconSet.getIconOne());
		} else {
			convertView.setBackgroundResource(IconSet.getIconTwo());
		}
		return convertView;
	}
}
