/*
 * Handles a sales-report page for the list dialog. When refresh is set, or before any adapter
 * exists, it rebuilds the header and installs a new ListAdapter. Otherwise it appends the page's
 * stores to the existing adapter and swaps in the page's summary. Errors hide the loading
 * indicator and show the error message.
 */
package com.talrilix.dialog.common;

import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.Params;
import com.talrilix.model.SalesByStoreDetails;
import com.talrilix.net.ResponseCallback;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.FormatUtils;

import java.util.List;

final class ListCallback implements ResponseCallback {
	private SalesListDialog listDialog;
	/**
	 * True for a first load or a new date, and false for a next-page fetch started by ListAdapter.
	 */
	private boolean refresh;

	ListCallback(SalesListDialog parent, boolean overwrite) {
		listDialog = parent;
		refresh = overwrite;
	}

	/* @see com.talrilix.net.ResponseCallback#onError(java.lang.Exception) */
	@Override
	public final void onError(Exception error) {
		listDialog.hideLoading();
		AppUtils.showDialog(listDialog.getContext(), listDialog.getContext().getString(2131099772), error.getMessage());
	}

	/* @see com.talrilix.net.ResponseCallback#onSuccess(java.lang.Object) */
	@Override
	public final void onSuccess(Object response) {
		SalesByStoreDetails summary = (SalesByStoreDetails) response;
		listDialog.hideLoading();
		// When the page has no stores, the list is left with no adapter and no header, which lets
		// the dialog's empty view show.
		if (listDialog.adapter == null || refresh) {
			listDialog.list.setAdapter(null);
			listDialog.list.removeHeaderView(listDialog.header);
			
			List sales = summary.storeListInfo;
			if (sales.size() > 0) {
				Double total = summary.salesInfo.totalSales;
				if (total != null) {
					total.doubleValue();
				}
				
                ((TextView) listDialog.header.findViewById(R.id.totalText)).setText(FormatUtils.formatDecimal(summary.salesInfo.totalSales));
				((TextView) listDialog.header.findViewById(R.id.firstText)).setText(String.format("Other %s", FormatUtils.formatPercent(summary.salesInfo.totalOther / total)));
				((TextView) listDialog.header.findViewById(R.id.secondText)).setText(String.format("Credit %s", FormatUtils.formatPercent(summary.salesInfo.totalCredit / total)));
				((TextView) listDialog.header.findViewById(R.id.thirdText)).setText(String.format("Cash %s", FormatUtils.formatPercent(summary.salesInfo.totalCash / total)));

	    		listDialog.adapter = new ListAdapter(listDialog, listDialog.getContext(), summary);
				listDialog.list.addHeaderView(listDialog.header);
				listDialog.list.setAdapter(listDialog.adapter);
			}
		} else {
			ListAdapter la = listDialog.adapter;
			// The newest page's summary replaces the old one, so hasMoreRows and the total used
			// for row percentages now come from that page.
			la.summary = summary;
			// addAll grows the list that the first page's details also hold, since both are the
			// same list.
			if (la.items != null) {
				la.items.addAll(summary.storeListInfo);
			} else {
				la.items = summary.storeListInfo;
			}
			// The redraw binds a new last row, which can in turn request the next page.
			la.notifyDataSetChanged();
		}
	}
}
