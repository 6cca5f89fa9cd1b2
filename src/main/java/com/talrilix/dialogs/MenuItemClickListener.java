package com.talrilix.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.talrilix.R;
import com.talrilix.model.Customer2;

/**
 * Tracks the selected menu view. Each selection opens a dialog whose dismissal clears the
 * selection again.
 */
public final class MenuItemClickListener implements DialogInterface.OnDismissListener, View.OnClickListener {
	// the dialog this listener belongs to
	private SalesDialog owner = null;
	// keep reference to the selected view
	private View selectedView = null;

	protected MenuItemClickListener(final SalesDialog owner) {
		// store reference to the owner dialog
		this.owner = owner;
		// set selected view to null
		this.selectedView = null;
	}

	@Override
	public final void onClick(final View v) {
		// set the new view as selected to avoid click bounce
		if (v != null) {
			v.setActivated(true);
			v.setClickable(false);
		}
		// deactivate previous view
		if (selectedView != null) {
			selectedView.setActivated(false);
			selectedView.setClickable(true);
		}
		// This is set again because when v is already the selected view, the block above has just
		// undone it.
		if (v != null) {
			v.setActivated(true); v.setClickable(false);
		}
		// handle selected v
		if (v != null && !v.equals(selectedView)) {
			switch (v.getId()) { // what view has been clicked?
			case R.id.sales_search_open_invoices:
				final OpenInvoicesDialog invoicesDialog = new OpenInvoicesDialog(owner.getContext(), 2130903097, (short) 2);
				invoicesDialog.setOnDismissListener(this);
				invoicesDialog.show();
				break;
			case R.id.sales_search_items:
				final Customer2 customer = new Customer2();
				customer.setName(owner.queryField.getText().toString());
				ItemSearchDialog3 searchDialog = new ItemSearchDialog3(owner.getContext(), 2130903091, customer, owner.dataSource);
				searchDialog.setOnDismissListener(this);
				searchDialog.show();
				break;
			default:
				break;
			}
		}
		// save as selected view for future clicks
		selectedView = v;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		// Passing null deactivates the selected view and stores null, so the next click on any
		// item opens its dialog again.
		onClick(null);
	}
}
