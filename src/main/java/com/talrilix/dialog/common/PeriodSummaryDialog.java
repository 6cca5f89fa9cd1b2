/*
 * Shows sales totals for the day, week, month and year around a chosen date. On show it installs a
 * SummaryAdapter with empty totals and then fetches totals for the calendar's date, which
 * SummaryCallback places into the adapter. The title-bar button opens a date picker whose choice
 * triggers a reload. Tapping the first row opens the sales list for that date.
 */
package com.talrilix.dialog.common;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.dialogs.BaseDialog;
import com.talrilix.model.SalesTotals;
import com.talrilix.net.ApiClient;

import java.util.Calendar;

/**
 * A custom dialog.
 */
public final class PeriodSummaryDialog extends BaseDialog implements DialogInterface.OnShowListener, AdapterView.OnItemClickListener {

	private TextView titleView2;

	private ListView list;

    /**
     * The date whose periods are shown. The picker listeners change it, and SummaryCallback copies
     * it into the adapter.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Constructs the dialog.
     */
    public PeriodSummaryDialog(final Context context) {
    	super(context, 2130903115);
        super.setWindowSize(327, 12);
        setOnShowListener(this);
    }

	/**
	 * Package-visible so that SummaryDateSetListener can reload after changing the calendar.
	 */
	protected final void loadSales() {
		showLoading();
		ApiClient apiClient = ApiClient.create();
		apiClient.fetchSales(calendar.getTime(), new SummaryCallback(this));
	}

	/* @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long) */
	@Override
	public final void onItemClick(AdapterView arg0, View arg1, int index, long arg3) {
		// SummaryAdapter enables only row 0, so only the daily row opens the store list.
		if (index == 0) {
			// daily
			SalesListDialog listDialog = new SalesListDialog(getContext(), calendar.getTime());
			listDialog.show();
		}
	}
	
	private Button closeButton;
	
    SummaryAdapter adapter;
    DatePickerDialog datePicker;
    
    /* @see android.content.DialogInterface.OnShowListener#onShow(android.content.DialogInterface) */
	@Override
	public final void onShow(DialogInterface dialog) {
        list = (ListView) findViewById(R.id.list);
        titleView2 = (TextView) findViewById(R.id.title_back);
        closeButton = (Button) findViewById(R.id.title_close_button);
        closeButton.setOnClickListener(new PickDateClickListener(this));

		titleView2.setText("Today sales");
		
        // Empty totals let the four rows draw with their dates before the fetch returns.
        adapter = new SummaryAdapter(getContext(), new SalesTotals(), calendar.getTime());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        
        loadSales();
    }

}
