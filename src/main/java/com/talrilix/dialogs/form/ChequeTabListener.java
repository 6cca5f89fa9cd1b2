/*
 * Touch handler for the cheque tab. It deactivates and dims the cash and credit tabs, hides their
 * panels, then activates the cheque tab with a white label and shows the cheque panel.
 */
package com.talrilix.dialogs.form;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class ChequeTabListener implements View.OnTouchListener {

	private PaymentDialog dialog;

	ChequeTabListener(PaymentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		dialog.creditTab.setActivated(false);
		dialog.cashTab.setActivated(false);
		dialog.creditTabLabel.setTextColor(Color.DKGRAY);
		dialog.cashTabLabel.setTextColor(Color.DKGRAY);
		dialog.cashPanel.setVisibility(View.GONE);
		dialog.creditPanel.setVisibility(View.GONE);
		dialog.chequeTab.setActivated(true);
		dialog.chequeTabLabel.setTextColor(Color.WHITE);
		dialog.chequePanel.setVisibility(View.VISIBLE);
		// Returning false leaves the touch unconsumed, so the view's default click and focus
		// handling still runs.
		return false;
	}

}
