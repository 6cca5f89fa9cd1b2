package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrilix.R;
import com.talrilix.adapters.DetailRowAdapter2;
import com.talrilix.tasks.TargetPerformanceTask;

/**
 * Shows a paged list loaded by TargetPerformanceTask. A tap on a row opens nothing: a target has no
 * item detail.
 */
public final class ItemListDialog2 extends BaseDialog implements DialogInterface.OnShowListener, View.OnClickListener, ListView.OnItemClickListener {
	// the main result list
	private ListView listView = null;
	// the task that will return the page views
	TargetPerformanceTask loadTask = null;
	// the adapter all page views will be added to
	DetailRowAdapter2 adapter = null;

	public ItemListDialog2(final Context context, int theme) {
		super(context, 2130903127);
		// set the window size
		super.setWindowSize(68, 17);
		// load all views
		listView = (ListView) findViewById(R.id.open_invoices_list);
		// grab all info views
		findViewById(R.id.open_invoices_name);
		findViewById(R.id.open_invoices_code);
		findViewById(R.id.open_invoices_city);
		findViewById(R.id.open_invoices_phone);
		findViewById(R.id.open_invoices_email);
		findViewById(R.id.open_invoices_amount);
		// now do all click listeners, etc
		setOnShowListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {}

	/**
	 * The adapter, scroll listener and first load are made again on every show, so reopening
	 * starts from an empty list.
	 */
	@Override
	public final void onShow(final DialogInterface dialog) {
		// initialize the adapter
		adapter = new DetailRowAdapter2(getContext(), 2131427442, null);
		listView.setAdapter(adapter);
		// set the scroll listener
		listView.setOnScrollListener(new ItemListScrollListener2(this));
		// start a load task
		loadTask = new TargetPerformanceTask(getContext(), adapter);
		// The first page loads with no arguments. Later pages are started by the scroll listener.
		loadTask.execute();
	}
}
