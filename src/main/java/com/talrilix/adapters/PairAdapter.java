package com.talrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.Link;

import java.util.ArrayList;

/**
 * Adapts Link items into label and value rows.
 */
public final class PairAdapter extends SimpleAdapter {
	
	private ArrayList items = null;
	private Context context = null;
	
	@SuppressWarnings("rawtypes")
	public PairAdapter(Context context, int resource, ArrayList items) {
		super(context, null, R.id.row_pair_label, null, null);
		// Keeps the caller's own list, so clear empties it for the caller too. A null list fails
		// on the first getCount.
		this.items = items;
		this.context = context;
	}
	
    /**
     * Clears all items from the list.
     */
    public void clear() {
    	// remove all items and
    	// invalidate the views
    	items.clear();
    	notifyDataSetChanged();
    } 
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// local members for layout inflation
		// and view holder use
		View row = convertView;
		PairHolder ph = null;
		LayoutInflater li = (LayoutInflater)
			context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// initialize the view;
		// if untouched, fill it with text and assign
		// various elements of corresponding rows to
		// view holder ones; then set it as row's tag,
		// and update row background color according
		// to current index
		if (convertView == null) {
			row = li.inflate(R.layout.row_pair, parent, false);

			// create and fill elements to hold
			// references to ui items
			ph = new PairHolder();
			ph.label = (TextView)
				row.findViewById(R.id.row_pair_label);
			ph.value = (TextView)
				row.findViewById(R.id.row_pair_value);

			// add view and holder
			row.setTag(ph); }

		// get view holder
		ph = (PairHolder) row.getTag();
		

		// update row data
		ph.label.setText(((Link) items.get(position)).getName());	
		ph.value.setText(((Link) items.get(position)).getCompanyCode());
		
		// Fixed even and odd drawables are set on every bind, because rows are recycled across
		// positions.
		row.setBackgroundResource((position % 2 == 0) ?
				R.drawable.background_even :
					R.drawable.background_odd);
		
		return row;
	}
}
