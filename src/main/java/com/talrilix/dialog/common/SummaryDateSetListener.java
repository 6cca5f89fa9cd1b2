/*
 * Copies the date picked for the summary dialog into its calendar and reloads the period totals
 * for that date.
 */
package com.talrilix.dialog.common;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class SummaryDateSetListener implements DatePickerDialog.OnDateSetListener {

	private PeriodSummaryDialog dialog;

	SummaryDateSetListener(PeriodSummaryDialog parent) {
		dialog = parent;
	}

	/* @see android.app.DatePickerDialog.OnDateSetListener#onDateSet(android.widget.DatePicker, int, int, int) */
	@Override
	public final void onDateSet(DatePicker arg0, int year, int month, int day) {
		System.out.println("onDateSet: year:"+year+" month:"+month+" day:"+day);
		// calendar fields start from zero ;(
		dialog.calendar.set(Calendar.YEAR, year);
		dialog.calendar.set(Calendar.MONTH, month);
		dialog.calendar.set(Calendar.DAY_OF_MONTH, day);
		// The adapter's date changes only when the reply arrives, in SummaryCallback.
		dialog.loadSales();
	}
}
