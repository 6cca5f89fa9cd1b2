/*
 * Binds one row per store in a SalesByStoreDetails page, showing its share of total sales, its
 * sales amount and its name. items and summary are package-visible so that ListCallback can append
 * later pages and replace the summary in place. When the last row is bound and the summary reports
 * more rows, the adapter fetches the next page, keyed by that row's store code.
 */
package com.talrilix.dialog.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.Params;
import com.talrilix.model.SalesByStoreDetails;
import com.talrilix.net.ApiClient;
import com.talrilix.prefs.FormatUtils;

import java.util.List;

final class ListAdapter extends BaseAdapter {
	public ListAdapter(SalesListDialog mainDialog, Context context, SalesByStoreDetails details) {
		dialog = mainDialog;
		summary = details;

		items = details.storeListInfo;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * This is the first page's storeListInfo list itself, so pages that ListCallback appends also
	 * grow that list.
	 */
	List items;
	SalesByStoreDetails summary;
	private SalesListDialog dialog;
	private LayoutInflater inflater;

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		// A null list counts as empty.
		int count = 0;
		if (items != null) {
			count = items.size();
		}

		return count;
	}

	/* @see android.widget.Adapter#getItem(int) */
	@Override
	public final Object getItem(int position) {
		Object object = null;
		if (items != null) {
			object = items.get(position);
		}

		return object;
	}

	/* @see android.widget.Adapter#getItemId(int) */
	@Override
	public final long getItemId(int arg0) {
		return 0;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(final int position, View view, final ViewGroup parent) {
		ListViewHolder holder;
		if (view == null) {
			view = inflater.inflate(2130903162, null);
			holder = new ListViewHolder();
			holder.firstText = (TextView) view.findViewById(R.id.firstText);
			holder.secondText = (TextView) view.findViewById(R.id.secondText);
			holder.thirdText = (TextView) view.findViewById(R.id.thirdText);
			view.setTag(holder);
		} else {
			holder = (ListViewHolder) view.getTag();
		}

		if (items.get(position) != null) {
			com.talrilix.model.StoreInfo item = (com.talrilix.model.StoreInfo) items.get(position);
			Double total = summary.salesInfo.totalSales;
			if (total != null) {
				total.doubleValue();
			}

			// The share is taken against the page's total. For example, sales 30 against a total
			// of 120 gives 0.25 for formatPercent, and a null total gives an empty text.
			holder.firstText.setText(total != null ? FormatUtils.formatPercent(item.sales / total) : "");
			holder.secondText.setText(FormatUtils.formatDecimal(item.sales));
			holder.thirdText.setText(FormatUtils.trimOrEmpty(item.storeName));

			// Runs whenever the list binds its last row, so scrolling back to that row repeats the
			// check. The flag is cleared while the page loads, and the page brings its own.
			if (position == getCount() - 1) {
				// last row shown: load the next page without clearing the list
				Boolean hasMore = summary.hasMoreRows;
				if (hasMore.booleanValue()) {
					summary.hasMoreRows = Boolean.FALSE;
					dialog.showLoading();
					ApiClient apiClient = ApiClient.create();
					// The last store's code is passed as the start id. The false flag makes
					// ListCallback append the page instead of rebuilding the list.
					apiClient.fetchSalesReport(dialog.calendar.getTime(), String.valueOf(item.storeCode), new ListCallback(dialog, false));
				}
			}
		}

		return view;
	}
}
