package com.talrilix.adapters;

import android.view.View;

import com.talrilix.R;
import com.talrilix.dialogs.ImagePreviewDialog;
import com.talrilix.model.StockGroup;

/**
 * Opens a preview dialog with the adapter's context for the stock group captured at bind time. A
 * new instance replaces it whenever the row is rebound.
 */
final class DetailClickListener implements View.OnClickListener {
	
	// ============================================================
	// LISTENER CLASS MEMBERS
	// ============================================================

	// the underlying adapter of the parent list
	private DetailAdapter adapter = null;

	// the underlying data to be opened
	private StockGroup item = null;
	
	// ============================================================
	// CONSTRUCTOR
	// ============================================================

	DetailClickListener(DetailAdapter adapter, StockGroup item) {
		this.adapter = adapter;
		this.item = item;
	}

	// ============================================================
	// LISTENER IMPLEMENTATION
	// ============================================================

	public void onClick(View v) {
		
		// create a new dialog (preview type 3), and
		// show it to the user
		new ImagePreviewDialog(
				adapter.context, R.layout.dialog_components_expanded,
				item, 3).show();
	}
}
