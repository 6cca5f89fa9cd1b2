/*
 * Shows four fixed rows for one date: its day, week, month and year. Each row takes the matching
 * sales total from SalesTotals and turns the ashrai, check and cash totals into shares of that
 * period's sales before formatting. SummaryCallback replaces summary and date and then calls
 * notifyDataSetChanged.
 */
package com.talrilix.dialog.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.SalesTotals;
import com.talrilix.prefs.FormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class SummaryAdapter extends BaseAdapter {
	public SummaryAdapter(Context context, SalesTotals totals, Date date) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.summary = totals;
		this.date = date;
	}
	
	/**
	 * Package-visible so that SummaryCallback can swap the data in place.
	 */
	Date date;
	SalesTotals summary;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * One formatter serves every row. Each case applies its own pattern before formatting, so a
	 * pattern set for an earlier row never carries over to the next.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat();

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		// There are always four rows: day, week, month and year.
		return 4;
	}

	/**
	 * @see android.widget.Adapter#isEnabled(int)
	 */
	@Override
	public final boolean isEnabled(final int position) {
		// Only the day row is clickable, and PeriodSummaryDialog opens the store list from it.
		return position == 0;
	}

	/**
	 * @see android.widget.AbsListView#areAllItemsEnabled()
	 */
	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}

	/* @see android.widget.Adapter#getItem(int) */
	@Override
	public final Object getItem(int arg0) {
		return null;
	}

	/* @see android.widget.Adapter#getItemId(int) */
	@Override
	public final long getItemId(int arg0) {
		return 0;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(final int position, View view, final ViewGroup parent) {
		SummaryViewHolder holder;
		if (view == null) {
			view = inflater.inflate(2130903159, null);
			holder = new SummaryViewHolder();
			holder.dateText = (TextView) view.findViewById(R.id.dateText);
			holder.salesText = (TextView) view.findViewById(R.id.salesText);
			holder.ashraiText = (TextView) view.findViewById(R.id.ashraiText);
			holder.checkText = (TextView) view.findViewById(R.id.checkText);
			holder.cashText = (TextView) view.findViewById(R.id.cashText);
			view.setTag(holder);
		} else {
			holder = (SummaryViewHolder) view.getTag();
		}

		// These start as null, so a null summary or an unknown position leaves all four values
		// null for the formatters.
		Double sales = null;
		Double ashrai = null;
		Double check = null;
		Double cash = null;
		switch (position) {
			case 0:
				dateFormat.applyPattern("dd/MM/yyyy");
				holder.dateText.setText(dateFormat.format(date));
				if (summary != null) { // day
					sales = summary.getTotalSales();
					ashrai = summary.getTotalAshrai();
					check = summary.getTotalCheck();
					cash = summary.getTotalCash();
				}
				break;
			case 1:
				// Pattern w gives the week of the year, which is then inserted into a string
				// resource.
				dateFormat.applyPattern("w");
				holder.dateText.setText(context.getString(2131100111, dateFormat.format(date)));
				if (summary != null) { // week
					sales = summary.getTotalSalesW();
					ashrai = summary.getTotalAshraiW();
					check = summary.getTotalCheckW();
					cash = summary.getTotalCashW();
				}
				break;
			case 2:
				dateFormat.applyPattern("MM/yyyy");
				holder.dateText.setText(dateFormat.format(date));
				if (summary != null) { // month
					sales = summary.getTotalSalesM();
					ashrai = summary.getTotalAshraiM();
					check = summary.getTotalCheckM();
					cash = summary.getTotalCashM();
				}
				break;
			case 3:
				dateFormat.applyPattern("yyyy");
				holder.dateText.setText(dateFormat.format(date));
				if (summary != null) { // year
					sales = summary.getTotalSalesY();
					ashrai = summary.getTotalAshraiY();
					check = summary.getTotalCheckY();
					cash = summary.getTotalCashY();
				}
				break;
			default:
				break;
		}

		// percentages!
		if (sales != null) {
			if (ashrai != null && ashrai != 0) {
				ashrai /= sales;
			}
			if (check != null && check != 0) {
				check /= sales;
			}
			if (cash != null && cash != 0) {
				cash /= sales;
			}
		}
		String aVal = FormatUtils.formatDecimal(sales);
		String bText = context.getString(2131100105, FormatUtils.formatPercent(ashrai));
		String cText = context.getString(2131100107, FormatUtils.formatPercent(cash));
		String dText = context.getString(2131100108, FormatUtils.formatPercent(check));

		holder.salesText.setText(aVal);
		holder.ashraiText.setText(bText);
		holder.cashText.setText(cText);
		holder.checkText.setText(dText);

		return view;

	}
}
