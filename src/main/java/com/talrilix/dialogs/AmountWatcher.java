/*
 * Keeps a ProductEditDialog's quantity field in step with its price field, multiplying the parsed
 * price by the pack size of UniRequest.product on each text change of the watched field.
 */
package com.talrilix.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.UniRequest;

final class AmountWatcher implements TextWatcher {
	private ProductEditDialog owner;

	AmountWatcher(ProductEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The owner is detached while quantityEdit is rewritten and re-attached at the end, so
		// only the final setText below reaches it.
		owner.quantityEdit.removeTextChangedListener(this.owner);

		try {
			double magnify = AppUtils.parseDoubleOrZero(UniRequest.product
					.getPackSize());
			double price = AppUtils.parseDoubleOrZero(this.owner.priceEdit
					.getText().toString());
			// Whole results drop the decimals and others keep two: price 3 with pack size 12 gives
			// "36", and price 2.5 with pack size 3 gives "7.50".
			if (price * magnify == Math.round(price * magnify))
				owner.quantityEdit.setText(String.format("%.0f", price * magnify));
			else
				owner.quantityEdit.setText(String.format("%.2f", price * magnify));
		} catch (Exception ex) {
		}

		owner.quantityEdit.addTextChangedListener(this.owner);

		if (owner.priceEdit.getText().toString().isEmpty())
			owner.quantityEdit.setText("");
		else {
			owner.quantityEdit.setText(owner.quantityEdit.getText());
		}
	}
}
