/*
 * A pick-one dialog over the branch list. ComboItem rows come from CustomerComboLoader into a
 * CodeRowAdapter, typed or submitted queries are turned into a delayed SearchDialogRunnable, and
 * SearchDialogScrollListener fetches more rows at the end of the list. A tapped row becomes the
 * selection and the dialog dismisses; getSelected stays null until a row is tapped. Because the
 * handler, adapter and first loader are built in onShow, query callbacks depend on the dialog
 * having been shown.
 */
package com.talrilix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.activities.LoginActivity;
import com.talrilix.adapters.CodeRowAdapter;
import com.talrilix.tasks.CustomerComboLoader;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.UniRequest;
import com.shared.data.model.ComboItem;

public final class SearchDialog extends Dialog implements DialogInterface.OnShowListener, View.OnClickListener, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {
	private LinearLayout closeButton = null;
	private ListView resultList = null;
	private SearchView searchView = null;
	private TextView titleView = null;
	Context context = null;
	private Handler handler = null;
	private ComboItem selected = null;
	CustomerComboLoader searchTask = null;
	CodeRowAdapter resultAdapter = null;
	/**
	 * Shared with SearchDialogRunnable and the scroll listener, which send it with every load.
	 */
	String query = "";
	/**
	 * Kept as one instance so that removeCallbacks can find and cancel the pending search.
	 */
	private Runnable searchRunnable = new SearchDialogRunnable(this);

	public SearchDialog(Context context) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		int h;
		Display display;
		Point pt;
		WindowManager.LayoutParams wmlp;
		this.context = context;
		this.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFadeout;
		this.setContentView(R.layout.dialog_combo_search);
		display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		pt = new Point();
		display.getSize(pt);
		h = pt.y;
		wmlp = this.getWindow().getAttributes();
		wmlp.x = 0;
		wmlp.gravity = Gravity.CENTER_HORIZONTAL;
		// Display height minus 100 px, so a display 1280 px tall gives a 1180 px dialog.
		wmlp.height = h - 100;
		this.setCancelable(true);
		this.getWindow().setSoftInputMode(34);
		this.closeButton = (LinearLayout)this.findViewById(R.id.closeButton);
		this.resultList = (ListView)this.findViewById(R.id.resultsList);
		this.searchView = (SearchView)this.findViewById(R.id.searchView);
		this.titleView = (TextView)this.findViewById(R.id.titleView);
		// The search plate is found by its resource name, and its background is cleared only if
		// the lookup returns a view.
		View searchPlate = this.searchView.findViewById(this.searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
		if (searchPlate != null) {
			searchPlate.setBackgroundColor(Color.TRANSPARENT);
		}
		this.closeButton.setOnClickListener(this);
		this.searchView.setOnQueryTextListener(this);
		this.resultList.setOnItemClickListener(this);
		this.setOnShowListener(this);
		this.titleView.setText(this.getContext().getString(R.string.branches));
	}

	public final ComboItem getSelected() {
		return this.selected;
	}

	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.closeButton:
				this.dismiss();
				break;
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		this.selected = (ComboItem)this.resultAdapter.getItem(position);
		this.dismiss();
	}

	@Override
	public boolean onQueryTextChange(String query) {
		// Whitespace at either end is ignored, so going from "ab" to "ab " posts nothing.
		if (this.query.trim().compareTo(query.trim()) != 0) {
			this.query = query;
			// Removing only this runnable and reposting it delays the search until one second
			// after the last edit.
			this.handler.removeCallbacks(this.searchRunnable);
			this.handler.postDelayed(this.searchRunnable, 1000);
		}
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {
		// Without credentials or a branch, this opens login, closes this dialog and finishes the
		// activity under its context. A search still scheduled from typing is dropped.
		if (!UniRequest.hasCredentials() || !UniRequest.hasBranch()) {
			Toast.makeText(this.context, R.string.login_expred, 0).show();
			Intent intent = new Intent(this.context, LoginActivity.class);
			this.context.startActivity(intent);
			this.handler.removeCallbacks(this.searchRunnable);
			this.dismiss();
			AppUtils.activity(this.context).finish();
			return false;
		}
		// When login state is present, a submit reposts the query even if it is unchanged,
		// reloading after one second.
		this.query = query;
		this.handler.removeCallbacks(this.searchRunnable);
		this.handler.postDelayed(this.searchRunnable, 1000);
		return false;
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		// Bound to the looper of the thread calling onShow, and the posted searches run there.
		this.handler = new Handler();
		this.resultAdapter = new CodeRowAdapter(this.context, R.layout.codeaddrrow, null);
		this.resultList.setAdapter(this.resultAdapter);
		this.resultList.setOnScrollListener(new SearchDialogScrollListener(this));
		this.searchTask = new CustomerComboLoader(this.context, this.resultAdapter);
		// The first load has no arguments, so it lists branches without a query.
		this.searchTask.execute(new String[0]);
	}
}
