package com.talrilix.tasks;

import android.content.DialogInterface;

/**
 * Actions to perform upon dialog dismiss.
 * 
 */
final class DismissHandler implements DialogInterface.OnDismissListener
{
	private ReceiptDocumentDialog dialogTask;

	DismissHandler(ReceiptDocumentDialog receiptDocumentDialog)
	{
		dialogTask = receiptDocumentDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Mark the owning task's payment dialog ready before closing it below.
		dialogTask.owner.dialog.setReady(true);
		// close the receipt dialog
		dialogTask.owner.dialog.dismiss();
	}
}
