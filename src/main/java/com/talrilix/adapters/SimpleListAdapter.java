/*
 * Lists Entity records by name, one label per row, from a private list filled by addItems and
 * emptied by clear. getView reuses rows through a SingleLabelHolder2 in the row's tag and
 * reapplies stripes and padding on every call; the dirty flag is only stored.
 */
package com.talrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.Entity;

import java.util.ArrayList;

public final class SimpleListAdapter extends SimpleAdapter {
	
	private ArrayList items = null; 
	private Context context = null;
	private boolean dirty = false;

	/**
	 * Creates an empty adapter; the passed resource id and list are not used
	 */
	public SimpleListAdapter(Context context, int textViewResourceId, ArrayList items) {
		super(context, null, R.layout.single_label_row, null, null);
		
		// Always null at this point, so the adapter starts with its own empty list and ignores the
		// items argument.
		if (this.items == null)
			this.items = new ArrayList(0);

		this.context = context;
	}
	
	/**
	 * Appends a page of rows.
	 */
	public void addItems(ArrayList newItems) {
		this.items.addAll(newItems);
		super.notifyDataSetChanged();
	}

	/**
	 * Set from the server's HasMoreRows after each page.
	 */
	public void setDirty(boolean more) {
		this.dirty = more;
	}

	/**
	 * Returns last item
	 */
	public Entity getLastItem() {
		
		// Throws IndexOutOfBoundsException on an empty list, where the index works out to -1.
		return (Entity) this.items.get(this.items.size() - 1);
	}
	
	/**
	 * Clears item array list
	 */
	public void clear() {
		// Notifies the view so it calls getCount, now 0, and drops the old rows.
		this.items.clear();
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
		return position;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.SpinnerAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View reused, ViewGroup parent) {
		
		View row = reused;
		SingleLabelHolder2 holder = null;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
		if (row == null) {

			row = inflater.inflate(R.layout.single_label_row, parent, false);
						
			holder = new SingleLabelHolder2();
			
			holder.label = (TextView) row.findViewById(R.id.label);
			
			row.setTag(holder);
			
		} else {
			
		    holder = (SingleLabelHolder2) row.getTag();
		}
		
		holder.label.setText(((Entity) this.items.get(position)).getName());

		// Position 0, the first line, takes the oddlines drawable; even lines counted from one
		// take the evenlines drawable.
		row.setBackgroundResource((position % 2 == 0)? 
				R.drawable.list_two_columns_oddlines_drawable : 
				R.drawable.list_two_columns_evenlines_drawable);
		
		// Padding is set after the background because a drawable that carries its own padding
		// replaces the view's padding when set; 5 is in pixels.
		row.setPadding(5, 5, 5, 5);
		
		return row;
	}
}
