/*
 * Lists each store's sales for one day and pages in further stores as rows are bound. On show it
 * wires a date row whose two actions step the day forward and back, a title-bar button that opens
 * a date picker, and row taps that open SalesDetailDialog. Each date change reloads from the first
 * page through ListCallback with overwrite set. The header, list, adapter, calendar and picker are
 * package-visible so the callback, adapter and listeners can update them.
 */
package com.talrilix.dialog.common;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.charts.RowActionListener;
import com.talrilix.charts.RowHolder;
import com.talrilix.dialogs.BaseDialog;
import com.talrilix.model.StoreInfo;
import com.talrilix.net.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A custom dialog.
 */
public final class SalesListDialog extends BaseDialog implements DialogInterface.OnShowListener, AdapterView.OnItemClickListener, RowActionListener {

	private RowHolder dateNavigator;

	/**
	 * The day being listed, which ListAdapter also reads for next-page requests.
	 */
	Calendar calendar = Calendar.getInstance();

	View header;

	DatePickerDialog datePicker;

	/**
	 * Constructs the dialog.
	 */
	public SalesListDialog(final Context context, Date date) {
		super(context, 2130903116);
		super.setWindowSize(327, 12);
		setOnShowListener(this);
		if (date != null) {
			calendar.setTime(date);
		}
	}

	/**
	 * A null startId asks for the first page, and overwrite tells ListCallback whether to rebuild
	 * the list or append to it.
	 */
	private void loadList(String startId, boolean overwrite) {
		showLoading();
		ApiClient apiClient = ApiClient.create();
		apiClient.fetchSalesReport(calendar.getTime(), startId, new ListCallback(this, overwrite));
	}

	final void updateDateText() {
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy EEEE");
		String date = format.format(calendar.getTime());
		dateNavigator.setTitle(date);
	}

	/* @see com.talrilix.charts.RowActionListener#onFirstAction(com.talrilix.charts.RowHolder) */
	@Override
	public final void onFirstAction(RowHolder row) {
		// Only the date row reports to this listener, so the row argument is not checked.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		updateDateText();
		loadList(null, true);
	}

	/* @see com.talrilix.charts.RowActionListener#onSecondAction(com.talrilix.charts.RowHolder) */
	@Override
	public final void onSecondAction(RowHolder row) {
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		updateDateText();
		loadList(null, true);
	}

    ListView list;
	ListAdapter adapter;
	
	/* @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long) */
	@Override
    public final void onItemClick(AdapterView arg0, View arg1, int index, long arg3) {
		// The list has a header at position 0, so subtracting one turns the tapped position into
		// an index into adapter.items. For example, tapping position 3 selects item 2.
		int adjusted = index - 1;
		// getItemAtPosition accounts for the header and returns null for it, since the header was
		// added without data, so a header tap opens nothing.
		StoreInfo item = (StoreInfo) arg0.getItemAtPosition(index);
		if (item != null) {
			// The detail dialog receives the adapter's live list, so it sees every page loaded so
			// far.
			SalesDetailDialog detailsDialog = new SalesDetailDialog(getContext(), adjusted, adapter.items, calendar.getTime());
			detailsDialog.show();
		}
    }

	/* @see android.content.DialogInterface.OnShowListener#onShow(android.content.DialogInterface) */
	@Override
	public final void onShow(DialogInterface dialog) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
		header = inflater.inflate(2130903161, null);
		
		// With an empty view set, the list shows that view while it has no adapter or no rows.
		list = (ListView) findViewById(android.R.id.list);
        list.setEmptyView(findViewById(android.R.id.empty));
        dateNavigator = new RowHolder(findViewById(R.id.nav_prev));
        list.setOnItemClickListener(this);
        dateNavigator.setListener(this);
        findViewById(R.id.title_close_button).setOnClickListener(new ListDateClickListener(this));

        ((TextView) findViewById(R.id.title_back)).setText("Sales");

		// updateDateText needs dateNavigator, so it can run only after that row is created above.
		updateDateText();
		loadList(null, true);
		
    }
}
