/*
 * Lists StoreTransfer2 records whose row text is filled by a QuoteLoadTask rather than directly in
 * getView. Each bind stamps the row's position into its QuoteViewHolder and starts a task on the
 * shared thread pool. The task's post-execute step runs on the UI thread and fills the texts only
 * if the holder still carries that position. Rows sit in an internal list that starts empty and
 * changes through addAll and clear.
 */
package com.talrilix.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.model.StoreTransfer2;

import java.util.ArrayList;
import java.util.List;

public final class QuoteListAdapter extends SimpleAdapter {
	private List items = null;
	private Context context = null;
	/**
	 * Flag held for callers through setEnabled and getEnabled; getView does not read it.
	 */
	private boolean enabled = false;

	public QuoteListAdapter(Context context, int resource, List items) {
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
	 * Throws IndexOutOfBoundsException on an empty list.
	 */
	public final StoreTransfer2 getLast() {
		return (StoreTransfer2)items.get(items.size() - 1);
	}
	
	public final void clear() {
		this.items.clear();
		notifyDataSetChanged();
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
			currentView = inflater.inflate(2130903138, parent, false);
			
            QuoteViewHolder holder = new QuoteViewHolder();
            holder.volumeText = (TextView)currentView.findViewById(2131427422);
            // Selecting each text view once lets it scroll as a marquee when the layout asks for
            // marquee ellipsizing.
            holder.volumeText.setSelected(true);
            holder.nameText = (TextView)currentView.findViewById(2131427384);
            holder.nameText.setSelected(true);
            holder.codeText = (TextView)currentView.findViewById(2131427423);
            holder.codeText.setSelected(true);
            holder.marketText = (TextView)currentView.findViewById(2131427424);
            holder.marketText.setSelected(true);
            holder.priceText = (TextView)currentView.findViewById(2131427425);
            holder.priceText.setSelected(true);
            holder.changeText = (TextView)currentView.findViewById(2131427379);
            holder.changeText.setSelected(true);
            currentView.findViewById(2131427800);
            holder.statusText = (TextView)currentView.findViewById(2131427427);
            holder.statusText.setSelected(true);
        	currentView.setTag(holder);
        }

        QuoteViewHolder holder = (QuoteViewHolder) currentView.getTag();
        // This must be set before the task starts: a recycled holder gets its new position here,
        // so any task still pending for its old row sees a mismatch and leaves the texts alone.
        holder.position = position;

		StoreTransfer2 quote = (StoreTransfer2)items.get(position);
		QuoteLoadTask task = new QuoteLoadTask(position, holder, quote);
		// THREAD_POOL_EXECUTOR lets tasks for many rows run in parallel instead of queuing on
		// AsyncTask's default serial executor. Until a task's result is posted, the row keeps
		// whatever text it had.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[] { null });

		// The background is set synchronously on every bind, so even and odd rows alternate icons
		// at once while the text fills later.
		currentView.setBackgroundResource(position % 2 == 0 ? com.talrilix.prefs.IconSet.getIconOne() : com.talrilix.prefs.IconSet.getIconTwo());

		return currentView;
	}

}
