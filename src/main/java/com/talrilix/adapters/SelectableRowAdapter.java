/*
 * Shows Document records as striped rows of five text fields and highlights one chosen position.
 * Items arrive in batches through addItems; reload clears the list and starts an ItemListTask
 * handed this adapter, while getLastItem and the loading flag are exposed for callers. getView
 * reuses rows through a SelectableRowHolder kept in the row's tag, then applies either the
 * highlight or the normal stripe and colours, so the result depends on selectedIndex when the row
 * is drawn.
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
import com.talrilix.model.Document;
import com.talrilix.prefs.IconSet;
import com.talrilix.tasks.ItemListTask;

import java.util.ArrayList;

public final class SelectableRowAdapter extends SimpleAdapter {
	
	/**
	 * -1 matches no position, since positions start at 0, so no row is highlighted until
	 * setSelectedIndex is called.
	 */
	private int selectedIndex = -1;
	
	private ArrayList items = null; 
	private Context context = null;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private boolean loading = false;
	
	/**
	 * Creates an empty adapter; the passed resource id and list are not used
	 */
	public SelectableRowAdapter(Context context, int textViewResourceId, ArrayList items) {
		super(context, null, R.id.last_eska_h, null, null);
		
		if (this.items == null)
			this.items = new ArrayList(0);

		this.context = context;
	}
	
	/**
	 * Sets selected row
	 */
	public void setSelectedIndex(int position) {
		
		// No notify is sent, so the highlight moves only when rows are next drawn, for example
		// after notifyDataSetChanged or scrolling.
		this.selectedIndex = position;
	}
		
	/**
	 * Adds new items to this adapter
	 */
	public void addItems(ArrayList items) {
		
		this.items.addAll(items);
		super.notifyDataSetChanged();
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
	public Document getLastItem() {
		
		// On an empty list the index is -1 and get throws IndexOutOfBoundsException, so callers
		// need at least one item.
		return (Document) this.items.get(this.items.size() - 1);
	}
	
	/**
	 * Clears item array list
	 */
	public void clear() {
		this.items.clear();
		super.notifyDataSetChanged();
	}
	
	/**
	 * Reloads item list
	 */
	public void reload() {
		
		// Clearing comes first and notifies the view, so the list is already empty when the
		// ItemListTask starts.
		this.clear();
		new ItemListTask(this.context, this).execute();
	}
	
	/**
	 * Returns selected index
	 */
	public int getSelectedIndex() {
		return this.selectedIndex;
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
		SelectableRowHolder holder = null;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
		// A new row is inflated once and its five views cached in the tag; each is also set
		// selected, the state a TextView needs for marquee scrolling when its layout asks for it.
		if (row == null) {

			row = inflater.inflate(R.layout.row_list, parent, false);
						
			holder = new SelectableRowHolder();
			
			holder.text1 = (TextView) row.findViewById(R.id.doc_number);
			holder.text1.setSelected(true);
			holder.text2 = (TextView) row.findViewById(R.id.date);
			holder.text2.setSelected(true);
			holder.text3 = (TextView) row.findViewById(R.id.index_code);
			holder.text3.setSelected(true);
			holder.text4 = (TextView) row.findViewById(R.id.index_name);
			holder.text4.setSelected(true);
			holder.text5 = (TextView) row.findViewById(R.id.money);
			holder.text5.setSelected(true);
			
			row.setTag(holder);
			
		} else {
			
		    holder = (SelectableRowHolder) row.getTag();
		}
			
		// Document and index codes print with no decimals, e.g. 1234.0 becomes "1234".
		holder.text1.setText(String.format("%.0f", ((Document) this.items.get(position)).getDocNumber()));
		holder.text2.setText(((Document) this.items.get(position)).getDateDoc());
		holder.text3.setText(String.format("%.0f", ((Document) this.items.get(position)).getIndexCode()));
		holder.text4.setText(((Document) this.items.get(position)).getIndexName());			
		
		if (((Document) this.items.get(position)).getMoney() < 0) 
			holder.text5.setTextColor(Color.RED);
		else
			holder.text5.setTextColor(Color.BLACK);
		
		holder.text5.setText(String.format("%.2f", ((Document) this.items.get(position)).getMoney()));
		
		row.setBackgroundResource((position % 2 == 0)? IconSet.getIconOne() : IconSet.getIconTwo());
		
		TextView text1 = (TextView) row.findViewById(R.id.doc_number);
		TextView text2 = (TextView) row.findViewById(R.id.date);
		TextView text3 = (TextView) row.findViewById(R.id.index_code);
		TextView text4 = (TextView) row.findViewById(R.id.index_name);
		TextView text5 = (TextView) row.findViewById(R.id.money);
		
		// The selected row gets a solid colour and white text. Every other row gets stripes and
		// black text again (red for a negative amount), which resets rows reused from a selected position.
		if (position == this.selectedIndex) { 

			row.setBackgroundColor(Color.parseColor("#318720"));
			
			text1.setTextColor(Color.WHITE);
			text2.setTextColor(Color.WHITE);
			text3.setTextColor(Color.WHITE);
			text4.setTextColor(Color.WHITE);
			text5.setTextColor(Color.WHITE);
			
		} else {
			
			row.setBackgroundResource((position % 2 == 0)? IconSet.getIconOne() : IconSet.getIconTwo());
			
			text1.setTextColor(Color.BLACK);
			text2.setTextColor(Color.BLACK);
			text3.setTextColor(Color.BLACK);
			text4.setTextColor(Color.BLACK);
			text5.setTextColor((((Document) this.items.get(position)).getMoney() < 0) ? Color.RED : Color.BLACK);
		}
		
		return row;
	}
}
