/*
 * Shows one WorkLog entry in a dialog. The constructor looks up ten text views and registers the
 * dialog as its own show listener. Each time the dialog is shown, onShow copies the entry's
 * current fields into those views. The entry is read at show time, so changes made to it after
 * construction still appear.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.WorkLog;

public final class DetailDialog2 extends BaseDialog implements DialogInterface.OnShowListener {
	// the text views that show the info
	private TextView
		nameView = null,
		codeView = null,
		cityView = null,
		phoneView = null,
		emailView = null,
		amountView = null,
		statusView = null,
		createdView = null,
		noteView = null,
		updatedView = null;
	// the entry we have to show the detail of
	private WorkLog detail = null;

	public DetailDialog2(final Context context, int theme, final WorkLog detail) {
		super(context, 2130903129);
		super.setWindowSize(68, 17);
		// The entry must not be null, because onShow calls its getters without a check.
		this.detail = detail;
		// assign all references
		nameView = (TextView) findViewById(R.id.customer_detail_name);
		codeView = (TextView) findViewById(R.id.customer_detail_code);
		cityView = (TextView) findViewById(R.id.customer_detail_city);
		phoneView = (TextView) findViewById(R.id.customer_detail_phone);
		emailView = (TextView) findViewById(R.id.customer_detail_email);
		amountView = (TextView) findViewById(R.id.customer_detail_amount);
		statusView = (TextView) findViewById(R.id.customer_detail_status);
		createdView = (TextView) findViewById(R.id.customer_detail_created);
		noteView = (TextView) findViewById(R.id.customer_detail_note);
		updatedView = (TextView) findViewById(R.id.customer_detail_update);
		// assign listeners
		setOnShowListener(this);
	}

	@Override
	public final void onShow(final DialogInterface dialog) {
		// set all texts
		nameView.setText(detail.getWorkerName());
		codeView.setText(detail.getWorkerCode());
		// The view ids name customer fields, but the texts come from the work log. The city view
		// shows the date, the phone view shows the start time and the email view shows the end
		// time.
		cityView.setText(detail.getDate());
		phoneView.setText(detail.getFromTime());
		emailView.setText(detail.getUntilTime());
		// Uses two decimals in the default locale, so 7.5 hours shows as 7.50, or as 7,50 in a
		// locale that uses a decimal comma.
		amountView.setText(String.format("%.2f", detail.getTotalHours()));
		// The status view shows the customer name, the created view the customer code, the note
		// view the project and the updated view the remarks.
		statusView.setText(detail.getCustomerName());
		createdView.setText(detail.getCustomerCode());
		noteView.setText(detail.getProjectName());
		updatedView.setText(detail.getRemarks());
	}
}
