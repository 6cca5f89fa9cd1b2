/*
 * Item search dialog whose query, search type and category limit drive ItemListLoaders that fill
 * resultAdapter. The dialog holds the shared search state (type, group, subgroup, query and
 * current loader) that its listener classes read and change. Typed and submitted queries are
 * debounced through a Handler and SearchRunnable4. The spinners, a fresh adapter and the first
 * load are set up in onShow, and the scroll listener loads further results. onResult applies a
 * chosen group and subgroup.
 */
package com.talrilix.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.activities.LoginActivity;
import com.talrilix.adapters.DetailListAdapter;
import com.talrilix.callbacks.ReportCallback;
import com.talrilix.model.CodeName2;
import com.talrilix.model.Detail;
import com.talrilix.model.LongCodeName;
import com.talrilix.tasks.ItemListLoader;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;

public final class SearchDialog3 extends BaseDialog implements DialogInterface.OnDismissListener,
		DialogInterface.OnShowListener, SearchView.OnQueryTextListener, ReportCallback {

	private SearchView searchView = null;

	private ListView resultList = null;

	Spinner typeSpinner = null;

	Spinner filterSpinner = null;

	ItemListLoader searchTask = null;

	DetailListAdapter resultAdapter = null;

	/**
	 * Matches typeSpinner position 0; SearchTypeListener switches it between "BarKod" and "Nm".
	 */
	String searchType = "BarKod";

	/**
	 * Set once onResult applies a category. Filter position 0 clears it along with groupCode and
	 * subgroupId.
	 */
	boolean categoryLimited = false;

	/**
	 * null means no subgroup. Loaders get it through String.valueOf, so null arrives as "null".
	 */
	Long subgroupId = null;

	String groupCode = null;

	String queryText = "";

	private Handler handler = null;

	/**
	 * Posted on handler with a one-second delay, and the same instance is removed before each
	 * repost.
	 */
	private Runnable searchRunnable = new SearchRunnable4(this);

	// Constructor
	public SearchDialog3(Context context, int orderAction) {
		super(context, R.layout.dialog_price_list);

		super.setWindowGravity(Gravity.BOTTOM | Gravity.RIGHT);
		super.setWindowSize(120, 54);

		setTitle(getContext().getString(R.string.title_search));

		resultList = (ListView) findViewById(R.id.resultList);
		searchView = (SearchView) findViewById(R.id.searchView);
		typeSpinner = (Spinner) findViewById(R.id.searchTypeSpinner);
		filterSpinner = (Spinner) findViewById(R.id.searchFilterSpinner);

		searchView.setFocusable(false);
		resultList.setScrollingCacheEnabled(false);
		searchView.setOnQueryTextListener(this);

		// The framework's search plate view is looked up by name and made transparent only if it
		// exists.
		int id = searchView.getContext().getResources()
				.getIdentifier("android:id/search_plate", null, null);
		View searchPlate = searchView.findViewById(id);
		if (searchPlate != null) {
			searchPlate.setBackgroundColor(Color.TRANSPARENT);
		}

		setOnShowListener(this);

		handler = new Handler();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			super.onClick(v);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Trimmed texts are compared, so adding or removing only surrounding spaces starts no
		// search. The untrimmed text is what gets stored.
		if (queryText.trim().compareTo(newText.trim()) != 0) {
			queryText = newText;

			// Each change cancels the pending search and reposts it, so the search runs once, one
			// second after the last change.
			handler.removeCallbacks(searchRunnable);
			handler.postDelayed(searchRunnable, 1000);
		}

		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Without credentials and a branch, the user is sent to LoginActivity and the hosting
		// activity is finished, so the context must be an Activity.
		if (!UniRequest.hasCredentials() || !UniRequest.hasBranch()) {
			Toast.makeText(
					this.getContext(),
					this.getContext().getString(
							R.string.search_need_branch), Toast.LENGTH_SHORT)
					.show();

			Intent loginIntent = new Intent(this.getContext(),
					LoginActivity.class);
			this.getContext().startActivity(loginIntent);
			((Activity) this.getContext()).finish();
			return false;
		}

		queryText = query;

		// A submit is debounced like a typed change rather than run at once.
		handler.removeCallbacks(searchRunnable);
		handler.postDelayed(searchRunnable, 1000);

		return false;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(),
				R.layout.spinner_item, getContext()
						.getResources().getStringArray(
								R.array.search_filter_type_titles));
		typeSpinner.setAdapter(adapter1);

		typeSpinner.setOnItemSelectedListener(new SearchTypeListener(this));

		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getContext(),
				R.layout.spinner_item, getContext()
						.getResources().getStringArray(
								R.array.search_filter_titles));
		filterSpinner.setAdapter(adapter2);

		filterSpinner.setOnItemSelectedListener(new FilterSpinnerListener(this));

		resultAdapter = new DetailListAdapter(this.getContext(),
				R.id.result_item_row, new ArrayList<Detail>());
		resultList.setAdapter(resultAdapter);
		resultList.setOnScrollListener(new ResultScrollListener2(this));

		searchTask = new ItemListLoader(this.context, resultAdapter);

		searchTask.execute();
	}

	@Override
	public void onResult(CodeName2 group, LongCodeName subgroup) {
		if (group != null)
			groupCode = group.getCode();
		if (subgroup != null)
			subgroupId = subgroup.getCode();

		// A non-null group or subgroup was stored above, and a null one leaves the earlier value.
		// With neither, the filter goes back to position 0.
		if (group == null && subgroup == null) {
			filterSpinner.setSelection(0, true);
		} else if (group != null && subgroup == null) {
			// Keeps the first two filter titles and adds a third naming the group, such as "Limit
			// by Categories (Drinks)". Selecting it keeps this adapter in FilterSpinnerListener.
			String[] titles = new String[3];

			System.arraycopy(getContext().getResources().getStringArray(
					R.array.search_filter_titles), 0, titles, 0, 2);
			titles[2] = "Limit by Categories" + " (" + group.getName()
					+ ")";

			ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
					getContext(), R.layout.spinner_item,
					titles);
			filterSpinner.setAdapter(adapter2);
			filterSpinner.setSelection(2, true);

			categoryLimited = true;

			if (!searchTask.isRunning()) {
				searchTask = new ItemListLoader(
						getContext(), resultAdapter);
				resultAdapter.clearItems();
				// The subgroup is passed as null here, whatever subgroupId holds.
				searchTask.execute(searchType, group.getCode(), null,
						queryText);
			}
		} else if (group != null && subgroup != null) {
			// Works like the group case, but the title names both, as in "Limit by Categories
			// (Drinks/Juice)". A subgroup without a group matches no branch and only updates
			// subgroupId.
			String[] titles = new String[3];

			System.arraycopy(getContext().getResources().getStringArray(
					R.array.search_filter_titles), 0, titles, 0, 2);
			titles[2] = "Limit by Categories" + " (" + group.getName()
					+ "/" + subgroup.getName() + ")";

			ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
					getContext(), R.layout.spinner_item,
					titles);
			filterSpinner.setAdapter(adapter2);
			filterSpinner.setSelection(2, true);

			categoryLimited = true;

			if (!searchTask.isRunning()) {
				searchTask = new ItemListLoader(
						getContext(), resultAdapter);
				resultAdapter.clearItems();
				searchTask.execute(searchType, group.getCode(),
						String.valueOf(subgroup.getCode()),
						queryText);
			}
		}
	}
}
