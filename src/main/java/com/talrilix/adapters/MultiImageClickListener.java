package com.talrilix.adapters;

import android.view.View;

import com.talrilix.R;
import com.talrilix.dialogs.ImagePreviewDialog;
import com.talrilix.model.Product;

/**
 * Opens a preview dialog with the adapter's context for the product captured at bind time. A new
 * instance replaces it whenever the row is rebound.
 */
final class MultiImageClickListener implements View.OnClickListener {
	
	// ============================================================
	// LISTENER CLASS MEMBERS
	// ============================================================

	// the underlying adapter of the parent list
	private MultiImageAdapter adapter = null;

	// the underlying data to be opened
	private Product item = null;

	// ============================================================
	// CONSTRUCTOR
	// ============================================================

	MultiImageClickListener(MultiImageAdapter adapter, Product item) {
		this.adapter = adapter;
		this.item = item;
	}

	// ============================================================
	// LISTENER IMPLEMENTATION
	// ============================================================

	public void onClick(View v) {

		// create a new dialog (preview type 1), and
		// show it to the user
		new ImagePreviewDialog(
				adapter.context, R.layout.dialog_components_expanded,
				item, 1).show();
	}
}
