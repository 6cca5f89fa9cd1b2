/*
 * Shows SaleLine records as seven-column rows and reports column sums to an ItemsDialog. The
 * notifyDataSetChanged override is the hub: addItems appends a batch and calls it, it sums every
 * item, passes the six totals to the dialog's setSummary and only then lets SimpleAdapter notify
 * the attached list. getView fills rows through a TotalsRowHolder stored in each row's tag, and
 * the loading flag and getLastItem are exposed for callers.
 */
package com.talrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.dialog.common.ItemsDialog;
import com.talrilix.model.SaleLine;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;

public final class TotalsAdapter extends SimpleAdapter {
	
	private ArrayList items = null; 
	private Context context = null;
	private boolean loading = false;
	
	// summary listener
	private ItemsDialog totalsListener = null;
	
	/**
	 * Creates an empty adapter; the passed resource id and list are not used
	 */
	public TotalsAdapter(Context context, int textViewResourceId, ArrayList items, ItemsDialog totalsListener) {
		super(context, null, R.id.header_list, null, null);
		
		if (this.items == null)
			this.items = new ArrayList(0);

		this.context = context;
		// Required by notifyDataSetChanged, which calls setSummary on it every time without a null
		// check.
		this.totalsListener = totalsListener;
	}
			
	/**
	 * Adds new items to this adapter
	 */
	public void addItems(ArrayList items) {
		
		this.items.addAll(items);
		notifyDataSetChanged();
	}
		
	/**
	 * Flags this adapter as loading
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
	}
	
	/**
	 * Checks if this adapter is loading
	 */
	public boolean isLoading() {
		return this.loading;
	}
	
	/**
	 * Returns last item
	 */
	public SaleLine getLastItem() {
		
		// Throws IndexOutOfBoundsException when the list is empty, since the index is -1.
		return (SaleLine) this.items.get(this.items.size() - 1);
	}
	
	/* (non-Javadoc)
	 * @see android.widget.SpinnerAdapter#getCount()
	 */
	@Override
	public int getCount() {
	
		return this.items.size();
	}
	
	/* (non-Javadoc)
	 * @see android.widget.SpinnerAdapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		
		return this.items.get(position);
	}
	
	/* (non-Javadoc)
	 * @see android.widget.SpinnerAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.SpinnerAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View reused, ViewGroup parent) {
		
		View row = reused;
		TotalsRowHolder holder = null;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
		if (row == null) {

			row = inflater.inflate(R.layout.totals_row_list, parent, false);
						
			holder = new TotalsRowHolder();
			
			holder.text1 = (TextView) row.findViewById(R.id.code_name);
			holder.text2 = (TextView) row.findViewById(R.id.cnt_workers);
			holder.text3 = (TextView) row.findViewById(R.id.last_eska_h);
			holder.text4 = (TextView) row.findViewById(R.id.money);
			holder.text5 = (TextView) row.findViewById(R.id.acz_rev);
			holder.text6 = (TextView) row.findViewById(R.id.acz_scm_y);
			holder.text7 = (TextView) row.findViewById(R.id.acz_scm_lw);
			
			row.setTag(holder);
			
		} else {
			
		    holder = (TotalsRowHolder) row.getTag();
		}
			
		// The first column joins code and name, e.g. code "A1" and name "North" show as "A1 &
		// North".
		holder.text1.setText(((SaleLine) this.items.get(position)).getCode() + " & " + ((SaleLine) this.items.get(position)).getName());
		holder.text2.setText(((SaleLine) this.items.get(position)).getCntWorkers().toString());
		// A zero getLastEskaH value shows as a blank cell; any other value prints through
		// toString, e.g. 12 becomes "12".
		holder.text3.setText(((SaleLine) this.items.get(position)).getLastEskaH() == 0? "" : ((SaleLine) this.items.get(position)).getLastEskaH().toString());
		holder.text4.setText(String.format("%.2f", ((SaleLine) this.items.get(position)).getMoney()));
		// Percent columns take two decimals and a literal % sign, e.g. 12.5 becomes "12.50%".
		holder.text5.setText(String.format("%.2f", ((SaleLine) this.items.get(position)).getAczRev()) + "%" );
		holder.text6.setText(String.format("%.2f", ((SaleLine) this.items.get(position)).getAczScmY()) + "%" );
		holder.text7.setText(String.format("%.2f", ((SaleLine) this.items.get(position)).getAczScmLW()) + "%" );
		
		row.setBackgroundResource((position % 2 == 0)? IconSet.getIconOne() : IconSet.getIconTwo());
				
		return row;
	}
	
	/**
	 * Sets totals to receiver
	 */
	@Override
	public void notifyDataSetChanged() {
		
		Long totalCntWorkers = 0L;
		Long totalLastEskaH = 0L;
		Double totalMoney = 0.0;
		Double totalAczRev = 0.0;
		Double totalAczScmY = 0.0;
		Double totalAczScmLW = 0.0;
		
		// Every item is added in, and on an empty list all six totals stay zero; getCntWorkers and
		// getLastEskaH return objects that are unboxed here, so a null from either throws
		// NullPointerException.
		for (SaleLine saleLine : (ArrayList<SaleLine>) this.items) {
			
			totalCntWorkers += saleLine.getCntWorkers();
			totalLastEskaH += saleLine.getLastEskaH();
			totalMoney += saleLine.getMoney();
			// Percentages are summed, not averaged: lines with 10.0 and 5.0 give a total of 15.0.
			totalAczRev += saleLine.getAczRev();
			totalAczScmY += saleLine.getAczScmY();
			totalAczScmLW += saleLine.getAczScmLW();
		}
		
		this.totalsListener.setSummary(
				totalCntWorkers, 
				totalLastEskaH, 
				totalMoney, 
				totalAczRev, 
				totalAczScmY, 
				totalAczScmLW);
		
		// super runs last so the dialog already holds the new totals when the list redraws.
		super.notifyDataSetChanged();
	}
}
