/*
 * Shows a list of StockGroup entries loaded page by page into a DetailAdapter, and opens a
 * ProductSearchDialog scoped to the row the user taps. The constructor inflates the layout, finds
 * the list and the two search views, styles their internal platform views and registers itself as
 * show listener. onShow then builds the adapter, wires row clicks and scrolling, and starts the
 * first ModelBalanceTask with no arguments. BalanceScrollListener reads loadTask, adapter,
 * filterText and searchText from this class and replaces loadTask for later pages, which is why
 * those fields are package-visible. The two result callbacks, dismiss and the query methods do
 * nothing here, and clicks go straight to BaseDialog.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import com.talrilix.R;
import com.talrilix.adapters.DetailAdapter;
import com.talrilix.callbacks.MapCallback;
import com.talrilix.callbacks.ReportCallback;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.model.CodeName2;
import com.talrilix.model.LongCodeName;
import com.talrilix.model.StockGroup;
import com.talrilix.tasks.ModelBalanceTask;

import java.util.HashMap;

public final class BalanceModelDialog
extends BaseDialog 
implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener, MapCallback,ReportCallback {
	private ListView resultsList = null; 
	private SearchView barcodeSearch = null,nameSearch = null;
	/**
	 * Current page load; BalanceScrollListener calls isLoading() on it before starting a page and
	 * then replaces it with a new task.
	 */
	com.talrilix.tasks.ModelBalanceTask loadTask = null;
	com.talrilix.adapters.DetailAdapter adapter = null;

    /**
     * searchText and filterText are the two arguments every later page load passes; the first load
     * in onShow passes none.
     */
    String searchText = "";
	String filterText = "";

	Handler handler = null;  


    /**
     * The dialog opened by the most recent row tap; each tap replaces it.
     */
    private ProductSearchDialog detailDialog  = null;
    private MainContentFragment mainFragment = null;

	
	@Override
	public void onResult(CodeName2 department, LongCodeName category) {
	}

    @Override
    public void onResult(HashMap<String, Object> options){}
	
	@Override
	public void onClick(View view) {
		// No ids are handled here, so every click goes on to BaseDialog.onClick.
		switch(view.getId()) {
		}
		super.onClick(view);
	}

    @Override
    public void onDismiss(DialogInterface dialogInterface) {}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id) {
        // The tapped row's StockGroup supplies the name and code that restrict the product dialog
        // to this balance model.
        StockGroup item = (StockGroup)adapter.getItem(position);
        // The value types must match the casts in ProductSearchDialog: archive and procurements as
        // Boolean, balance_model as String, and balance_model_id as Long (longValue() autoboxes to
        // Long).
        HashMap options = new HashMap<String, Object>();
        options.put("archive", true);
        options.put("procurements", true);
        options.put("balance_model", item.getName());
        options.put("balance_model_id", item.getCode().longValue());
        detailDialog = new ProductSearchDialog(getContext(), options);
        detailDialog.show();
    }

    @Override
    public boolean onQueryTextChange(String str) {
        return false;
    }
    @Override
    public boolean onQueryTextSubmit(String str) {
        return false;
    }

	@Override
	public void onShow(DialogInterface dialogInterface) {
        // The adapter is created on show, not in the constructor, so the scroll listener only
        // finds an adapter and a load task once the dialog is visible.
        adapter = new DetailAdapter(getContext(), R.id.list_item, null);
		resultsList.setAdapter(adapter);
		resultsList.setOnItemClickListener(this);
		resultsList.setOnScrollListener(new BalanceScrollListener(this));

        // The first page is requested with no arguments, while later pages pass filterText and
        // searchText.
        loadTask = new ModelBalanceTask(getContext(),adapter);
        loadTask.execute();
	}
	
	
	public BalanceModelDialog(Context context) {
		super(context, R.layout.model_balance_dialog);
        
        super.setWindowSize(327, 12);

		resultsList = (ListView)findViewById(R.id.list);
		barcodeSearch= (SearchView)findViewById(R.id.barcodeSearch);
        nameSearch = (SearchView)findViewById(R.id.nameSearch);

    	// The platform search_plate view is looked up by name at runtime, and all styling is
    	// skipped when it is not found.
    	int plateId = barcodeSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = barcodeSearch.findViewById(plateId);
        if(searchPlate!=null) {
			searchPlate.setBackgroundColor(Color.TRANSPARENT);
			ImageView closeButton = (ImageView) searchPlate.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null));
			closeButton.setPadding(0, 0, 0, 0);
			EditText search = (EditText)searchPlate.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null));
			search.setPadding(0, 0, 0, 0);
        }

    	// Same styling for the name search view.
    	plateId = nameSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        searchPlate = nameSearch.findViewById(plateId);
        if(searchPlate!=null) {
			searchPlate.setBackgroundColor(Color.TRANSPARENT);
			ImageView closeButton = (ImageView) searchPlate.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null));
			closeButton.setPadding(0, 0, 0, 0);
			EditText search = (EditText)searchPlate.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null));
			search.setPadding(0, 0, 0, 0);
        }

		// The query text inside each search view is set to black and aligned to the bottom.
		AutoCompleteTextView barcodeText= (AutoCompleteTextView) barcodeSearch.findViewById(barcodeSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
		barcodeText.setTextColor(Color.BLACK);
		barcodeText.setGravity(Gravity.BOTTOM);

		AutoCompleteTextView nameText   = (AutoCompleteTextView) nameSearch.findViewById(nameSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
		nameText.setTextColor(Color.BLACK);
		nameText.setGravity(Gravity.BOTTOM);

		AutoCompleteTextView searchText= (AutoCompleteTextView) nameSearch.findViewById(nameSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
		searchText.setTextColor(Color.BLACK);
		searchText.setGravity(Gravity.BOTTOM);

		// Only a show listener is registered here; no dismiss listener is set.
		this.setOnShowListener(this);
		// Query text from each search view goes to its own listener object, not to this dialog's
		// onQueryText methods.
		barcodeSearch.setOnQueryTextListener(new SearchQueryListener(this, (byte) 0));
		nameSearch.setOnQueryTextListener(new AltSearchQueryListener(this, (byte) 0));
		handler = new Handler();
	}
}
