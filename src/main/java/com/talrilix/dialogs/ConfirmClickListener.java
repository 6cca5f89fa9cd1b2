/*
 * Starts loading the confirmed document in the background and closes the confirm dialog. The
 * loaded report reaches ConfirmDialog.submit later through ConfirmResultCallback.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.view.View;

import com.talrilix.tasks.DocumentTask;

final class ConfirmClickListener implements View.OnClickListener {
	final ConfirmDialog dialog;

	private Context context = null;

	private String code = "";
	private String type = "";
	

	ConfirmClickListener(ConfirmDialog dialog, Context context, String code,
			String type) {
		this.dialog = dialog;

		this.context = context;
		this.code = code;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		// The task gets code and type in that order, and ConfirmDialog passes its id as code and
		// its document code as type.
		new DocumentTask(context, new ConfirmResultCallback(this))
				.execute(code, type);
		dialog.dismiss();
	}

}
