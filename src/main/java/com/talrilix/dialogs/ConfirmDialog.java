/*
 * Asks the user to confirm printing a document, then prints it. The constructor picks the message
 * from the reprint flag and the document code, and wires the buttons. Confirming starts
 * ConfirmClickListener's load, and its callback brings the report back to submit. submit fills the
 * report header from UniRequest.branch, sums the item totals and hands the report to
 * ReceiptPrinter.
 */
package com.talrilix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.OrderItem;
import com.talrilix.model.ReportItem;
import com.talrilix.prefs.AppUtils;
import com.talrilix.printer.ReceiptPrinter;
import com.talrilix.prefs.UniRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class ConfirmDialog extends Dialog {
	private TextView messageView = null;

	private Button confirmButton = null;

	private Button cancelButton = null;

	private Context context = null;
	
	private String code = "";
	
	private boolean detailed;
	
	private boolean reprint;

	public ConfirmDialog(Context context, final String id, final String code,
			final boolean detailed, final boolean reprint) {
		super(context, android.R.style.Theme_Holo_Light_Dialog);

		this.context = context;
		this.code = code;
		this.detailed = detailed;
		this.reprint = reprint;

		Window win = getWindow();

		// The title feature has to be requested before setContentView, because the platform throws
		// if it is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_confirm);

		confirmButton = (Button) findViewById(R.id.buttonConfirm);
		cancelButton = (Button) findViewById(R.id.buttonCancel);

		messageView = (TextView) findViewById(R.id.text_print_confirm);

		// A first print always shows the print-last text. A reprint picks its text by document
		// code, and a code other than these five keeps the layout's own text.
		if (!reprint)
			messageView.setText(context.getString(R.string.text_print_last));
		else {

			if ("670".equals(code)) {
				messageView
						.setText(context.getString(R.string.text_print_order));
			}
			if ("650".equals(code)) {
				messageView
						.setText(context.getString(R.string.text_print_packing));
			}
			if ("671".equals(code)) {
				messageView
						.setText(context.getString(R.string.text_print_invoice));
			}
			if ("612".equals(code)) {
				messageView
						.setText(context.getString(R.string.text_print_credit));
			}
			if ("651".equals(code)) {
				messageView
						.setText(context.getString(R.string.text_print_delivery));
			}

		}

		confirmButton.setOnClickListener(new ConfirmClickListener(this,
				context, id, code));
		cancelButton.setOnClickListener(new DismissClickListener(this));
	}

	public void submit(ReportItem report) {
		// Making date
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");

		report.setVisible(detailed);
		sdf.format(cal.getTime());
		report.setVisible(detailed);

		report.setTitle(UniRequest.branch.getCompany());

		report.setSubtitle(UniRequest.branch.getName());
		report.setCaption(UniRequest.branch.getPhone());

		// The image from ChoicePickerDialog is added only for a detailed report.
		report.setImage(detailed ? ChoicePickerDialog.getResult() : null);

		report.setDateFrom(code);
		report.setTax(UniRequest.branch.getTaxId());
		report.setSelected(reprint);

		// Item totals are parsed and summed: totals "10.5" and "4" give a balance of 14.5.
		double total = 0;
		for (OrderItem item : report.getItems()) {
			total += AppUtils.parseDoubleOrZero(item.getTotal());
		}

		report.setBalance(total);

		// Right-to-left printing is chosen by whether the company login string resource holds
		// Hebrew text, not by what the report contains.
		if (ReceiptPrinter.containsHebrew(context.getResources().getString(R.string.input_login_company))) {
			ReceiptPrinter.printReceiptRtl(context, report);
		}else ReceiptPrinter.printReceipt(context, report);
	}
}
