/*
 * Tracks which of ChartDialog2's rows is selected. The clicked row is activated and made
 * unclickable, and the previously selected row is restored. A new selection opens SearchDialog5 or
 * ItemEditDialog, chosen by view id. When that dialog closes, onDismiss calls onClick(null), which
 * clears the selection and makes the row clickable again.
 */
package com.talrilix.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.talrilix.R;

public final class RowClickListener2 implements DialogInterface.OnDismissListener, View.OnClickListener {

	private View selectedView;
	private ChartDialog2 owner;

	protected RowClickListener2(ChartDialog2 ownr) {
		owner=ownr;
		selectedView = null;
	}

	@Override
	public final void onClick(View view) {
		if (view != null) {
		view.setActivated(true);
		view.setClickable(false);
		}
		if (selectedView != null) {
			selectedView.setActivated(false);
			selectedView.setClickable(true);
		}
		if (view != null) {
			view.setActivated(true);
			view.setClickable(false);
		}
		// Clicking the row that is already selected opens nothing.
		if (view != null && !view.equals(selectedView)) {
			Dialog dialog = null;
			switch (view.getId()) {
			case R.id.totaldailychart:
				dialog = new SearchDialog5(owner.getContext(),owner.fragment);
				dialog.setOnDismissListener(this);
				dialog.show();
				break;
			case R.id.totalhourlychart:
				dialog = new ItemEditDialog(owner.getContext(), (short) 1, owner.fragment);
				dialog.setOnDismissListener(this);
				dialog.show();
				break;
			}
		}
		selectedView = view;
	}

	@Override
	public final void onDismiss(DialogInterface d) {
		onClick(null);
	}
}
