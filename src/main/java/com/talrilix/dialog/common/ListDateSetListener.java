/*
 * Moves the list dialog's calendar to the picked date, updates the date text and reloads the
 * report for that day from its first page. The null start id and the true flag make ListCallback
 * discard the old rows and rebuild the list.
 */
package com.talrilix.dialog.common;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.talrilix.net.ApiClient;

import java.util.Calendar;

final class ListDateSetListener implements DatePickerDialog.OnDateSetListener {
	private SalesListDialog dialog;

	ListDateSetListener(SalesListDialog parent) {
		dialog = parent;
	}

	/* @see android.app.DatePickerDialog.OnDateSetListener#onDateSet(android.widget.DatePicker, int, int, int) */
	@Override
	public void onDateSet(DatePicker arg0, int year, int month, int day) {
		System.out.println("onDateSet: year:" + year + " month:" + month + " day:" + day);
		// calendar fields start from zero ;(
		dialog.calendar.set(Calendar.YEAR, year);
		dialog.calendar.set(Calendar.MONTH, month);
		dialog.calendar.set(Calendar.DAY_OF_MONTH, day);

		// updateDateText reads the calendar, so the three set calls must come first.
		dialog.updateDateText();
		dialog.showLoading();
		ApiClient apiClient = ApiClient.create();
		apiClient.fetchSalesReport(dialog.calendar.getTime(), null, new ListCallback(dialog, true));
	}
}
