/*
 * Shows store item balances page by page and asks for the next page when the last row is drawn.
 * setSource appends each result's table to the accumulated rows and records the result, whose
 * hasMoreRows flag decides whether more rows are requested. Drawing the final row calls the
 * SelectionListener with that row's code and sets pending, which blocks further requests until the
 * next setSource clears it.
 */
package com.talrilix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrilix.model.StoreItemBalance;
import com.talrilix.net.ItemsBalanceByStoreResult;

import java.util.ArrayList;
import java.util.List;

public final class LoadMoreAdapter extends BaseAdapter {

	private List items = null;
	private LayoutInflater inflater = null;
	private ItemsBalanceByStoreResult source = null;
	private SelectionListener listener = null;
	/**
	 * True from the moment a page is requested until setSource delivers the next result; it stops
	 * repeated draws of the last row from firing duplicate requests.
	 */
	private boolean pending = false;

	public LoadMoreAdapter(Context context, ItemsBalanceByStoreResult source, SelectionListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
		setSource(source);
	}
	
	public final void setSource(ItemsBalanceByStoreResult value) {
		// A null result adds no rows and keeps those already loaded, but it still replaces source,
		// so no page is requested again until a non-null result that has more rows arrives.
		if (value != null) {
			if (this.items == null) {
				this.items = new ArrayList(value.getTable());
			} else {
				this.items.addAll(value.getTable());
			}
		}
		this.source = value;
		this.pending = false;
		notifyDataSetChanged();
	}

    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    public final Object getItem(int position) {
		// Returns null for a position at or past the end, or before any data has arrived, so
		// getView can skip binding.
		return items != null && position < items.size() ? items.get(position) : null;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
		View currentView = null;
		FooterViewHolder holder = null;
			
		if (convertView != null) {
			currentView = convertView;
			holder = (FooterViewHolder)currentView.getTag();
		} else {
            currentView = this.inflater.inflate(2130903139, null);
			
            holder = new FooterViewHolder();
            holder.titleText = (TextView)currentView.findViewById(2131427442);
            holder.amountText = (TextView)currentView.findViewById(2131427443);
			
        	currentView.setTag(holder);
		}

		StoreItemBalance transfer = (StoreItemBalance)this.getItem(position);
		
        if (transfer != null) {
			holder.titleText.setText(transfer.getName());
			// A negative balance is shown in red, and a null or non-negative one in black; both
			// colours are set because views are recycled.
			if (transfer.getBalance() != null && transfer.getBalance().doubleValue() < 0.0) {
				holder.amountText.setTextColor(Color.RED);
			} else {
				holder.amountText.setTextColor(Color.BLACK);
			}
			holder.amountText.setText(com.talrilix.prefs.FormatUtils.formatDecimal(transfer.getBalance()));
        }
		
		currentView.setBackgroundResource(position % 2 == 0 ? com.talrilix.prefs.IconSet.getIconOne() : com.talrilix.prefs.IconSet.getIconTwo());		
		
		// the last row asks the listener for the next page
		if (position == getCount() - 1 && this.source != null && this.source.getHasMoreRows().booleanValue() && !this.pending && listener != null && (StoreItemBalance)getItem(getCount() - 1) != null) {
			// For example, with 50 rows and hasMoreRows true, drawing row 49 sets pending and
			// passes row 49's code; setSource then appends the next table and resets pending.
			this.pending = true;
			this.listener.onItemSelected(((StoreItemBalance)getItem(getCount() - 1)).getCode());
		}

		return currentView;
    }	

}
