/*
 * Shows one store transfer document in a bottom-right dialog. onShow fills the header texts from
 * the transfer and starts DocListLoader, keyed on the transfer code, to load its lines into a
 * ProductAdapter. The details button sends the document number and the kind to ConfirmDialog for
 * printing when the API level is 19 or higher and the printer is ready, and shows a message dialog
 * otherwise.
 */
package com.talrilix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.adapters.ProductAdapter;
import com.talrilix.model.StoreTransfer;
import com.talrilix.printer.ReceiptPrinter;
import com.talrilix.tasks.DocListLoader;

public final class ReceiptDialog
extends BaseDialog
implements DialogInterface.OnShowListener, View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView receiptsList = null;
	private TextView dateView = null;
	private TextView titleView6 = null;
	private TextView nameView = null;
	private TextView totalView = null;
	private TextView balanceView = null;
	private Button detailsButton = null;
	private DocListLoader linesLoader = null;
	private ProductAdapter linesAdapter = null;
	private int kind;
	private StoreTransfer receipt = null;

	public ReceiptDialog(Context context, int theme, StoreTransfer receipt, int kind) {
		super(context, 2130903085);
		super.setWindowGravity(Gravity.BOTTOM | Gravity.RIGHT);
		super.setWindowSize(120, 54);

		this.receipt = receipt;
		// kind is set to 470 whatever value the caller passes, and that value is the document type
		// sent to ConfirmDialog.
		this.kind = 470;

		receiptsList = (ListView)findViewById(R.id.scrollList);

		dateView = (TextView)findViewById(R.id.dateView);
		// The dateView widget receives the document number and the nameView widget receives the
		// date; the ids do not describe their contents.
		titleView6 = (TextView)findViewById(R.id.titleView5);
		nameView = (TextView)findViewById(R.id.nameView);
		totalView = (TextView)findViewById(R.id.totalView);
		balanceView = (TextView)findViewById(R.id.balanceView);
		detailsButton = (Button)findViewById(R.id.detailsButton);

		detailsButton.setOnClickListener(this);
		this.setOnShowListener(this);
	}

	@Override
	public final void onClick(View v) {
		switch(v.getId()) {
		case R.id.detailsButton:
			if( android.os.Build.VERSION.SDK_INT >= 19 ) {
				if( ReceiptPrinter.isPrinterReady() ) {
					// The document number is truncated to an int before being sent as text, for
					// example 55.0 becomes "55".
					Dialog diag = new ConfirmDialog(context, String.valueOf(receipt.getDocNumber().intValue()), String.valueOf(kind), false, true);
					diag.show();
				} else {
					MessageDialog diag = new MessageDialog(context, context.getString(R.string.printer_cannot_connect), context.getString(R.string.print_receipt_title));
					diag.show();
				}
			} else {
				MessageDialog diag = new MessageDialog(context, context.getString(R.string.printer_not_supported), context.getString(R.string.print_receipt_title));
				diag.show();
			}
			break;
		}

		super.onClick(v);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Opens another ReceiptDialog for the tapped row, also with kind 470.
		Dialog diag = new ReceiptDialog(getContext(), 2130903085, (StoreTransfer)linesAdapter.getItem(pos),
				470);
		diag.show();
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		if (kind == 612) {
			titleView6.setText(getContext().getResources().getString(R.string.tab_dashboard_orders));
		}
		dateView.setText(String.format("%.0f", receipt.getDocNumber()));
		nameView.setText(receipt.getDate());
		totalView.setText(String.format("%.0f", receipt.getQuantity()));
		// Negative balance or quantity is shown in red; Double.compare also counts -0.0 as
		// negative.
		if(Double.compare(receipt.getMoney(), 0) < 0) {
			balanceView.setTextColor(Color.RED);
		} else {
			balanceView.setTextColor(Color.parseColor("#555555"));
		}
		if(Double.compare(receipt.getQuantity(), 0) < 0) {
			totalView.setTextColor(Color.RED);
		} else {
			totalView.setTextColor(Color.BLACK);
		}
		balanceView.setText(String.format("%.2f", receipt.getMoney()));
		// Each show builds a new adapter and loader, so the lines reload every time the dialog
		// appears.
		linesAdapter = new ProductAdapter(this.getContext(), 2131427425, null);
		receiptsList.setAdapter(linesAdapter);
		linesLoader = new DocListLoader(this.getContext(), linesAdapter);
		linesLoader.execute(new String[] { String.format("%.0f", receipt.getCode()) });
	}
}
