/*
 * Dialog for picking one Entity from a searchable list. When shown, it builds the Handler, a
 * SimpleListAdapter and an ItemListLoadTask that fills the adapter. A tap stores the entity at
 * that position and closes the dialog. Text changes that differ after trimming are debounced by
 * one second, while a submit runs ExecuteTaskRunnable after 10 ms. The handler, adapter and loader
 * exist only after onShow, so these callbacks depend on the dialog having been shown.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.talrilix.R;
import com.talrilix.adapters.SimpleListAdapter;
import com.talrilix.model.Entity;
import com.talrilix.tasks.ItemListLoadTask;

public final class CompanyChooserDialog extends BaseDialog implements DialogInterface.OnShowListener, View.OnClickListener, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {
	private ListView itemList = null;
	private SearchView searchView = null;
	Context context = null;
	private Handler handler = null;
	private Entity selectedItem = null;
	ItemListLoadTask loader = null;
	SimpleListAdapter adapter = null;
	String query = "";
	private Runnable searchRunnable = new ExecuteTaskRunnable(this);
	
	public CompanyChooserDialog(Context context) {
		super(context, R.layout.dialog_agent_search);
		this.context = context;
		itemList = (ListView) findViewById(R.id.itemList);
		searchView = (SearchView) findViewById(R.id.searchView);
		setTitle(getContext().getString(R.string.AgentSelectTitle));
		Resources res = searchView.getContext().getResources();
		// The platform search plate is found by resource name and made transparent; the null check
		// covers a lookup that finds no view.
		int searchPlateId = res.getIdentifier("android:id/search_plate", null, null);
		View searchPlate = searchView.findViewById(searchPlateId);
		if(searchPlate != null) {
			searchPlate.setBackgroundColor(Color.TRANSPARENT);
		}
		searchView.setOnQueryTextListener(this);
		itemList.setOnItemClickListener(this);
		setOnShowListener(this);
	}

	public final Entity getSelectedItem() {
		return selectedItem;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.CancelButton:
			dismiss();
			break;
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Reads from the dialog's own adapter rather than the AdapterView; selectedItem stays null
		// if the dialog closes without a tap.
		selectedItem = (Entity) adapter.getItem(position);
		this.dismiss();
	}

	@Override
	public final boolean onQueryTextChange(String newText) {
		// Trimmed texts are compared, so going from "abc" to "abc " neither updates query nor
		// restarts the wait.
		if(this.query.trim().compareTo(newText.trim()) != 0) {
			query = newText;
			handler.removeCallbacks(searchRunnable);
			handler.postDelayed(searchRunnable, 1000);
		}
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {
		this.query = query;
		handler.removeCallbacks(searchRunnable);
		// A submit keeps the given text as typed and runs the search after 10 ms rather than the
		// typing delay.
		handler.postDelayed(searchRunnable, 10);
		return false;
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		handler = new Handler();
		adapter = new SimpleListAdapter(context, R.layout.item_list_item, null);
		itemList.setAdapter(adapter);
		itemList.setOnScrollListener(new ItemPickerScrollListener(this));
		loader = new ItemListLoadTask(context, adapter);
		// The first load runs with an empty argument array.
		loader.execute(new String[] { });
	}
}
