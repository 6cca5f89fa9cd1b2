/*
 * Receives the store-sales response started by the detail dialog and redraws its list. On error it
 * hides the loading indicator and shows the error message. On success it fills the header texts
 * and swaps in a new DetailAdapter for the returned details.
 */
package com.talrilix.dialog.common;

import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.Params;
import com.talrilix.model.SalesByStoreDetails;
import com.talrilix.net.ResponseCallback;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.FormatUtils;

final class DetailCallback implements ResponseCallback {
	private SalesDetailDialog dialog;

	DetailCallback(final SalesDetailDialog parent) {
		dialog = parent;
	}

	/* @see com.talrilix.net.ResponseCallback#onError(java.lang.Exception) */
	@Override
	public final void onError(final Exception error) {
		dialog.hideLoading();
		AppUtils.showDialog(dialog.getContext(), dialog.getContext().getString(2131099772), error.getMessage());
	}

	/* @see com.talrilix.net.ResponseCallback#onSuccess(java.lang.Object) */
	@Override
	public final void onSuccess(final Object response) {
		SalesByStoreDetails summary = (SalesByStoreDetails) response;
		dialog.hideLoading();
		
        // A null response only hides the loading indicator and leaves the current list untouched.
        if (summary != null) {
            // The adapter is cleared and the header removed before the header is added again, so
            // the same header view is never attached twice. The header goes back before setAdapter
            // is called.
            dialog.list.setAdapter(null);
            dialog.list.removeHeaderView(dialog.header);

            ((TextView) dialog.header.findViewById(R.id.totalText)).setText(FormatUtils.formatDecimal(summary.salesInfo.totalSales));
			((TextView) dialog.header.findViewById(R.id.firstText)).setText(2131100110);
			((TextView) dialog.header.findViewById(R.id.secondText)).setText(2131100109);
			((TextView) dialog.header.findViewById(R.id.thirdText)).setText(2131100106);
            // The total goes into the header, and the adapter fills the two rows under it.
            dialog.detailAdapter = new DetailAdapter(dialog, dialog.getContext(), summary);
            dialog.list.addHeaderView(dialog.header);
            dialog.list.setAdapter(dialog.detailAdapter);
        }
	}
}
