/*
 * Shows SaleLine records as rows of eight text fields, keeping its own ArrayList rather than the
 * data handed to SimpleAdapter. Callers append batches through addItems, which notifies the
 * attached list; the list then calls getCount and getView, and getView fills a recycled or newly
 * inflated row through a DetailRowHolder2 kept in the row's tag. Every field, text colour and
 * stripe is rewritten on each call, so nothing from a row's previous position survives reuse.
 */
package com.talrilix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.SaleLine;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;

public final class DetailRowAdapter extends SimpleAdapter {
	
	/**
	 * Raw list of SaleLine objects; getView casts each element, so anything else added throws
	 * ClassCastException when drawn.
	 */
	private ArrayList items = null; 
	private Context context = null;
	
	/**
	 * Creates an empty adapter; the passed resource id and list are not used
	 */
	public DetailRowAdapter(Context context, int textViewResourceId, ArrayList items) {
		super(context, null, R.id.last_eska_h, null, null);
		
		// The field is always null here, so the adapter starts with its own empty list and the
		// items argument is never copied in.
		if (this.items == null)
			this.items = new ArrayList(0);

		this.context = context;
	}
			
	/**
	 * Adds new items to this adapter
	 */
	public void addItems(ArrayList items) {
		
		this.items.addAll(items);
		super.notifyDataSetChanged();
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
		// Positions serve as ids; they stay valid because this class only ever appends items.
		return position;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.SpinnerAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View reused, ViewGroup parent) {
		
		View row = reused;
		DetailRowHolder2 holder = null;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
		// Nothing to recycle: inflate the layout once and cache its eight views in a holder stored
		// as the tag, so later reuses skip findViewById.
		if (row == null) {

			row = inflater.inflate(R.layout.detail_row_list, parent, false);
						
			holder = new DetailRowHolder2();
			
			holder.text1 = (TextView) row.findViewById(R.id.date);
			holder.text2 = (TextView) row.findViewById(R.id.type);
			holder.text3 = (TextView) row.findViewById(R.id.document);
			holder.text4 = (TextView) row.findViewById(R.id.line);
			holder.text5 = (TextView) row.findViewById(R.id.quantity);
			holder.text6 = (TextView) row.findViewById(R.id.price);
			holder.text7 = (TextView) row.findViewById(R.id.discount);
			holder.text8 = (TextView) row.findViewById(R.id.money);
			
			row.setTag(holder);
			
		} else {
			
		    holder = (DetailRowHolder2) row.getTag();
		}
		
		holder.text1.setText(((SaleLine) this.items.get(position)).getByDate());
		holder.text2.setText(((SaleLine) this.items.get(position)).getType());
		holder.text3.setText(((SaleLine) this.items.get(position)).getDocument());
		holder.text4.setText(((SaleLine) this.items.get(position)).getLine());			
	
		// Quantity and money print with two decimals in the default locale, e.g. 3.5 becomes
		// "3.50"; price is set as returned.
		holder.text5.setText(String.format("%.2f", ((SaleLine) this.items.get(position)).getQuantity()));
		holder.text6.setText(((SaleLine) this.items.get(position)).getPrice());			
		holder.text8.setText(String.format("%.2f", ((SaleLine) this.items.get(position)).getMoney()));			
	
		// Only the exact string "0.0" is blanked; any other discount text is shown unchanged.
		if (!((SaleLine) this.items.get(position)).getDiscount().equals("0.0")) {
			
			holder.text7.setText(((SaleLine) this.items.get(position)).getDiscount());			
			
		} else {
			
			holder.text7.setText("");
		}
		
		// Both branches set a colour because a recycled row may still carry red from a negative
		// value at its old position.
		if (((SaleLine) this.items.get(position)).getQuantity() < 0)
			holder.text5.setTextColor(Color.RED);
		else
			holder.text5.setTextColor(Color.BLACK);

		if (((SaleLine) this.items.get(position)).getMoney() < 0) 
			holder.text8.setTextColor(Color.RED);
		else
			holder.text8.setTextColor(Color.BLACK);
		
		// Positions 0, 2, 4 take IconSet.getIconOne() and odd positions take getIconTwo().
		row.setBackgroundResource((position % 2 == 0)? IconSet.getIconOne() : IconSet.getIconTwo());
				
		return row;
	}
}
