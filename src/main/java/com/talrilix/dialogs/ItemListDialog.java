/*
 * Shows a list of sales info rows in a window shrunk by margins of 68 and 17 dp. Loading starts in
 * onShow, which creates the adapter, attaches the scroll listener and runs a first SalesInfoTask
 * with no arguments. ItemListScrollListener reads the package-level loader and adapter fields to
 * start later pages.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrilix.R;
import com.talrilix.adapters.ItemRowAdapter;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.tasks.SalesInfoTask;

public final class ItemListDialog extends BaseDialog implements DialogInterface.OnShowListener, View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView = null;
	SalesInfoTask loader = null;
	ItemRowAdapter adapter = null;

	public ItemListDialog(Context ctx, int customerId, MainContentFragment parent) {
		super(ctx, R.layout.dialog_itemlist);
		super.setWindowSize(68, 17);
		this.listView = (ListView)this.findViewById(R.id.list);
		this.setOnShowListener(this);
		this.listView.setOnItemClickListener(this);
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {}

	@Override
	public final void onShow(DialogInterface dialog) {
		// Created here rather than in the constructor, so each showing starts with an empty
		// adapter.
		this.adapter = new ItemRowAdapter(this.getContext(), R.id.itemRow, null);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnScrollListener(new ItemListScrollListener(this));
		this.loader = new SalesInfoTask(this.getContext(), this.adapter);
		this.loader.execute(new String[0]);
	}
}
