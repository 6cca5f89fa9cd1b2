/*
 * Renders order lines as summary rows with seven text columns: display code, name, unit, price,
 * quantity, weight and a signed value taken from the note. Rows come only from addItems. getView
 * fills a recycled or fresh row through a SummaryRowHolder kept in the view tag. In each column a
 * missing or zero value clears the cell, but only when the cell is not already empty, and negative
 * amounts turn red.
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
import com.talrilix.model.OrderItem;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.DebugFlags;
import com.talrilix.prefs.FormatUtils;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;

public final class ProductAdapter extends SimpleAdapter {
	
	private ArrayList items 		 = null;
	private SummaryRowHolder holder 	 = null;
	private LayoutInflater inflater  = null;
	
	public ProductAdapter(final Context context, final int resourceId, final ArrayList items) {
		// Null data and mappings, so the overrides serve the rows.
		super(context, null, R.id.summary_unit, null, null);
		// Starts empty regardless of the items argument.
		this.items 	= null;
		
		if (this.items == null) {
			this.items = new ArrayList(0);
		}
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** Add Items to the list. */
	public final void addItems(final ArrayList newItems) {
		this.items.addAll(newItems);
		
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View currentConvertView, final ViewGroup parent) {
		View currentView = null;

		if (currentConvertView != null) {
			currentView = currentConvertView;
		} else {
			currentView = inflater.inflate(R.layout.list_item_summary, parent, false);
			holder = new SummaryRowHolder();
			
		    holder.text1 = (TextView) currentView.findViewById(R.id.summary_code);
		    // The selected state lets a TextView scroll long text as a marquee when the layout
		    // uses marquee ellipsizing.
		    holder.text1.setSelected(true);
		    
		    holder.text2 = (TextView) currentView.findViewById(R.id.summary_title);
		    holder.text2.setSelected(true);
		    
		    holder.text3 = (TextView) currentView.findViewById(R.id.summary_unit);
		    holder.text3.setSelected(true);
		    
		    holder.text4 = (TextView) currentView.findViewById(R.id.summary_unit_price);
		    holder.text4.setSelected(true);
		    
		    holder.text5 = (TextView) currentView.findViewById(R.id.summary_quantity);
		    holder.text5.setSelected(true);
		    
		    holder.text6 = (TextView) currentView.findViewById(R.id.summary_weight);
		    holder.text6.setSelected(true);
		    
		    holder.text7 = (TextView) currentView.findViewById(R.id.summary_total);
		    holder.text7.setSelected(true);
		    
			currentView.setTag(holder);
		}

		// The holder is always read back from the tag, so both recycled and new rows are bound
		// through the same code.
		holder = (SummaryRowHolder) currentView.getTag();
		
		
		OrderItem productItem = (OrderItem) this.items.get(position);
		
		// Each column clears its cell when the value is missing, because a recycled view may still
		// hold another row's text.
		if (productItem.getDisplayCode() != null && !productItem.getDisplayCode().isEmpty() ) { 
			holder.text1.setText(productItem.getDisplayCode());
		} else {
			if (!holder.text1.getText().toString().isEmpty()){
				holder.text1.setText("");
			}
		}
		if (productItem.getUnit() != null && !productItem.getUnit().isEmpty() ) { 
			holder.text3.setText(productItem.getUnit());
		}else{
			if (!holder.text3.getText().toString().isEmpty()){
				holder.text3.setText("");
			}
		}
		
		if (productItem.getName() != null && !productItem.getName().isEmpty()) { 
				String inc = productItem.getName();
				
				// With the debug flag on, the alternate name replaces the name.
				if (DebugFlags.enabled) {
					inc = productItem.getAlternateName();
				}
				
				holder.text2.setText(inc);
		}else {
				if (!holder.text2.getText().toString().isEmpty()){
						holder.text2.setText("");
				} 
		} 
		
		
		// Non-zero prices are shown rounded to whole numbers and coloured: -5.4 shows "-5" in red
		// and 7.5 shows "8" in black.
		if (productItem.getPrice() != null && productItem.getPrice() != 0d) {
			if (productItem.getPrice() < 0) {
				holder.text4.setTextColor(Color.RED);
			} else {
				holder.text4.setTextColor(Color.BLACK);
			}
			holder.text4.setText(String.format("%.0f",productItem.getPrice()));
		} else {
			if (!holder.text4.getText().toString().isEmpty()){
				holder.text4.setText("");
			}
		}
		
		// The quantity appears only when it is non-null and non-zero, formatted by
		// FormatUtils.formatDecimal.
		if (productItem.getQuantity() != null && productItem.getQuantity() != 0) { 
			holder.text5.setText(FormatUtils.formatDecimal(productItem.getQuantity()));
		}else {
			if (!holder.text5.getText().toString().isEmpty()){
				holder.text5.setText("");
			}
		}
		
		// The weight string is shown only when parseDoubleOrZero gives a non-zero value.
		if (productItem.getWeight() != null && !productItem.getWeight().isEmpty() && (AppUtils.parseDoubleOrZero(productItem.getWeight()) != 0)) { 
			holder.text6.setText(productItem.getWeight());
		}else{
			if (!holder.text6.getText().toString().isEmpty()){
				holder.text6.setText("");
			}
		}
		
		// The last column shows the note only when parseDoubleOrZero gives a non-zero number.
		// Double.valueOf then picks the colour: "-40" shows red and "40" black. If it fails to
		// parse, the value falls back to 0, which is black.
		if (productItem.getNote() != null && !productItem.getNote().isEmpty() && (AppUtils.parseDoubleOrZero(productItem.getNote()) != 0)) {
			double val;
			try {
				val = (Double.valueOf(productItem.getNote()));
			} catch (NumberFormatException e) {
				val = 0;
			}
			
			if (Double.compare(val,0)<0) {
				holder.text7.setTextColor(Color.RED);
			} else {
				holder.text7.setTextColor(Color.BLACK);
			}
			holder.text7.setText(productItem.getNote());
		}else{
			if (!holder.text7.getText().toString().isEmpty()){
				holder.text7.setText("");
			}
		}
		
		// Even rows get icon one and odd rows get icon two.
		currentView.setBackgroundResource((position % 2 == 0) ? IconSet.getIconOne() : IconSet.getIconTwo());
		return currentView;
	}
}
