/*
 * On a tap in the product list, stores the tapped row as the selected product and reports the
 * current category and that product to the callback. It then closes the dialog.
 */
package com.talrilix.dialogs;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.talrilix.callbacks.ReportCallback;
import com.talrilix.model.LongCodeName;

final class ProductClickListener implements AdapterView.OnItemClickListener {

	private SearchDialog2 dialog = null;
	private ReportCallback listener = null;

	ProductClickListener(SearchDialog2 dialog,
			ReportCallback listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Log.i("SET On ITEM CLICK GROUPS", "YES GROUPS!!!!");
		dialog.selectedProduct = (LongCodeName) dialog.productAdapter
				.getItem(position);

		// The category passed is whatever the last category tap recorded. The callback runs before
		// dismiss, so it sees the dialog still showing.
		listener.onResult(dialog.selectedCategory,
				dialog.selectedProduct);
		dialog.dismiss();

	}
}
