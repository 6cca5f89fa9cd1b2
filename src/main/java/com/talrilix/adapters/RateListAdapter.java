/*
 * Lists CountSheet records whose row text is written by a RateLoadTask after each bind, instead of
 * directly in getView. The holder stores the latest bound position, so a task that finishes for an
 * older row leaves a recycled view alone. Rows sit in an internal list that starts empty and grows
 * through addAll; no method here removes them.
 */
package com.talrilix.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.model.CountSheet;

import java.util.ArrayList;
import java.util.List;

public final class RateListAdapter extends SimpleAdapter {
	private List items = null;
	private Context context = null;
	/**
	 * Flag kept for callers through setEnabled and getEnabled; rendering does not read it.
	 */
	private boolean enabled = false;
	
	public RateListAdapter(Context context, int resource, List items) {
		super(context, null, 2131427425, null, null);
		// The field is null here, so a new empty list is always made and the items argument is not
		// kept.
		if (this.items == null) this.items = new ArrayList(0);
		this.context = context;
	}

	public final void addAll(List items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public final void setEnabled(boolean value) {
		this.enabled = value;
	}

	public final boolean getEnabled() {
		return enabled;
	}

	/**
	 * Throws IndexOutOfBoundsException when the list is empty.
	 */
	public final CountSheet getLast() {
		return (CountSheet)items.get(items.size() - 1);
	}
	
	public final int getCount() {
		return items.size();
	}
	
	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View currentView = null;
			
		if (convertView != null) {
			currentView = convertView;
		} else {
			currentView = inflater.inflate(2130903137, parent, false);
			
            RateViewHolder holder = new RateViewHolder();
            holder.rateText = (TextView)currentView.findViewById(2131427796);
            // Selecting each text view once lets it scroll as a marquee when the layout enables
            // marquee ellipsizing.
            holder.rateText.setSelected(true);
            holder.nameText = (TextView)currentView.findViewById(2131427797);
            holder.nameText.setSelected(true);
            holder.codeText = (TextView)currentView.findViewById(2131427798);
            holder.codeText.setSelected(true);
            holder.marketText = (TextView)currentView.findViewById(2131427425);
            holder.marketText.setSelected(true);
            holder.valueText = (TextView)currentView.findViewById(2131427799);
            holder.valueText.setSelected(true);
        	currentView.setTag(holder);
        }

        RateViewHolder holder = (RateViewHolder) currentView.getTag();
        // Stamped before the task starts, so a task still pending for this holder's previous row
        // sees a different position and skips its write.
        holder.position = position;

		CountSheet rate = (CountSheet)items.get(position);
		RateLoadTask task = new RateLoadTask(position, holder, rate);
		// Runs on the shared thread pool so row tasks do not queue behind one another; the texts
		// update only when onPostExecute runs.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[] { null });

		// Set immediately on every bind: even rows get the first icon and odd rows the second.
		currentView.setBackgroundResource(position % 2 == 0 ? com.talrilix.prefs.IconSet.getIconOne() : com.talrilix.prefs.IconSet.getIconTwo());

		return currentView;
	}

}
