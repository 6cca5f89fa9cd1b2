/*
 * After any change, sums the integer values of every cell in the owner's matrixTable and shows the
 * sum in quantityEdit. Each child of the table must be a TableRow holding only EditTexts.
 */
package com.talrilix.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TableRow;

final class QuantityWatcher implements TextWatcher {
	private ProductEditDialog owner;

	QuantityWatcher(ProductEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
		int qty = 0;

		for (int a = 0; a < owner.matrixTable.getChildCount(); a++) {
			TableRow row = (TableRow) owner.matrixTable.getChildAt(a);

			for (int b = 0; b < row.getChildCount(); b++) {
				String value = ((EditText) row.getChildAt(b))
						.getText().toString();

				// Empty cells are skipped, so cells "2", "" and "5" give 7.
				if (value != null && value.length() > 0) {
					qty += Integer.valueOf(value);
				}
			}
		}

		owner.quantityEdit.setText("" + qty);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
