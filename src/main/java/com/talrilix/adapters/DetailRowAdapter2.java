/*
 * Shows SalesTarget entries as six-column sales_target_row rows, filled synchronously in getView.
 * Entries enter only through addItems, which appends and refreshes the list. A row is inflated
 * once, its six TextViews are cached in a DetailRowHolder3 kept as the view's tag, and every
 * column is rewritten on each call. Even and odd rows alternate IconSet backgrounds.
 */
package com.talrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.SalesTarget;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;

public final class DetailRowAdapter2 extends SimpleAdapter {

	/**
	 * Only read and written through isActive and setActive; rendering does not depend on it.
	 */
	private boolean active;

	private ArrayList items = null;

	private Context context = null;

	public DetailRowAdapter2(Context context, int type, ArrayList list) {
		// The superclass receives no data; the overridden methods serve rows from items, which
		// starts empty whatever list is passed.
		super(context, null, R.id.detail_row, null, null);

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
	 * Throws IndexOutOfBoundsException on an empty adapter, since it reads index size() - 1 = -1.
	 */
	public SalesTarget getLastItem() {
		return (SalesTarget) items.get(items.size() - 1);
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
		// Ids equal positions; addItems only appends, so an entry's id does not change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {

			convertView = vi.inflate(R.layout.sales_target_row, parent, false);

			DetailRowHolder3 holder = new DetailRowHolder3();

			holder.first = (TextView) convertView.findViewById(R.id.t_col1);
			holder.second = (TextView) convertView.findViewById(R.id.t_col2);
			holder.third = (TextView) convertView.findViewById(R.id.t_col3);
			holder.fourth = (TextView) convertView.findViewById(R.id.t_col4);
			holder.fifth = (TextView) convertView.findViewById(R.id.t_col5);
			holder.sixth = (TextView) convertView.findViewById(R.id.t_col6);
			
			convertView.setTag(holder);
		}

		DetailRowHolder3 holder = (DetailRowHolder3) convertView.getTag();

		// Every column is written on each call, so a recycled row never keeps old text. Each
		// getter but getStatus is turned into text with toString(), so a null from any of them
		// throws NullPointerException.
		holder.first.setText(((SalesTarget) items.get(position)).getYear().toString());
		holder.second.setText(((SalesTarget) items.get(position)).getMonth().toString());
		holder.third.setText(((SalesTarget) items.get(position)).getTarget().toString());
		holder.fourth.setText(((SalesTarget) items.get(position)).getOrders().toString());		
		holder.fifth.setText(((SalesTarget) items.get(position)).getShippingDocument().toString());
		holder.sixth.setText(((SalesTarget) items.get(position)).getStatus());		


		
		
		
		// Even positions use IconSet.getIconOne() and odd ones getIconTwo(); e.g. position 2 gives
		// the first.
		if (position % 2 == 0)
			convertView.setBackgroundResource(IconSet.getIconOne());
		else
			convertView.setBackgroundResource(IconSet.getIconTwo());
		return convertView;
	}
}
