package com.talrilix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.printer.ReceiptPrinter;

import org.json.JSONObject;

/**
 * דיאלוג אישור הדפסה שני
 * 
 */
public final class ConfirmDialog2 extends Dialog {

	/**
	 * Dialog that asks for print confirmation. The message depends on isSecondary, and printing
	 * starts only when the confirm button is clicked.
	 */
	private Button confirmButton = null;
	private Button cancelButton = null;
	private Context context;
	private String endpoint;
	private String token;
	private TextView messageView;
	private boolean sent;
	private boolean isSecondary;

	/**
	 * 
	 * @param context הקשר
	 * @param query פרמטר ראשון למשימת ההדפסה
	 * @param secondQuery פרמטר שני למשימת ההדפסה
	 * @param sent לא בשימוש; הדגל מאותחל תמיד ל-false
	 * @param isSecondary בוחר את נוסח ההודעה
	 */
	public ConfirmDialog2(Context context, String query, String secondQuery, boolean sent, boolean isSecondary) {
		super(context, android.R.style.Theme_Holo_Light_Dialog);
		this.context = context;
		this.endpoint = query;
		this.token = secondQuery;
		this.sent = false;
		this.isSecondary = isSecondary;

		getWindow();
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_print_receipt);

		confirmButton = ((Button) findViewById(R.id.confirmButton));
		cancelButton = ((Button) findViewById(R.id.cancelButton));
		messageView = ((TextView) findViewById(R.id.messageView));
		if (!isSecondary) {
			messageView.setText(context.getString(R.string.confirm_print));
		} else {
			messageView.setText(context.getString(R.string.confirm_print2));
		}

		// The two strings go to the print task. The endpoint and token fields keep the same values
		// for submitResult.
		confirmButton.setOnClickListener(new ConfirmClickListener2(this, context, query, secondQuery));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * הפעלת ההדפסה
	 * 
	 * @param userJson נתוני JSON להדפסה
	 */
	public final void submitResult(JSONObject userJson) {
		// The localized lbl_need_rtl string picks the right-to-left print path when it contains
		// Hebrew, so the resource locale decides the direction.
		String isQuerty = context.getResources().getString(R.string.lbl_need_rtl);
		if (ReceiptPrinter.containsHebrew(isQuerty)) {
			ReceiptPrinter.printDocumentRtl(context, endpoint, token, userJson, sent, isSecondary);
		} else {
			ReceiptPrinter.printDocument(context, endpoint, token, userJson, sent, isSecondary);
		}
	}
}
