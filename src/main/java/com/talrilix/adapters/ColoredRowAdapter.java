/*
 * Shows StoreTransfer entries as colored_row rows whose text is filled asynchronously. Entries
 * enter only through addItems, and clearItems empties them, each followed by a refresh. getView
 * inflates a row once and caches its five TextViews in a ColoredRowHolder stored as the view's
 * tag. It then records the current position on that holder and starts a ColoredRowLoadTask, which
 * fills the row only if that position still matches when it finishes. Even and odd rows alternate
 * IconSet backgrounds.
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
import com.talrilix.model.StoreTransfer;
import com.talrilix.prefs.IconSet;

import java.util.ArrayList;
import java.util.List;

public final class ColoredRowAdapter extends SimpleAdapter {

	/**
	 * Only read and written through isActive and setActive; rendering does not depend on it.
	 */
	private boolean active;

	private List items = null;

	private Context context = null;

	public ColoredRowAdapter(Context context, int type, List list) {
		// No data or bindings go to the superclass; the overridden methods serve all rows from
		// items, which starts empty whatever list is passed.
		super(context, null, R.id.cline_volume, null, null);

		items = null;
		this.active = false;

		if (items == null)
			items = new ArrayList(0);

		this.context = context;
	}

	public void addItems(List list) {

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
	public StoreTransfer getLastItem() {
		return (StoreTransfer) items.get(items.size() - 1);
	}

	public void clearItems() {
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
		// Positions double as ids; appends never shift earlier entries, so ids hold until
		// clearItems.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only a fresh row is inflated and searched for its views; a recycled one reuses the
		// holder in its tag.
		if (convertView == null) {

			convertView = vi.inflate(R.layout.colored_row, parent, false);
			ColoredRowHolder holder = new ColoredRowHolder();

			holder.price = (TextView) convertView.findViewById(R.id.cline_sumline);
			holder.price.setSelected(true);
			holder.name = (TextView) convertView.findViewById(R.id.cline_title);
			holder.name.setSelected(true);
			holder.change = (TextView) convertView.findViewById(R.id.cline_subtitle);
			holder.change.setSelected(true);
			holder.volume = (TextView) convertView.findViewById(R.id.cline_volume);
			holder.volume.setSelected(true);
			holder.extra = (TextView) convertView.findViewById(R.id.cline_comment);
			holder.extra.setSelected(true);

			
			convertView.setTag(holder);
		}

		ColoredRowHolder holder = (ColoredRowHolder) convertView.getTag();

		// Set before the task is created so ColoredRowLoadTask can tell whether this view was
		// rebound to another position before it finished.
		holder.position = position;

		final StoreTransfer item = (StoreTransfer) items.get(position);

		final ColoredRowLoadTask task = new ColoredRowLoadTask(position, holder, item);

		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[] { null });

		// Alternates backgrounds: position 4 gives 4 % 2 = 0 and IconSet.getIconOne(), position 5
		// gives getIconTwo().
		if (position % 2 == 0)
			convertView.setBackgroundResource(IconSet.getIconOne());
		else
			convertView.setBackgroundResource(IconSet.getIconTwo());

		return convertView;
	}
}
