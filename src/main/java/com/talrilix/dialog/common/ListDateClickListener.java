/*
 * Opens the list dialog's date picker, building it once with a ListDateSetListener and reusing it
 * on later clicks. Before each show the picker is reset to the dialog's calendar, which the day
 * arrows may have moved.
 */
package com.talrilix.dialog.common;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

final class ListDateClickListener implements View.OnClickListener {
	private SalesListDialog dialog;

	ListDateClickListener(final SalesListDialog parent) {
		dialog = parent;
	}

	/* @see android.view.View.OnClickListener#onClick(android.view.View) */
	@Override
	public final void onClick(final View view) {
		if (dialog.datePicker == null) {
			dialog.datePicker = new DatePickerDialog(dialog.getContext(), new ListDateSetListener(dialog), dialog.calendar.get(Calendar.YEAR),
					dialog.calendar.get(Calendar.MONTH), dialog.calendar.get(Calendar.DAY_OF_MONTH));
			// Not cancelable, so the back key does not dismiss it.
			dialog.datePicker.setCancelable(false);
		} 
		Calendar cal = dialog.calendar;
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH);
		int d = cal.get(Calendar.DAY_OF_MONTH);
		dialog.datePicker.updateDate(y, m, d);
		dialog.datePicker.show();
	}
}
