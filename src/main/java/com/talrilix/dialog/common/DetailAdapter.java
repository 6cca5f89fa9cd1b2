/*
 * Shows two fixed rows for one store's sales breakdown: the first holds the other, credit and cash
 * amounts, and the second shows each of them as a share of total sales. DetailCallback builds it
 * from a fetched SalesByStoreDetails and sets it on the SalesDetailDialog list, below the header
 * that labels the three columns.
 */
package com.talrilix.dialog.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.Params;
import com.talrilix.model.SalesByStoreDetails;
import com.talrilix.prefs.FormatUtils;

final class DetailAdapter extends BaseAdapter {
	public DetailAdapter(SalesDetailDialog mainDialog, Context context, SalesByStoreDetails details) {
		inflater = LayoutInflater.from(context);
		this.details = details;
	}
	
	private LayoutInflater inflater;
	/**
	 * The details shown in both rows; this field is private, so new data arrives only through a
	 * new adapter that DetailCallback creates.
	 */
	private SalesByStoreDetails details;

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		// There are always two rows, whatever details holds: row 0 is amounts and row 1 is
		// percentages.
		return 2;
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
		DetailViewHolder holder;
		// On first use the row is inflated and its three text views are cached in a holder.
		// Recycled views reuse the holder from their tag, so findViewById runs once per view.
		if (view == null) {
			view = inflater.inflate(2130903160, null);
			holder = new DetailViewHolder();
			holder.firstText = (TextView) view.findViewById(R.id.firstText);
			holder.secondText = (TextView) view.findViewById(R.id.secondText);
			holder.thirdText = (TextView) view.findViewById(R.id.thirdText);
			view.setTag(holder);
		} else {
			holder = (DetailViewHolder) view.getTag();
		}

		switch (position) {
			case 0: // amounts
				holder.firstText.setText(FormatUtils.formatDecimal(details.salesInfo.totalOther));
				holder.secondText.setText(FormatUtils.formatDecimal(details.salesInfo.totalCredit));
				holder.thirdText.setText(FormatUtils.formatDecimal(details.salesInfo.totalCash));
				break;
			case 1: // percentages
				SalesByStoreDetails summary = details;
				Double total = summary.salesInfo.totalSales;
				// A null or zero total blanks the percentage row instead of dividing. For example,
				// a total of 200 with cash 50 passes 50 / 200 = 0.25 to formatPercent.
				if (total == null || total == 0) {
					holder.firstText.setText("");
					holder.secondText.setText("");
					holder.thirdText.setText("");
				} else {

					holder.firstText.setText(FormatUtils.formatPercent(summary.salesInfo.totalOther / total));
					holder.secondText.setText(FormatUtils.formatPercent(summary.salesInfo.totalCredit / total));
					holder.thirdText.setText(FormatUtils.formatPercent(summary.salesInfo.totalCash / total));
				}

				break;
			default:
				break;
		}

		return view;
	}
}
