/*
 * Touch handler for the credit tab. It activates that tab with a white label, dims the cash and
 * cheque tabs, and makes the credit panel the only visible panel.
 */
package com.talrilix.dialogs.form;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class CreditTabListener implements View.OnTouchListener {

	private PaymentDialog dialog;

	CreditTabListener(PaymentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		dialog.creditTab.setActivated(true);
		dialog.creditTabLabel.setTextColor(Color.WHITE);
		dialog.cashTab.setActivated(false);
		dialog.chequeTab.setActivated(false);
		dialog.cashTabLabel.setTextColor(Color.DKGRAY);
		dialog.chequeTabLabel.setTextColor(Color.DKGRAY);
		dialog.cashPanel.setVisibility(View.GONE);
		dialog.chequePanel.setVisibility(View.GONE);
		dialog.creditPanel.setVisibility(View.VISIBLE);
		// Returning false lets the tab's normal click and focus processing continue after this
		// handler.
		return false;
	}

}
