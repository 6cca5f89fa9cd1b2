package com.talrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.Customer2;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;

/**
 * Paged list of customers, one name per row; rows come from its own items list, not the
 * SimpleAdapter data.
 */
public final class CustomerAdapter extends SimpleAdapter {

	private ArrayList items = new ArrayList(0);
	private Context context = null;
	private boolean hasMore = false;

	/**
	 * The layout and list arguments are not used; rows arrive only through addItems.
	 */
	public CustomerAdapter(Context context, int layout, ArrayList data) {
		super(context, null, R.layout.customers_list_item, null, null);
		this.context = context;
	}

	public final void addItems(ArrayList newItems) {
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	/**
	 * Set from the server's HasMoreRows after each page.
	 */
	public final void setHasMore(boolean more) {
		hasMore = more;
	}

	public final boolean canLoadMore() {
		return hasMore;
	}

	/**
	 * The paging cursor: the last customer shown, or null while the list is empty.
	 */
	public final Customer2 getLastItem() {
		return items.isEmpty() ? null : (Customer2) items.get(items.size() - 1);
	}

	public final void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Shows again the rows whose customer was edited in place.
	 */
	public final void refresh() {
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
		CodeRowHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.customers_list_item, parent, false);
			holder = new CodeRowHolder();
			holder.label = (TextView) convertView.findViewById(R.id.customer_list_item_name);
			convertView.setTag(holder);
		} else {
			holder = (CodeRowHolder) convertView.getTag();
		}
		holder.label.setText(((Customer2) items.get(position)).getName());
		if (position % 2 == 0) {
			convertView.setBackgroundResource(IconSet.getIconOne());
		} else {
			convertView.setBackgroundResource(IconSet.getIconTwo());
		}
		return convertView;
	}
}
