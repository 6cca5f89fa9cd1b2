/*
 * When the dialog it is set on closes, shows the owner's product margin in marginText. It blanks
 * the field when the margin is null or parses to zero, so 12.5 shows and 0 blanks.
 */
package com.talrilix.dialogs;

import android.content.DialogInterface;

import com.talrilix.prefs.AppUtils;

final class ValueDismissListener implements DialogInterface.OnDismissListener {
	private ProductEditDialog owner;

	ValueDismissListener(ProductEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.owner.innerProduct.getMargin() != null
				&& AppUtils.parseDoubleOrZero(this.owner.innerProduct.getMargin()
						.toString()) != 0) {
			this.owner.marginText.setText(this.owner.innerProduct.getMargin()
					.toString());
		} else {
			this.owner.marginText.setText("");
		}
	}
}
