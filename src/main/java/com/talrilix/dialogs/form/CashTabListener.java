/*
 * Touch handler for the cash tab. It marks that tab active with a white label, dims the credit and
 * cheque tabs, and shows only the cash panel by setting the dialog's package-private fields
 * directly.
 */
package com.talrilix.dialogs.form;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class CashTabListener implements View.OnTouchListener {

	private PaymentDialog dialog;

	CashTabListener(PaymentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		dialog.cashTab.setActivated(true);
		dialog.cashTabLabel.setTextColor(Color.WHITE);
		dialog.creditTab.setActivated(false);
		dialog.creditTabLabel.setTextColor(Color.DKGRAY);
		dialog.chequeTab.setActivated(false);
		dialog.chequeTabLabel.setTextColor(Color.DKGRAY);
		dialog.cashPanel.setVisibility(View.VISIBLE);
		dialog.creditPanel.setVisibility(View.GONE);
		dialog.chequePanel.setVisibility(View.GONE);
		// Returning false leaves the touch unconsumed, so the tab's normal click and focus
		// handling still runs.
		return false;
	}

}
