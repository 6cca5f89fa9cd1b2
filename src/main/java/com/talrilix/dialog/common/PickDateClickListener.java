/*
 * Shows the date picker for the summary dialog, creating it once with a SummaryDateSetListener and
 * keeping it on the dialog. Every click resets the picker to the dialog's calendar before showing
 * it.
 */
package com.talrilix.dialog.common;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

final class PickDateClickListener implements View.OnClickListener {
	private PeriodSummaryDialog dialog;

	PickDateClickListener(final PeriodSummaryDialog parent) {
		dialog = parent;
	}

	/* @see android.view.View.OnClickListener#onClick(android.view.View) */
	@Override
	public final void onClick(View arg0) {
		if (dialog.datePicker == null) {
			// calendar fields start from zero ;(
			Calendar cal = dialog.calendar;
			int y = cal.get(Calendar.YEAR);
			int m = cal.get(Calendar.MONTH);
			int d = cal.get(Calendar.DAY_OF_MONTH);
			dialog.datePicker = new DatePickerDialog(dialog.getContext(), new SummaryDateSetListener(dialog), y, m, d);
			dialog.datePicker.setCancelable(false);
		} 
		
		// Needed when the picker is reused, because it still holds the date it last showed, which
		// may differ from the calendar.
		Calendar cal = dialog.calendar;
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH);
		int d = cal.get(Calendar.DAY_OF_MONTH);
		dialog.datePicker.updateDate(y, m, d);
		dialog.datePicker.show();
	}
}
