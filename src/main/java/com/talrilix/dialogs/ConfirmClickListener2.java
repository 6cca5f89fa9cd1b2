package com.talrilix.dialogs;

import android.content.Context;
import android.view.View;

import com.talrilix.tasks.PrintInfoTask;

/**
 * דיאלוג אישור הדפסה שני
 * מאזין ללחיצה על לחצן האישור
 */
final class ConfirmClickListener2 implements android.view.View.OnClickListener {

	private ConfirmDialog2 dialog;
	private Context context;
	private String query;
	private String secondQuery;

	/**
	 * 
	 * @param dialog דיאלוג
	 * @param context הקשר
	 * @param query פרמטר ראשון למשימה
	 * @param secondQuery פרמטר שני למשימה
	 */
	ConfirmClickListener2(ConfirmDialog2 dialog, Context context, String query, String secondQuery) {
		this.dialog = dialog;
		this.context = context;
		this.query = query;
		this.secondQuery = secondQuery;
	}

	@Override
	public final void onClick(View view) {
		// The task receives this dialog. The dialog is dismissed at once, without waiting for the
		// task to finish.
		new PrintInfoTask(context, dialog).execute(new String[] { query, secondQuery });
		dialog.dismiss();
	}
}
