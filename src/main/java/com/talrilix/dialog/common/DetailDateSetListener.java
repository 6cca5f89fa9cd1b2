/*
 * Applies a date chosen in the picker to the detail dialog's calendar, refreshes the shown date,
 * and requests sales for the selected store on that date. DetailCallback handles the reply.
 */
package com.talrilix.dialog.common;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.talrilix.net.ApiClient;

import java.util.Calendar;

final class DetailDateSetListener implements DatePickerDialog.OnDateSetListener {
	private SalesDetailDialog dialog;

	DetailDateSetListener(SalesDetailDialog parent) {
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

		// The date text changes before the fetch, so it already shows the new day while loading.
		dialog.updateDateText();
		// This is the store code of the selected entry, or null when the dialog has no stores.
		String name = dialog.getSelectedLabel();
		ApiClient apiClient = ApiClient.create();
		dialog.showLoading();
		apiClient.fetchStoreSales(dialog.calendar.getTime(), name, new DetailCallback(dialog));
	}
}
