/*
 * Shows the new receipt document number, appended to the receipt message, under the success title.
 */
package com.talrilix.tasks;

import android.app.Dialog;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

/**
 * Show the receipt document number. Dismissing the message closes the
 * receipt dialog.
 * 
 */
final class ReceiptDocumentDialog implements Runnable
{
	final ReceiptSubmitTask owner;
	private String document;

	ReceiptDocumentDialog(ReceiptSubmitTask receiptSubmitTask, String doc)
	{
		owner = receiptSubmitTask;
		document = doc;
	}

	@Override
	public void run()
	{
		Dialog message = new MessageDialog(owner.context, owner.context.getString(R.string.msg_receipt_doc) + document, owner.context.getString(R.string.title_dialog_success));

		message.show();
		// The listener is attached after show. When the message closes, DismissHandler marks the
		// PaymentDialog ready and dismisses it.
		message.setOnDismissListener(new DismissHandler(this));
	}
}
