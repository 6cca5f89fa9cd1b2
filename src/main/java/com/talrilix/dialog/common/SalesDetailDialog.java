/*
 * Shows one store's sales breakdown for one day, with a date row that steps through days and a
 * store row that steps through the store list handed in. Each step or date pick requests the
 * selected store's sales for the calendar date. DetailCallback then fills the header and installs
 * a DetailAdapter. calendar, header, list, detailAdapter and datePicker are package-visible so the
 * callback and listeners can change them.
 */
package com.talrilix.dialog.common;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.charts.RowActionListener;
import com.talrilix.charts.RowHolder;
import com.talrilix.dialogs.BaseDialog;
import com.talrilix.net.ApiClient;
import com.talrilix.prefs.FormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class SalesDetailDialog extends BaseDialog implements DialogInterface.OnShowListener, RowActionListener {
	private RowHolder prevNavigator;
	private RowHolder nextNavigator;
	private TextView titleView3;

	/**
	 * Stores are cast to StoreInfo when read, and selectedIndex points into this list.
	 */
	private List items = new ArrayList();
	private int selectedIndex = 0;
	Calendar calendar = Calendar.getInstance();
	View header;

	/**
	 * Constructs the dialog.
	 */
	public SalesDetailDialog(final Context context, int index, List itemz, Date date) {
		super(context, 2130903117);
		super.setWindowSize(327, 17);
		this.items = itemz;
		this.selectedIndex = index;
		// A null date keeps the current time in the calendar.
		if (date != null) {
			calendar.setTime(date);
		}
		setOnShowListener(this);
	}

	private void loadDetails(String name) {
		ApiClient apiClient = ApiClient.create();
		showLoading();
		apiClient.fetchStoreSales(calendar.getTime(), name, new DetailCallback(this));
	}

	/**
	 * Returns the selected store's code as text, or null for a null or empty list. Indexes below 1
	 * or past the end read item 0. For example, index 5 with 3 items reads item 0, while
	 * selectedIndex itself stays unchanged.
	 */
	final String getSelectedLabel() {
		String selected = null;
		if (items != null && items.size() > 0) {
			int index = 0;
			if (selectedIndex > 0 && selectedIndex < items.size()) {
				index = selectedIndex;
			}
			Object obj = items.get(index);
			selected = new StringBuilder().append(((com.talrilix.model.StoreInfo) obj).storeCode).toString();
		}
		return selected;
	}

	final void updateDateText() {
		// The pattern is day/month/year followed by the full weekday name, formatted in the
		// default locale.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy EEEE");
		String date = format.format(calendar.getTime());

		prevNavigator.setTitle(date);
	}

	/**
	 * Resets an index past the end to 0, passes whether a previous and a next store exist to
	 * setButtonsVisible, and shows the store name. For example, index 0 of 3 stores gives false,
	 * true.
	 */
	private void updateNavigation() {
		if (items != null && items.size() > 0) {
			if (selectedIndex >= items.size()) {
				selectedIndex = 0;
			}
			boolean prev = selectedIndex != 0;
			boolean next = selectedIndex != items.size() - 1;
			nextNavigator.setButtonsVisible(prev, next);
			Object element = items.get(selectedIndex);

			String tooltip = FormatUtils.trimOrEmpty(((com.talrilix.model.StoreInfo) element).storeName);

			nextNavigator.setTitle(tooltip);
		} else {
			nextNavigator.setTitle("");
		}
	}

	/* @see com.talrilix.charts.RowActionListener#onFirstAction(com.talrilix.charts.RowHolder) */
	@Override
	public final void onFirstAction(RowHolder row) {
		// On the date row the first action moves one day forward. On the store row it moves to the
		// next store unless the last one is already selected.
		if (row == prevNavigator) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			updateDateText();
		} else if (row == nextNavigator) {
			if (selectedIndex < items.size() - 1) {
				selectedIndex++;
				updateNavigation();
			}
		}
		// Reloads in every case, including when the store index could not move.
		loadDetails(getSelectedLabel());
	}

	/* @see com.talrilix.charts.RowActionListener#onSecondAction(com.talrilix.charts.RowHolder) */
	@Override
	public final void onSecondAction(RowHolder row) {
		// On the date row the second action moves back one day. On the store row it moves to the
		// previous store when one exists.
		if (row == prevNavigator) {
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			updateDateText();
		} else if (row == nextNavigator) {
			if (selectedIndex > 0) {
				selectedIndex--;
				updateNavigation();
                Object o = items.get(selectedIndex);
				loadDetails(new StringBuilder().append(((com.talrilix.model.StoreInfo) o).storeCode).toString());
			}
		}
		loadDetails(getSelectedLabel());
	}

	ListView list;
	DetailAdapter detailAdapter;
	DatePickerDialog datePicker;
	
	/* @see android.content.DialogInterface.OnShowListener#onShow(android.content.DialogInterface) */
	@Override
	public final void onShow(DialogInterface dialog) {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		// The header is inflated here, but only DetailCallback attaches it, once data arrives.
		header = inflater.inflate(2130903161, null);
		list = (ListView) findViewById(R.id.list);
		findViewById(R.id.title_close_button);
		titleView3 = (TextView) findViewById(R.id.title_back);
		prevNavigator = new RowHolder(findViewById(R.id.nav_prev));
		nextNavigator = new RowHolder(findViewById(R.id.nav_next));
		nextNavigator.setHighlight(-8421505);
		prevNavigator.setListener(this);
		nextNavigator.setListener(this);
		// The view with the title close button id opens the date picker.
		findViewById(R.id.title_close_button).setOnClickListener(new DetailDateClickListener(this));

		titleView3.setText("Sales details");
		updateDateText();
		updateNavigation();

		// First load, for the store chosen when the dialog was opened.
		loadDetails(getSelectedLabel());
	}
}
