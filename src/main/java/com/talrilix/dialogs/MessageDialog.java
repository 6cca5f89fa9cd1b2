/*
 * Shows a message box with a title and a text that Back or an outside tap cannot cancel. Only the
 * OK button closes it, through MessageDismissListener. The second argument goes into the body view
 * and the third into the title view.
 */
package com.talrilix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talrilix.R;

public final class MessageDialog extends Dialog {

	private TextView titleView = null;
	private TextView messageView = null;
	private Button okButton = null;

	public MessageDialog(Context context, CharSequence message,
			CharSequence title) {
		super(context, android.R.style.Theme_Holo_Light_Dialog);

		// A window feature must be requested before setContentView, or Android throws, so this
		// order has to stay.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setCancelable(false);

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// The views below exist only after this layout is set.
		this.setContentView(R.layout.dialog_message);

		titleView = (TextView) this.findViewById(R.id.titleView);
		messageView = (TextView) this.findViewById(R.id.textView3);

        okButton = (Button) this.findViewById(R.id.okButton);
		okButton.setOnClickListener(new MessageDismissListener(
				this));

		messageView.setText(message);
		titleView.setText(title);

	}
}
