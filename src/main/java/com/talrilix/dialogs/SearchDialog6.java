/*
 * Search dialog for work log entries. Four SearchViews and a date field keep five query strings,
 * which every later TaskListTask run receives. Results go into an AsyncRowAdapter, and a tapped
 * row opens DetailDialog2. The listeners and runnables in this package write the query fields and
 * the shared handler directly. searchAdapter is null until onShow, yet those runnables and the
 * date watcher call clear() on it.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.adapters.AsyncRowAdapter;
import com.talrilix.fragments.DateDialogFragment;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.model.WorkLog;
import com.talrilix.tasks.TaskListTask;

public final class SearchDialog6 extends BaseDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener, ListView.OnItemClickListener {
	// the main result list
	private ListView resultList = null;
	/**
	 * These four fields feed nameQuery, codeQuery, cityQuery and phoneQuery in this order, through
	 * the First to Fourth listeners.
	 */
	private SearchView nameSearch = null, codeSearch = null, citySearch = null, phoneSearch = null;
	private LinearLayout dateRow = null;
	/**
	 * Package-private because SearchTextWatcher3 takes its context when it builds a task.
	 */
	TextView dateField = null;
	// tasks to get, process, and list the search results
	TaskListTask searchTask = null;
	/**
	 * Null until onShow creates it. The query runnables, the date watcher and the scroll listener
	 * all read it.
	 */
	AsyncRowAdapter searchAdapter = null;
	// current queries and the handler that schedules the searches
	String nameQuery = "", codeQuery = "", cityQuery = "", phoneQuery = "", dateQuery = "";
	/**
	 * Created in the constructor on the thread running it, so posted searches run on that thread's
	 * looper. One handler is shared by all four query listeners.
	 */
	Handler handler = null;
	// the fragment that opened this dialog
	private MainContentFragment fragment = null;

	private static boolean flag = false;

	public SearchDialog6(final Context context, final MainContentFragment fragment) {
		super(context, 2130903128);
		// set the window size
		super.setWindowSize(68, 17);
		this.fragment = fragment;
		// load all views
		resultList = (ListView) findViewById(R.id.search_result_list);
		// search views that contain user input
		nameSearch = (SearchView) findViewById(R.id.search_project_name);
		codeSearch = (SearchView) findViewById(R.id.search_project_code);
		citySearch = (SearchView) findViewById(R.id.search_project_city);
		phoneSearch = (SearchView) findViewById(R.id.search_project_phone);
		dateRow = (LinearLayout) findViewById(R.id.search_spinner_row);
		dateField = (TextView) findViewById(R.id.search_date_field);
		// set paddings for all search views
		View searchPlate = codeSearch.findViewById(codeSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
		if (searchPlate != null) {
			searchPlate.setBackgroundColor(Color.TRANSPARENT);
			ImageView closeIcon = (ImageView) searchPlate.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null));
			// Zeroing the padding of the close button and the text field lets the text sit flush
			// inside the transparent plate.
			closeIcon.setPadding(0, 0, 0, 0);
			EditText editText = (EditText) searchPlate.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null));
			editText.setPadding(0, 0, 0, 0);
		}
		// The same styling repeats for the name, city and phone views. Each block touches only its
		// own SearchView, so their order does not matter.
		searchPlate = nameSearch.findViewById(nameSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
		if (searchPlate != null) {
			searchPlate.setBackgroundColor(Color.TRANSPARENT);
			ImageView closeIcon = (ImageView) searchPlate.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null));
			closeIcon.setPadding(0, 0, 0, 0);
			EditText editText = (EditText) searchPlate.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null));
			editText.setPadding(0, 0, 0, 0);
		}
		searchPlate = citySearch.findViewById(citySearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
		if (searchPlate != null) {
			searchPlate.setBackgroundColor(Color.TRANSPARENT);
			ImageView closeIcon = (ImageView) searchPlate.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null));
			closeIcon.setPadding(0, 0, 0, 0);
			EditText editText = (EditText) searchPlate.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null));
			editText.setPadding(0, 0, 0, 0);
		}
		searchPlate = phoneSearch.findViewById(phoneSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
		if (searchPlate != null) {
			searchPlate.setBackgroundColor(Color.TRANSPARENT);
			ImageView closeIcon = (ImageView) searchPlate.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null));
			closeIcon.setPadding(0, 0, 0, 0);
			EditText editText = (EditText) searchPlate.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null));
			editText.setPadding(0, 0, 0, 0);
		}
		// set text color for all search views
		AutoCompleteTextView editText = (AutoCompleteTextView) nameSearch.findViewById(nameSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
		editText.setTextColor(Color.BLACK);
		editText.setGravity(Gravity.BOTTOM);
		editText = (AutoCompleteTextView) codeSearch.findViewById(codeSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
		editText.setTextColor(Color.BLACK);
		editText.setGravity(Gravity.BOTTOM);
		editText = (AutoCompleteTextView) citySearch.findViewById(citySearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
		editText.setTextColor(Color.BLACK);
		editText.setGravity(Gravity.BOTTOM);
		editText = (AutoCompleteTextView) phoneSearch.findViewById(phoneSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
		editText.setTextColor(Color.BLACK);
		editText.setGravity(Gravity.BOTTOM);
		// assign all listeners
		setOnShowListener(this);
		// Each SearchView gets its own listener holding its own runnable, but all four post to the
		// one handler.
		nameSearch.setOnQueryTextListener(new FirstQueryListener2(this));
		codeSearch.setOnQueryTextListener(new SecondQueryListener2(this));
		citySearch.setOnQueryTextListener(new ThirdQueryListener2(this));
		phoneSearch.setOnQueryTextListener(new FourthQueryListener2(this));
		// Date changes bypass the handler and start a search at once, with no delay.
		dateField.addTextChangedListener(new SearchTextWatcher3(this));
		dateRow.setOnClickListener(this);
		resultList.setOnItemClickListener(this);
		// Created after the listeners are attached. They only use it when a text event arrives,
		// which happens after construction.
		handler = new Handler();
		setOnDismissListener(this);
	}

	@Override
	public final void onClick(final View v) {
		// Only the date row gets special handling. Every click, including that one, then reaches
		// BaseDialog.onClick.
		switch (v.getId()) {
		case R.id.search_spinner_row:
			// show the date picker
			final DateDialogFragment dateDialog = new DateDialogFragment(true);
			// dateField is the picker's target. Any text later set on it reaches
			// SearchTextWatcher3, which restarts the search.
			dateDialog.setTarget(dateField, (short) 1);
			// getActivity() returns null when the fragment is detached, so this line needs an
			// attached fragment.
			dateDialog.show(fragment.getActivity().getFragmentManager(), "datePicker");
			break;
		default:
			break;
		}
		// super for back
		super.onClick(v);
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		Log.w("atf", "ihaaa " + flag);
	}

	/**
	 * The tapped item is cast to WorkLog, so the adapter must hold WorkLog entries.
	 */
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// show detail dialog
		DetailDialog2 detailDialog = new DetailDialog2(getContext(), 2130903129, (WorkLog) searchAdapter.getItem(position));
		detailDialog.show();
	}

	/**
	 * Each show replaces the adapter and the task. The first task runs with no query arguments,
	 * while every later search passes all five queries.
	 */
	@Override
	public final void onShow(final DialogInterface dialog) {
		// initialize the adapter
		searchAdapter = new AsyncRowAdapter(getContext(), 2131427425, null);
		// The adapter is set before the scroll listener, so paging checks always read this
		// showing's adapter.
		resultList.setAdapter(searchAdapter);
		// set the scroll listener
		resultList.setOnScrollListener(new SearchResultScrollListener(this));
		// start a load task
		searchTask = new TaskListTask(getContext(), searchAdapter); searchTask.execute();
	}
}
