/*
 * Runs a search dialog over service tickets, with a query field, three filter spinners, a date
 * label and a paged result list. When shown, it starts an unfiltered load plus three loaders whose
 * lists come back through onItemLoaded to fill the spinners. Filter, date and query changes each
 * clear the list and start a new ServiceLoader with groupId, subgroupId, typeId, selectedDate and
 * queryText. Scrolling to the end appends a page after the last row instead. The helper listeners
 * in this package work on its package-private fields directly.
 */
package com.talrilix.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.activities.LoginActivity;
import com.talrilix.adapters.HistoryAdapter;
import com.talrilix.callbacks.ItemCallback;
import com.talrilix.fragments.DateDialogFragment;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.model.Attribute;
import com.talrilix.model.DocumentType;
import com.talrilix.model.ServiceTicket;
import com.talrilix.model.Status;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.AttributeLoader;
import com.talrilix.tasks.ServiceLoader;
import com.talrilix.tasks.ServiceTypeLoader;
import com.talrilix.tasks.StatusLoader;

import java.util.ArrayList;

public final class SearchDialog5 extends BaseDialog
		implements DialogInterface.OnShowListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, SearchView.OnQueryTextListener, ItemCallback {

	/**
	 * Created in onShow, so it is null until the dialog is first shown.
	 */
	HistoryAdapter resultAdapter;
	private ListView resultList = null;
	private SearchView searchView = null;
	TextView groupLabel = null, subgroupLabel = null, typeLabel = null, dateLabel = null;
	Spinner groupSpinner = null, subgroupSpinner = null, typeSpinner = null;
	private Button submitButton = null;

	/**
	 * Latest result load; onScroll checks it so a page is not requested while a load is running.
	 */
	ServiceLoader loadTask = null;
	private Handler handler = null;

	/**
	 * Filter values sent with every load. An id of 0 matches a spinner's any row, and selectedDate
	 * stays null until the date label is used.
	 */
	String queryText = "";
	Long groupId = 0L, subgroupId = 0L, typeId = 0L;
	String selectedDate = null;

	private MainContentFragment contentFragment = null;
	/**
	 * One shared instance lets removeCallbacks drop a pending search before a new one is posted.
	 */
	private Runnable searchRunnable = new RefreshRunnable(this);

	public SearchDialog5(Context context, MainContentFragment _fragment) {
		super(context, 2130903122);
		super.setWindowSize(120, 54);

		contentFragment = _fragment;

		groupLabel = (TextView) findViewById(R.id.dialog_search_label_status);
		groupSpinner = (Spinner) findViewById(R.id.dialog_search_spinner_status);

		subgroupLabel = (TextView) findViewById(R.id.dialog_search_label_group);
		subgroupSpinner = (Spinner) findViewById(R.id.dialog_search_spinner_group);

		typeLabel = (TextView) findViewById(R.id.dialog_search_label_type);
		typeSpinner = (Spinner) findViewById(R.id.dialog_search_spinner_type);

		dateLabel = (TextView) findViewById(R.id.dialog_search_label_date);
		searchView = (SearchView) findViewById(R.id.dialog5_head);
		resultList = (ListView) findViewById(R.id.dialog5_body);
		submitButton = (Button) findViewById(R.id.dialog_search_button_ok);

		// The search plate is looked up by name at runtime; if no such view exists, its background
		// is left unchanged.
		int searchPlateId = searchView.getContext().getResources()
				.getIdentifier("android:id/search_plate", null, null);

		View searchPlate = searchView.findViewById(searchPlateId);
		if (searchPlate != null)
			searchPlate.setBackgroundColor(Color.TRANSPARENT);

		handler = new Handler();

		groupLabel.setOnClickListener(this);
		typeLabel.setOnClickListener(this);
		subgroupLabel.setOnClickListener(this);
		dateLabel.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		setOnShowListener(this);
		searchView.setOnQueryTextListener(this);
		resultList.setOnItemClickListener(this);

		// Submit stays enabled only when UniRequest.modeFlag is 2 or UniRequest.flagGrid[5][2] is
		// true.
		if (UniRequest.modeFlag != 2 && !UniRequest.flagGrid[5][2])
			submitButton.setEnabled(false);

	}

	@Override
	public final void onItemLoaded(Object object) {
		// Non-list or empty results are ignored, which leaves that spinner without an adapter or
		// listener. The first element decides the kind of list, and anything that is not a Status
		// or DocumentType is taken as an Attribute.
		if (object instanceof ArrayList && ((ArrayList) object).size() > 0) {

			if (((ArrayList) object).get(0) instanceof Status) {

				// Kept statically because the selection listeners map spinner rows back to these
				// lists by index.
				UniRequest.statuses = (ArrayList<Status>) object;

				// Two fixed rows come first, so three statuses give a five-row array, with status
				// i at row i + 2.
				String tmp[]= new String[UniRequest.statuses.size() + 2];
				tmp[0] = getContext().getString(R.string.search_gems_any);
				tmp[1] = getContext().getString(R.string.label_ticket_menu_irregular);

				for (int i = 0; i < UniRequest.statuses.size(); i++)
					tmp[i + 2] = UniRequest.statuses.get(i).getName();

				ArrayAdapter<String> adapterS = new ArrayAdapter<String>(getContext(),
						R.layout.custom_spinner_item, tmp);
				groupSpinner.setAdapter(adapterS);
				groupSpinner.setOnItemSelectedListener(new GroupSelectListener(this));

			} else if (((ArrayList) object).get(0) instanceof DocumentType) {

				UniRequest.types = (ArrayList<DocumentType>) object;

				// Only the any row comes before these, so type i sits at row i + 1; the attributes
				// below use the same layout.
				String tmp[] = new String[UniRequest.types.size() + 1];
				tmp[0] = getContext().getString(R.string.search_gems_any);

				for (int i = 0; i < UniRequest.types.size(); i++)
					tmp[i + 1] = UniRequest.types.get(i).getTypeName();

				ArrayAdapter<String> adapterS = new ArrayAdapter<String>(getContext(),
						R.layout.custom_spinner_item, tmp);
				subgroupSpinner.setAdapter(adapterS);
				subgroupSpinner.setOnItemSelectedListener(new SubgroupSelectListener(this));

			} else {

				UniRequest.attributes = (ArrayList<Attribute>) object;

				String tmp[] = new String[UniRequest.attributes.size() + 1];
				tmp[0] = getContext().getString(R.string.search_gems_any);

				for (int i = 0; i < UniRequest.attributes.size(); i++)
					tmp[i + 1] = UniRequest.attributes.get(i).getName();

				ArrayAdapter<String> adapterS = new ArrayAdapter<String>(getContext(),
						R.layout.custom_spinner_item, tmp);
				typeSpinner.setAdapter(adapterS);
				typeSpinner.setOnItemSelectedListener(new TypeSelectListener(this));

			}
		}
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {

			case R.id.dialog_search_button_ok:
				new ItemEditDialog(getContext(), (short) 1, resultAdapter, contentFragment).show();
				break;

			case R.id.dialog_search_label_status:
				groupSpinner.performClick();
				break;

			case R.id.dialog_search_label_type:
				typeSpinner.performClick();
				break;

			case R.id.dialog_search_label_group:
				subgroupSpinner.performClick();
				break;

			case R.id.dialog_search_label_date:
				DialogFragment newFragment = new DateDialogFragment(true);
				((DateDialogFragment) newFragment).setTarget(dateLabel, (short) 1);

				// The label's text is saved before the picker opens, so SearchTextWatcher2 reloads
				// only if the picked date differs from it.
				selectedDate = dateLabel.getText().toString();
				newFragment.show(contentFragment.getActivity().getFragmentManager(), "datePicker");
				break;
		}

		// Every click, whether handled above or not, also reaches BaseDialog.
		super.onClick(view);
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int positionInList, long listId) {
		// Opens the editor in mode 2 on the tapped ticket; the submit button uses mode 1 with no
		// ticket.
		new ItemEditDialog(getContext(), (short) 2,
				resultAdapter, (ServiceTicket) resultAdapter.getItem(positionInList), contentFragment).show();
	}

	@Override
	public final boolean onQueryTextChange(String query) {
		// Debounce typing: search only after a pause of one second
		if (queryText.trim().compareTo(query.trim()) != 0) {
			// Trimmed texts are compared, so changing only outer spaces schedules nothing, though
			// the stored query keeps those spaces. Each real change delays the run by another
			// second.
			queryText = query;
			handler.removeCallbacks(searchRunnable);
			handler.postDelayed(searchRunnable, 1000);
		}

		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {

		// Without credentials or a branch, the user is sent to LoginActivity and the host activity
		// is finished. This needs the dialog's context to be an Activity.
		if (!UniRequest.hasCredentials() || !UniRequest.hasBranch()) {
			Toast.makeText(getContext(), R.string.message_creds_needed, Toast.LENGTH_SHORT).show();

			Intent intent = new Intent(getContext(), LoginActivity.class);
			getContext().startActivity(intent);
			((Activity)getContext()).finish();
			return false;
		}

		queryText = query;

		// Submitting replaces any pending debounced run with one that fires after 10 ms.
		handler.removeCallbacks(searchRunnable);
		handler.postDelayed(searchRunnable, 10);

		return false;
	}

	@Override
	public final void onScroll(AbsListView adapter, int firstVisibleItem, int visibleCount, int totalCount) {

		// Load the next page once the end of the list is reached
		boolean check = firstVisibleItem + visibleCount >= totalCount;

		// Example: a first visible item of 10 plus 5 visible reaches a total of 15. A page starts
		// only when no load is running, the list has rows and the adapter reports more to load.
		if (check && loadTask != null && !loadTask.isLoading() && resultAdapter.getCount() > 0) {
			ServiceTicket lastItem = resultAdapter.getLastItem();

			if (lastItem != null && resultAdapter.isLoadingMore()) {
				// The list is not cleared here; the loader gets the last row through setLastRow
				// before it runs.
				loadTask = new ServiceLoader(getContext(), resultAdapter);
				loadTask.setLastRow(lastItem);
				loadTask.execute(new String[]{  groupId.toString(), subgroupId.toString(),
												typeId.toString(), selectedDate, queryText });
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public final void onShow(DialogInterface dialog) {
		resultAdapter = new HistoryAdapter(getContext(), null);
		resultList.setAdapter(resultAdapter);
		resultList.setOnScrollListener(this);

		loadTask = new ServiceLoader(getContext(), resultAdapter);
		// The first load passes no arguments, unlike later loads, which pass the five filter
		// values.
		loadTask.execute(new String[0]);

		new StatusLoader(getContext(), this).execute(new String[0]);
		new ServiceTypeLoader(getContext(), this).execute(new String[0]);
		new AttributeLoader(getContext(), this).execute(new String[0]);

		dateLabel.addTextChangedListener(new SearchTextWatcher2(this));
	}
}
