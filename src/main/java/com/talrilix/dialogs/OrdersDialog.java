/*
 * Lists orders of one mode in a bottom-right dialog and lets the user open, print or draft an
 * order. onShow creates the highlighting adapter and starts SortedOrdersLoader for the mode, and
 * OrdersScrollListener pages in more rows as the end of the list comes into view. Tapping a row
 * marks it selected and opens OrderSummaryDialog for that order with the mode as its kind. The
 * details button prints the selected order when a printer is ready, and the edit button opens
 * DraftOrderDialog.
 */
package com.talrilix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.talrilix.R;
import com.talrilix.adapters.HighlightListAdapter;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.model.CustomerDocument;
import com.talrilix.printer.ReceiptPrinter;
import com.talrilix.tasks.SortedOrdersLoader;

public final class OrdersDialog
extends BaseDialog
implements DialogInterface.OnShowListener, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Package-private because OrdersScrollListener reads the list, the adapter and the mode, and
	 * replaces the loader.
	 */
	ListView ordersList = null;
	private Button editButton = null;
	private Button detailsButton = null;
	int mode;
	SortedOrdersLoader ordersLoader = null;
	HighlightListAdapter ordersAdapter = null;
	private MainContentFragment fragment = null;

	public OrdersDialog(Context context, int theme, MainContentFragment fragment, int mode) {
		super(context, 2130903081);
		super.setWindowGravity(Gravity.BOTTOM | Gravity.RIGHT);
		super.setWindowSize(120, 54);

		this.fragment = fragment;
		this.mode = mode;

		ordersList = (ListView)findViewById(R.id.scrollList);
		editButton = (Button)findViewById(R.id.editButton);
		detailsButton = (Button)findViewById(R.id.detailsButton);

		editButton.setOnClickListener(this);
		detailsButton.setOnClickListener(this);
		ordersList.setOnItemClickListener(this);
		this.setOnShowListener(this);
	}

	@Override
	public final void onClick(View v) {
		switch(v.getId()) {
		case R.id.detailsButton:
			if( android.os.Build.VERSION.SDK_INT >= 19 ) {
				if( ReceiptPrinter.isPrinterReady() ) {
					// Prints the row last marked by onItemClick through setSelectedPosition.
					CustomerDocument order = (CustomerDocument)ordersAdapter.getItem(ordersAdapter.getSelectedPosition());
					Dialog diag = new ConfirmDialog(context, String.valueOf(order.getDoc().intValue()), String.valueOf(mode), false, true);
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
		case R.id.editButton:
			// Mode 616 opens the draft dialog with type 1; any other mode uses type 6.
			Dialog diag = new DraftOrderDialog(this.getContext(), 2130903098, fragment, mode == 616 ? (short)1 : (short)6);
			diag.show();
			break;
		}

		super.onClick(v);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		ordersAdapter.setSelectedPosition(pos);
		// invalidateViews redraws the rows so the new selection highlight shows at once.
		ordersList.invalidateViews();
		Dialog diag = new OrderSummaryDialog(getContext(), 2130903080, (CustomerDocument)ordersAdapter.getItem(pos), mode);
		diag.show();
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		ordersAdapter = new HighlightListAdapter(this.getContext(), 2131427786, null, detailsButton);
		ordersList.setAdapter(ordersAdapter);
		ordersList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The scroll listener is attached only after the adapter exists, because it reads
		// ordersAdapter on every scroll event.
		ordersList.setOnScrollListener(new OrdersScrollListener(this));
		ordersLoader = new SortedOrdersLoader(this.getContext(), ordersAdapter, ordersList);
		ordersLoader.execute(new String[] { "" + mode });
	}
}
