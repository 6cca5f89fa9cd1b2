/*
 * Controller shared by every cheque row in the dialog. A form's cancel callback tries to append a
 * new row, and its confirm callback removes or resets the row that raised it. Rows are found by
 * walking the container's children, each of which carries its TransactionForm as the view tag.
 */
package com.talrilix.dialogs.form;

import android.view.View;

import com.talrilix.R;
import com.talrilix.prefs.AppUtils;

/**
 * Adds a new cheque row once all rows are filled, and removes or clears a row.
 */
final class ChequeRowListener implements FormListener {

	private PaymentDialog dialog;

	ChequeRowListener(PaymentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel() {
		boolean valid = true;
		// A row is appended only when every existing row passes validate(). The loop stops at the
		// first row that fails.
		for (int index = 0; index < dialog.chequeContainer.getChildCount(); index++) {
			TransactionForm form = (TransactionForm) dialog.chequeContainer.getChildAt(index).getTag();
			if (!form.validate()) {
				valid = false;
				break;
			}
		}
		if (valid) {
			// The new form gets the same shared callback, so its buttons act on the container like
			// the other rows.
			TransactionForm tForm = TransactionForm.create(dialog.context, dialog.chequeCallback);
			dialog.chequeContainer.addView(tForm.rootView);
		} else {
			AppUtils.showDialog(dialog.context, "Error", "Fill all fields in previous cheque");
		}
	}

	@Override
	public final void onConfirm(TransactionForm transaction, View view) {
		// The last remaining row is never removed. It is cleared instead, so the container always
		// keeps at least one row for the dialog to read.
		if (dialog.chequeContainer.getChildCount() > 1) {
			dialog.chequeContainer.removeView(view);
		} else {
			// Both the model and the visible fields are reset, and the green borders replace any
			// orange highlight left by an earlier failed check.
			transaction.formData.description = null;
			transaction.formData.bank = null;
			transaction.formData.branch = null;
			transaction.formData.reference = null;
			transaction.formData.date = null;
			transaction.formData.amount = 0d;
			transaction.referenceField.setText("");
			transaction.bankField.setText("");
			transaction.branchField.setText("");
			transaction.dateField.setText("");
			transaction.descriptionField.setText("");
			transaction.amountField.setText("");
			transaction.bankField.setBackgroundResource(R.drawable.border_green);
			transaction.branchField.setBackgroundResource(R.drawable.border_green);
			transaction.descriptionField.setBackgroundResource(R.drawable.border_green);
			transaction.dateField.setBackgroundResource(R.drawable.border_green);
			transaction.referenceField.setBackgroundResource(R.drawable.border_green);
			transaction.amountField.setBackgroundResource(R.drawable.border_green);
		}
	}

}
