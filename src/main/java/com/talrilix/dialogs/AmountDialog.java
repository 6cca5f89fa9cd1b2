/*
 * Shows an order item's name in a dialog placed near the top of the window. Once the dialog is
 * shown, the amount field is prefilled with the item's total when that total parses to a positive
 * number. The button with the submit id dismisses the dialog, and every click is then passed on to
 * the base dialog.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.OrderItem;
import com.talrilix.prefs.AppUtils;

public final class AmountDialog extends BaseDialog implements
		DialogInterface.OnShowListener, View.OnClickListener {

	private Button cancelButton;
	private EditText amountField;
	private OrderItem item;

	public AmountDialog(Context context, OrderItem item) {

		super(context, R.layout.dialog_amount);

		cancelButton = null;
		amountField = null;
		this.item = null;

		super.setWindowGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// Moves the window 200 pixels down from the top edge that the gravity above sets.
		params.y = 200;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);

		context.getSystemService(Context.WINDOW_SERVICE);

		this.item = item;

		TextView nameText = ((TextView) findViewById(R.id.title));
		// A null name gives an empty title instead of a failure.
		nameText.setText(this.item.getName() != null ? this.item.getName()
				: "");

		cancelButton = (Button) findViewById(R.id.submit_button);
		amountField = (EditText) findViewById(R.id.text_amount);

		setOnShowListener(this);

		cancelButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_button: {
			this.dismiss();
			break;
		}
		default: {
			break;
		}
		}
		// Runs for every clicked view, including the submit button after it has dismissed the
		// dialog.
		super.onClick(v);
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		// A total whose parsed value is zero or below leaves the field as laid out. A total of
		// "12.5" is copied unchanged.
		if ((item.getTotal() != null) && (AppUtils.parseDoubleOrZero(item.getTotal()) > 0)) {
			amountField.setText(item.getTotal());
		}
	}
}
