/*
 * Takes a fetched SalesTotals and hands it, with the dialog's current date, to the summary
 * dialog's existing adapter, then redraws the rows. On error it hides the loading indicator and
 * shows the error message.
 */
package com.talrilix.dialog.common;

import com.talrilix.model.SalesTotals;
import com.talrilix.net.ResponseCallback;
import com.talrilix.prefs.AppUtils;

import java.util.Date;

final class SummaryCallback implements ResponseCallback {
	private PeriodSummaryDialog dialog;

	SummaryCallback(PeriodSummaryDialog parent) {
		dialog = parent;
	}

	/* @see com.talrilix.net.ResponseCallback#onError(java.lang.Exception) */
	@Override
	public final void onError(Exception error) {
		dialog.hideLoading();
		AppUtils.showDialog(dialog.getContext(), dialog.getContext().getString(2131099772), error.getMessage());
	}

	/* @see com.talrilix.net.ResponseCallback#onSuccess(java.lang.Object) */
	@Override
	public final void onSuccess(Object response) {
		SalesTotals summary = (SalesTotals) response;
		dialog.hideLoading();
		SummaryAdapter adapter = dialog.adapter;
		// The date is read when the reply arrives, so the rows are labelled with whatever the
		// calendar holds at that moment.
		Date date = dialog.calendar.getTime();
		adapter.summary = summary;
		adapter.date = date;
		adapter.notifyDataSetChanged();
	}
}
