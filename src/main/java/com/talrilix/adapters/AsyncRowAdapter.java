/*
 * Shows WorkLog entries as journal_line rows whose text is filled asynchronously. Entries enter
 * only through addItems, which appends and refreshes the list, and clear empties them. getView
 * inflates a row once and caches its seven TextViews in an AsyncRowHolder stored as the view's
 * tag. It then records on that holder the position being shown and starts a RowLoadTask, whose
 * onPostExecute writes the WorkLog fields only if the holder still has that position. Even and odd
 * rows get alternating backgrounds from IconSet.
 */
package com.talrilix.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.model.WorkLog;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;

public final class AsyncRowAdapter extends SimpleAdapter {

	/**
	 * Only read and written through isActive and setActive; nothing in this adapter's rendering
	 * depends on it.
	 */
	private boolean active;

	/**
	 * Backing list for every row; it holds WorkLog objects, as getLastItem and getView cast to
	 * that type.
	 */
	private ArrayList items = null;

	private Context context = null;

	public AsyncRowAdapter(Context context, int type, ArrayList list) {
		// The superclass gets no data or bindings; getCount, getItem, getItemId and getView are
		// overridden so every row comes from items. The adapter starts empty whatever list is
		// passed, so rows must be added with addItems.
		super(context, null, R.id.cline_volume, null, null);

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
	 * Reads index size() - 1, so on an empty adapter it asks for index -1 and throws
	 * IndexOutOfBoundsException.
	 */
	public WorkLog getLastItem() {
		return (WorkLog) items.get(items.size() - 1);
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
		// Ids equal positions; since addItems only appends and clear empties the list, an entry
		// keeps its id until the next clear.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflation and view lookups run only for a fresh row; a recycled convertView already
		// carries its holder as a tag.
		if (convertView == null) {

			convertView = vi.inflate(R.layout.journal_line, parent, false);
			AsyncRowHolder holder = new AsyncRowHolder();

			holder.title = (TextView) convertView.findViewById(R.id.j_title);
			holder.title.setSelected(true);
			holder.subtitle = (TextView) convertView.findViewById(R.id.j_subtitle);
			holder.subtitle.setSelected(true);
			holder.price = (TextView) convertView.findViewById(R.id.journal_sumline);
			holder.price.setSelected(true);
			holder.volume = (TextView) convertView.findViewById(R.id.j_volume);
			holder.volume.setSelected(true);
			holder.change = (TextView) convertView.findViewById(R.id.comment2);
			holder.change.setSelected(true);
			holder.high = (TextView) convertView.findViewById(R.id.j_highline);
			holder.high.setSelected(true);
			holder.low = (TextView) convertView.findViewById(R.id.j_lowline);
			holder.low.setSelected(true);

			
			convertView.setTag(holder);
		}

		AsyncRowHolder holder = (AsyncRowHolder) convertView.getTag();

		// Must be set before the task starts: RowLoadTask compares this value with its own
		// position, so a row recycled to another position in the meantime ignores the stale
		// result.
		holder.position = position;

		final WorkLog item = (WorkLog) items.get(position);

		final RowLoadTask task = new RowLoadTask(position, holder, item);

		// The task's doInBackground returns null at once; the row text is set in its
		// onPostExecute, which runs on the UI thread afterwards.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[] { null });

		// Even positions get IconSet.getIconOne() and odd ones getIconTwo(); e.g. position 3 gives
		// 3 % 2 = 1 and the second background.
		if (position % 2 == 0)
			convertView.setBackgroundResource(IconSet.getIconOne());
		else
			convertView.setBackgroundResource(IconSet.getIconTwo());

		return convertView;
	}
}
