/*
 * Shows DocumentSummary entries as total_row rows, filled synchronously in getView. addItems
 * appends and clear empties, each followed by a refresh. A row's six TextViews are cached once in
 * a TradeRowHolder kept as the view's tag. Each call writes document number, date, store name,
 * remarks, quantity and amount, colors negative quantities and amounts red, and alternates IconSet
 * backgrounds.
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
import com.talrilix.model.DocumentSummary;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;

public final class TradeRowAdapter extends SimpleAdapter {

	/**
	 * Only read and written through isActive and setActive; rendering does not depend on it.
	 */
	private boolean active;

	private ArrayList items = null;

	private Context context = null;

	public TradeRowAdapter(Context context, int type,
			ArrayList list) {
		// The superclass gets no data or bindings; rows come from items, which starts empty
		// whatever list is passed.
		super(context, null, R.id.top_level_row, null, null);

		items = null;
		this.active = false;

		if (items == null)
			items = new ArrayList(0);

		this.context = context;
	}

	public void addItems(ArrayList list) {
		items.addAll(list);
		this.notifyDataSetChanged();
	}

	
	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}
	
	
	/**
	 * On an empty adapter this reads index -1 and throws IndexOutOfBoundsException.
	 */
	public DocumentSummary getLastItem() {
		return (DocumentSummary) items.get(items.size() - 1);
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions; since entries are only appended, an id stays valid until clear.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only a new row is inflated and searched for its views; recycled rows reuse the tagged
		// holder.
		if (convertView == null) {

			convertView = vi.inflate(R.layout.total_row, parent, false);
			TradeRowHolder holder = new TradeRowHolder();

			holder.amount = (TextView) convertView
					.findViewById(R.id.trade_amount);
			holder.amount.setSelected(true);
			holder.label = (TextView) convertView.findViewById(R.id.trade_label);
			holder.label.setSelected(true);
			holder.note = (TextView) convertView
					.findViewById(R.id.trade_note);
			holder.note.setSelected(true);
			holder.code = (TextView) convertView.findViewById(R.id.trade_code);
			holder.code.setSelected(true);
			holder.total = (TextView) convertView
					.findViewById(R.id.trade_total);
			holder.total.setSelected(true);
			holder.change = (TextView) convertView
					.findViewById(R.id.change);
			holder.change.setSelected(true);

			convertView.setTag(holder);
		}

		TradeRowHolder holder = (TradeRowHolder) convertView.getTag();

		// %.0f drops the fraction, e.g. document 1234.0 shows as "1234"; String.format uses the
		// default locale.
		holder.amount.setText(String.format("%.0f", ((DocumentSummary) items
				.get(position)).getDoc()));
		holder.label
				.setText(((DocumentSummary) items.get(position)).getDate());

		// A null store name becomes an empty string, so the field is written for every row and a
		// recycled view keeps no earlier name.
		if(((DocumentSummary) items.get(position)).getStoreName() != null)
			holder.note.setText(((DocumentSummary) items.get(position)).getStoreName());
		else
			holder.note.setText("");
				
		holder.code.setText(((DocumentSummary) items.get(position)).getRemarks());
		
		
		// Quantity is shown with no decimals, e.g. -3.0 becomes "-3".
		holder.total.setText(String.format("%.0f",((DocumentSummary) items
				.get(position)).getQuantity()));

		// A zero amount leaves the field blank; any other is shown with two decimals, e.g. -12.5
		// becomes "-12.50".
		if (((DocumentSummary) items.get(position)).getMoney() != 0.0)
			holder.change.setText(String.format("%.2f",
					((DocumentSummary) items.get(position)).getMoney()));
		else
			holder.change.setText("");

		// Color is set in both branches so a recycled row that was red turns black again; e.g.
		// -12.5 is red and 0 or 4.2 is black.
		if (((DocumentSummary) items.get(position)).getMoney() < 0)
			holder.change.setTextColor(Color.RED);
		else
			holder.change.setTextColor(Color.BLACK);
		
		// Same rule for quantity: a negative value such as -3 is red, zero or positive is black,
		// and both branches run so recycling keeps no old color.
		if (((DocumentSummary) items.get(position)).getQuantity() < 0)
			holder.total.setTextColor(Color.RED);
		else
			holder.total.setTextColor(Color.BLACK);
		
		// Even positions get IconSet.getIconOne() and odd ones getIconTwo(); e.g. position 6 gets
		// the first.
		if (position % 2 == 0)
			convertView.setBackgroundResource(IconSet.getIconOne());
		else
			convertView.setBackgroundResource(IconSet.getIconTwo());

		return convertView;
	}

}
