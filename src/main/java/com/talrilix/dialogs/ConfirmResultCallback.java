/*
 * Receives the report loaded for a confirmed print and passes it to the confirm dialog's submit,
 * which prints it.
 */
package com.talrilix.dialogs;

import com.talrilix.model.ReportItem;
import com.talrilix.tasks.DocumentListener;

final class ConfirmResultCallback implements DocumentListener {
	private ConfirmClickListener owner;

	ConfirmResultCallback(ConfirmClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDocumentLoaded(ReportItem result) {
		owner.dialog.submit(result);
	}

}
