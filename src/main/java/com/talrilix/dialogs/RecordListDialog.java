/*
 * Shows a searchable, paged list of CustomerDocument results. Query text is held in seven
 * package-private fields that helper listeners update: the four SearchView listeners debounce
 * through the shared handler, the two date watchers react to date text changes, and onDismiss
 * handles the status filter. Each change empties the adapter and starts an OpenOrdersLoader with
 * all seven fields, while RecordListScrollListener requests further pages. The adapter and first
 * loader are created in onShow, so searches rely on the dialog having been shown.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.adapters.ResultAdapter;
import com.talrilix.fragments.DateDialogFragment;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.model.CustomerDocument;
import com.talrilix.model.Status;
import com.talrilix.tasks.OpenOrdersLoader;

public final class RecordListDialog extends BaseDialog implements   DialogInterface.OnDismissListener, DialogInterface.OnShowListener, android.view.View.OnClickListener, AdapterView.OnItemClickListener {
	
	private Button addButton = null;
	
	private ListView listView = null;
	
	private SearchView nameSearch = null;
	
	private SearchView addressSearch = null;
	
	private SearchView typeSearch = null;
	
	private SearchView codeSearch = null;
	
	private SearchView noteSearch = null;
	
	private LinearLayout startDateLayout = null;
	
	private LinearLayout endDateLayout = null;
	
	private LinearLayout filterLayout = null;
	
	/**
	 * Package-private because StartDateWatcher takes its Context when building a loader.
	 */
	TextView startDateText = null;
	
	private TextView endDateText = null;
	
	private TextView totalText = null;
	
	/**
	 * The latest loader. Each new search replaces it, and RecordListScrollListener checks
	 * isRunning on it before paging.
	 */
	OpenOrdersLoader loader = null;
	
	/**
	 * Created in onShow; every search clears it, and every loader is given it to fill.
	 */
	ResultAdapter adapter = null;
	
	/**
	 * The seven query strings start empty and are passed to OpenOrdersLoader.execute in the order
	 * name, start date, end date, address, type, filter, code.
	 */
	String nameQuery = "";
	
	String addressQuery = "";
	
	String typeQuery = "";
	
	String codeQuery = "";
	
	/**
	 * After a date change only one of the two date queries is kept, since each date watcher clears
	 * the other.
	 */
	String startDateQuery = "";
	
	String endDateQuery = "";
	
	String filterQuery = "";
	
	/**
	 * Shared by the four query listeners. Each change calls removeCallbacksAndMessages(null),
	 * which also drops a search another field scheduled, but the one that runs still sends every
	 * field.
	 */
	Handler handler = null;
	
	private MainContentFragment fragment = null;
	
	public RecordListDialog(Context context, int theme, MainContentFragment fragment) {
		super(context, R.layout.dialog_orders);
		// FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach the windows behind it.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		super.setWindowSize(68, 17);
		this.fragment = fragment;
		this.listView = (ListView) this.findViewById(R.id.results_list);
		this.nameSearch = (SearchView) this.findViewById(R.id.name_search);
		this.addressSearch = (SearchView) this.findViewById(R.id.address_search);
		this.typeSearch = (SearchView) this.findViewById(R.id.type_search);
		this.codeSearch = (SearchView) this.findViewById(R.id.code_search);
		this.noteSearch = (SearchView) this.findViewById(R.id.note_search);
		this.startDateLayout = (LinearLayout) this.findViewById(R.id.start_date_layout);
		this.endDateLayout = (LinearLayout) this.findViewById(R.id.end_date_layout);
		this.filterLayout = (LinearLayout) this.findViewById(R.id.filter_layout);
		this.startDateText = (TextView) this.findViewById(R.id.start_date_text);
		this.endDateText = (TextView) this.findViewById(R.id.end_date_text);
		this.totalText = (TextView) this.findViewById(R.id.order_total_label);
		this.addButton = (Button) this.findViewById(R.id.add_button);
		
		// Remove the default background and padding of the search fields
		View that = this.addressSearch.findViewById(this.addressSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
	    // getIdentifier resolves the framework search_plate id by name; if the plate is not found,
	    // its styling is skipped.
	    if (that!=null) {
	    	that.setBackgroundColor(Color.TRANSPARENT);
	    	((ImageView)that.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null))).setPadding(0, 0, 0, 0);
	    	((EditText)that.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null))).setPadding(0, 0, 0, 0);
	    }
		
		View codeSearchPlate = this.codeSearch.findViewById(this.codeSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
	    if (codeSearchPlate!=null) {
	    	codeSearchPlate.setBackgroundColor(Color.TRANSPARENT);
	    	((ImageView)codeSearchPlate.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null))).setPadding(0, 0, 0, 0);
	    	((EditText)codeSearchPlate.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null))).setPadding(0, 0, 0, 0);
	    }
		
		View noteSearchPlate = this.noteSearch.findViewById(this.noteSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
	    if (noteSearchPlate!=null) {
	    	noteSearchPlate.setBackgroundColor(Color.TRANSPARENT);
	    	((ImageView)noteSearchPlate.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null))).setPadding(0, 0, 0, 0);
	    	((EditText)noteSearchPlate.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null))).setPadding(0, 0, 0, 0);
	    }
	    
		View typeSearchPlate = this.typeSearch.findViewById(this.typeSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
	    if (typeSearchPlate!=null) {
	    	typeSearchPlate.setBackgroundColor(Color.TRANSPARENT);
	    	((ImageView)typeSearchPlate.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null))).setPadding(0, 0, 0, 0);
	    	((EditText)typeSearchPlate.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null))).setPadding(0, 0, 0, 0);
	    }
		
		View nameSearchPlate = this.nameSearch.findViewById(this.nameSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
	    if (nameSearchPlate!=null) {
	    	nameSearchPlate.setBackgroundColor(Color.TRANSPARENT);
	    	((ImageView)nameSearchPlate.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null))).setPadding(0, 0, 0, 0);
	    	((EditText)nameSearchPlate.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null))).setPadding(0, 0, 0, 0);
	    }
	    
	    // The query text of each SearchView is drawn black and aligned to the bottom.
	    AutoCompleteTextView text1 = (AutoCompleteTextView) this.nameSearch.findViewById(this.nameSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
	    text1.setTextColor(Color.BLACK);
	    text1.setGravity(Gravity.BOTTOM);
	    
	    AutoCompleteTextView text2 = (AutoCompleteTextView) this.addressSearch.findViewById(this.addressSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
	    text2.setTextColor(Color.BLACK);
	    text2.setGravity(Gravity.BOTTOM);
	    
	    AutoCompleteTextView text3 = (AutoCompleteTextView) this.typeSearch.findViewById(this.typeSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
	    text3.setTextColor(Color.BLACK);
	    text3.setGravity(Gravity.BOTTOM);
	    
	    AutoCompleteTextView text4 = (AutoCompleteTextView) this.codeSearch.findViewById(this.typeSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
	    text4.setTextColor(Color.BLACK);
	    text4.setGravity(Gravity.BOTTOM);
	    
	    AutoCompleteTextView text5 = (AutoCompleteTextView) this.noteSearch.findViewById(this.typeSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
	    text5.setTextColor(Color.BLACK);
	    text5.setGravity(Gravity.BOTTOM);
		
		this.setOnShowListener(this);
		// TypeQueryListener updates nameQuery, NameQueryListener updates addressQuery,
		// AddressQueryListener updates typeQuery and CodeQueryListener updates codeQuery.
		this.nameSearch.setOnQueryTextListener(new TypeQueryListener(this));
		this.addressSearch.setOnQueryTextListener(new NameQueryListener(this));
		this.typeSearch.setOnQueryTextListener(new AddressQueryListener(this));
		this.codeSearch.setOnQueryTextListener(new CodeQueryListener(this));
		// onClick hands these TextViews to DateDialogFragment through setTarget, and any change to
		// their text triggers these watchers.
		this.startDateText.addTextChangedListener(new StartDateWatcher(this));
		this.endDateText.addTextChangedListener(new EndDateWatcher(this));
		this.startDateLayout.setOnClickListener(this);
		this.endDateLayout.setOnClickListener(this);
		this.filterLayout.setOnClickListener(this);
		this.addButton.setOnClickListener(this);
		this.listView.setOnItemClickListener(this);
		// Created on the constructing thread's Looper, so the debounced runnables run on that
		// thread.
		this.handler = new Handler();
	}

	@Override
	public final void onClick(View that) {
		switch(that.getId()) {
		// Both date layouts open a DateDialogFragment aimed at the matching TextView.
		case R.id.start_date_layout:
			DateDialogFragment dialog = new DateDialogFragment(true);
			dialog.setTarget(this.startDateText, (short) 1);
			dialog.show(this.fragment.getActivity().getFragmentManager(), "datePicker");
			break;
		case R.id.end_date_layout:
			DateDialogFragment dialog1 = new DateDialogFragment(true);
			dialog1.setTarget(this.endDateText, (short) 1);
			dialog1.show(this.fragment.getActivity().getFragmentManager(), "datePicker");
			break;
		// The status chosen here is read back in onDismiss.
		case R.id.filter_layout:
			FilterDialog2 dialog2 = new FilterDialog2(this.getContext());
			dialog2.setOnDismissListener(this);
			dialog2.show();
			break;
		case R.id.add_button:
			// Mode 3 is passed to DraftOrderDialog. This dialog listens for its dismissal, but
			// onDismiss acts only on FilterDialog2.
			DraftOrderDialog draft = new DraftOrderDialog(this.getContext(), R.layout.dialog_save, this.fragment, (short) 3);
			draft.setOnDismissListener(this);
			draft.show();
			break;
		default:break;
		}
		// Runs for every click, after the case handling.
		super.onClick(that);
	}

	@Override
	public final void onDismiss(DialogInterface that) {
		if (that instanceof FilterDialog2) {
			FilterDialog2 dialog = (FilterDialog2)that;
			// A dismissal without a selection leaves the filter unchanged.
			Status status = dialog.getSelected();
			if (status != null) {
				String statusQuery = "";
				// A status with a null code yields an empty string, which clears filterQuery.
				if (status.getCode() != null) {
					statusQuery = status.getCode().toString();
				}
				// Only the stored value is trimmed, and a reload happens only when the code
				// differs. For example, filterQuery "3" and a status code of 3 match, so nothing
				// reloads.
				if (this.filterQuery.trim().compareTo(statusQuery) != 0) {
					this.filterQuery = statusQuery;
					this.totalText.setText(status.getName());
					this.adapter.clearResults();
					this.loader = new OpenOrdersLoader(this.getContext(), this.adapter);
					this.loader.execute(this.nameQuery, this.startDateQuery, this.endDateQuery, this.addressQuery, this.typeQuery, this.filterQuery, this.codeQuery);
				}
			}
		}
	}

	@Override
	public final void onItemClick(AdapterView that, View view, int position, long id) {
		// The clicked item is cast to CustomerDocument and shown in an OrderSummaryDialog.
		new OrderSummaryDialog(this.getContext(), R.layout.order_details_main, (CustomerDocument) this.adapter.getItem(position), 616).show();
	}

	@Override
	public final void onShow(DialogInterface that) {
		// The adapter, scroll listener and first loader are set up here rather than in the
		// constructor. The query listeners and watchers use the adapter, so they need the dialog
		// to have been shown first.
		this.adapter = new ResultAdapter(this.getContext(), R.id.document_list, null);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnScrollListener(new RecordListScrollListener(this));
		this.loader = new OpenOrdersLoader(this.getContext(), this.adapter);
		// execute with no arguments runs the first load without the query fields.
		this.loader.execute();
	}

}
