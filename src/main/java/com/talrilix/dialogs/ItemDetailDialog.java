/*
 * Shows the details of one StoreTransfer2 in a dialog placed at the bottom right, and fills a list
 * with rows loaded for it. The constructor binds the views and wires the print button. onShow runs
 * each time the dialog appears: it formats the values, colours negative amounts red, builds a new
 * adapter and starts a load keyed by the record's code. Tapping a list row opens a nested dialog
 * of the same type for that row. The print button checks the platform level and printer readiness
 * before it opens a confirmation.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.adapters.ProductAdapter;
import com.talrilix.model.StoreTransfer2;
import com.talrilix.printer.ReceiptPrinter;
import com.talrilix.tasks.OpenOrdersLoader2;

/**
 * Shows one StoreTransfer2's number, date, quantity and money, loads related rows into a list, and
 * offers a print action.
 */
public final class ItemDetailDialog extends BaseDialog implements
		DialogInterface.OnShowListener, View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView offerList = null;
	private TextView priceView = null;
	private TextView titleView4 = null;
	private TextView nameView = null;
	private TextView amountView = null;
	private TextView ratioView = null;
	private Button actionButton = null;

	private OpenOrdersLoader2 offerTask = null;
	private ProductAdapter offerAdapter = null;

	private StoreTransfer2 offer = null;

	/**
	 * A value of 612 switches the title to the stock string in onShow. The value is also passed as
	 * text to the confirmation dialog.
	 */
	private int code;

	public ItemDetailDialog(Context context, int id, StoreTransfer2 order, int code) {
		super(context, R.layout.dialog_product);

		super.setWindowGravity(Gravity.BOTTOM | Gravity.RIGHT);
		super.setWindowSize(120, 54);

		offer = order;
		this.code = code;

		offerList = (ListView) this.findViewById(R.id.dia_l_open_offers);
		priceView = (TextView) this.findViewById(R.id.textView26);
		titleView4 = (TextView) this.findViewById(R.id.detailTitleView2);
		nameView = (TextView) this.findViewById(R.id.offerNameView);
		amountView = (TextView) this.findViewById(R.id.amountView);
		ratioView = (TextView) this.findViewById(R.id.offerRatioView);
		actionButton = (Button) this.findViewById(R.id.actionButton);

		actionButton.setOnClickListener(this);

		this.setOnShowListener(this);

	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionButton: {
			// Printing needs API level 19 or higher. Older devices get an error message and no
			// printer check.
			if (Build.VERSION.SDK_INT >= 19) {
				if (ReceiptPrinter.isPrinterReady()) {
					// intValue truncates, while the price view rounds. For example, a number of
					// 12.7 is sent as "12" but displayed as "13".
					new ConfirmDialog(context, String.valueOf(offer.getDoc().intValue()),
							code + "", false, true).show();
				} else {
					new MessageDialog(context, context.getString(R.string.printer_error),
							context.getString(R.string.dismiss)).show();
				}
			} else {
				new MessageDialog(context, context.getString(R.string.aprint_error),
						context.getString(R.string.dismiss)).show();
			}
			break;
		}
		}
		// Every click, the print button included, goes on to BaseDialog's handling after the
		// switch.
		super.onClick(v);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
		// Rows are cast to StoreTransfer2 and opened with code 416. The title test in onShow only
		// matches 612, so the nested dialog keeps its default title.
		new ItemDetailDialog(this.getContext(), R.layout.dialog_product,
				(StoreTransfer2) offerAdapter.getItem(position), 416).show();
	}

	@Override
	public final void onShow(DialogInterface dialogInterface) {
		// Only this code changes the title. Any other code leaves the layout's text as it is.
		if (code == 612) {
			titleView4.setText(this.getContext().getResources()
					.getString(R.string.stock));
		}
		// %.0f rounds half up to a whole number using the default locale, so 1234.5 becomes
		// "1235". getDoc must be a floating type, because %.0f rejects integers at runtime.
		priceView.setText(String.format("%.0f", offer.getDoc()));
		nameView.setText(offer.getDate());
		amountView.setText(String.format("%.0f", offer.getQuantity()));

		// Double.compare orders -0.0 below 0.0, so a money value of -0.0 is also shown in red. NaN
		// compares above zero and stays grey.
		if (Double.compare(offer.getMoney(), 0.0) < 0) {
			ratioView.setTextColor(Color.RED);
		} else {
			ratioView.setTextColor(Color.parseColor("#555555"));
		}

		if (Double.compare(offer.getQuantity(), 0.0) < 0) {
			amountView.setTextColor(Color.RED);
		} else {
			amountView.setTextColor(Color.BLACK);
		}

		// Two decimals rounded half up in the default locale, so -3.456 shows as "-3.46" in red.
		ratioView.setText(String.format("%.2f", offer.getMoney()));
		// A new adapter and a new task are made on every show, so showing the dialog again fills a
		// fresh list.
		offerAdapter = new ProductAdapter(this.getContext(), 2131427425,
				null);
		offerList.setAdapter(offerAdapter);
		offerTask = new OpenOrdersLoader2(this.getContext(),
				offerAdapter);
		// getCode must also be a floating type, for the same reason as getDoc. A code of 1234.0 is
		// sent as "1234".
		offerTask.execute(new String[]{String.format("%.0f",
				offer.getCode())});
	}
}
