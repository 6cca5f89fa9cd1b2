package com.talrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.Detail;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;

/**
 * Paged list of price lists, one label per row; rows come from its own items list, not the
 * SimpleAdapter data.
 */
public final class ServiceAdapter extends SimpleAdapter {

	private ArrayList items = new ArrayList(0);
	private Context context = null;
	private boolean hasMore = false;

	/**
	 * The layout and list arguments are not used; rows arrive only through addItems.
	 */
	public ServiceAdapter(Context context, int layout, ArrayList data) {
		super(context, null, R.layout.row_text, null, null);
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
	 * The paging cursor: the last price list shown, or null while the list is empty.
	 */
	public final Detail getLastItem() {
		return items.isEmpty() ? null : (Detail) items.get(items.size() - 1);
	}

	public final void clearItems() {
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
		CodeRowHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_text, parent, false);
			holder = new CodeRowHolder();
			holder.label = (TextView) convertView.findViewById(R.id.category_name);
			convertView.setTag(holder);
		} else {
			holder = (CodeRowHolder) convertView.getTag();
		}
		holder.label.setText(((Detail) items.get(position)).getName());
		if (position % 2 == 0) {
			convertView.setBackgroundResource(IconSet.getIconOne());
		} else {
			convertView.setBackgroundResource(IconSet.getIconTwo());
		}
		return convertView;
	}
}
