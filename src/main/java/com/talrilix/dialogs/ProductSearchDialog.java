/*
 * Shows products backed by ImageItemAdapter. It can be opened with an options map, as
 * BalanceModelDialog does for a tapped balance model, which fixes the archive, procurements and
 * model filters. The constructor keeps that map as savedArguments and finds the views. onShow
 * wires the spinner, list and buttons, then either applies the map through onResult(HashMap) or
 * starts an unfiltered load. SortSpinnerListener, ProductScrollListener and the delayed
 * SearchReloader read and replace the package-visible filter fields and loadTask, so all loads
 * share one set of state.
 */
package com.talrilix.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.activities.LoginActivity;
import com.talrilix.adapters.ImageItemAdapter;
import com.talrilix.callbacks.MapCallback;
import com.talrilix.callbacks.ReportCallback;
import com.talrilix.model.CodeName2;
import com.talrilix.model.LongCodeName;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.ItemBalanceTask;

import java.util.HashMap;

/**
 * Lists items through ItemBalanceTask. Every load passes seven arguments in this order: sort key,
 * department, category, archive flag, procurements flag, search text and balance model id. When
 * the dialog is built with options, some reloads go through onResult(HashMap) instead.
 */
public final class ProductSearchDialog
extends BaseDialog
implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, SearchView.OnQueryTextListener, MapCallback, ReportCallback {
	private SearchView searchView = null;
	private ListView listView = null;
	private TextView statusText = null;
	private View filterButton = null;
    /**
     * Sent only while balanceModel is non-empty; otherwise the last argument is an empty string.
     */
    long balanceModelId;

    protected ImageItemAdapter adapter = null ;
	/**
	 * Null until onShow. The listeners call isLoading() on it, and onShow tests it for null after
	 * applying saved options.
	 */
	protected ItemBalanceTask loadTask = null;
	/**
	 * Either BarKod or Nm, compared case-insensitively by SortSpinnerListener for positions 0 and
	 * 1.
	 */
	String sortKey = "BarKod";
	/**
	 * Null means no category, and it is then sent to tasks as null rather than as text.
	 */
	Long   categoryId = null;
	String departmentKey = null;
    boolean  archive  = false;
    String balanceModel="";
    boolean procurements = false;
	
	protected String searchText = "";
	
	private Handler handler = null;

    /**
     * A single instance, so each search change can remove the pending reload before posting again.
     */
    private Runnable reloadRunnable = new  SearchReloader(this);
	
	/**
	 * The options given at construction, or null. archive and procurements must hold Boolean
	 * values, balance_model a String, and balance_model_id a Long, for the casts that read them.
	 */
	HashMap<String, Object> savedArguments = null;

    Spinner sortSpinner;

    @Override
    public void onResult(CodeName2 department, LongCodeName category) {
        // Skips only when both the department and the category match the stored keys. For example,
        // a matching department with a null category still reloads, through the second branch
        // below.
        if(departmentKey!=null && department!=null && (departmentKey.equals(department.getCode()))
           &&
           categoryId!=null && category!=null && (categoryId.equals(category.getCode())) ) {
            return;
        }
        if(department!=null) {
            departmentKey  = department.getCode();
        }
        // A category with a null department matches none of the branches below, so it is stored
        // but no load starts.
        if(category!=null) {
            categoryId = category.getCode();
        }

        // Department and category go to the task as null here, and the stored keys are cleared
        // too.
        if(department==null && category==null) {
            departmentKey = null;
            categoryId = null;
            statusText.setText(context.getString(R.string.all_goods));
            adapter.clear();
            loadTask =  new ItemBalanceTask(getContext(), adapter);
            loadTask.execute(sortKey, null, null,
                    (archive? "1":"0"),(procurements? "1":"0"),
                    searchText,(balanceModel.length()>0? String.valueOf(balanceModelId):""));
        } else if(department!=null && category==null) {
            statusText.setText(context.getString(R.string.all_goods)+"("+department.getName()+")");
            adapter.clear();
            loadTask =  new ItemBalanceTask(getContext(), adapter);
            loadTask.execute(sortKey, departmentKey, null,
                    (archive?"1":"0"),(procurements?"1":"0"),
                    searchText,(balanceModel.length()>0? String.valueOf(balanceModelId):""));
        } else if(department!=null && category!=null) {
            statusText.setText(context.getString(R.string.all_goods)+"("+department.getName()+"/"+category.getName()+")");
            adapter.clear();
            loadTask =  new ItemBalanceTask(getContext(), adapter);
            loadTask.execute(sortKey, departmentKey, String.valueOf(categoryId),
                    (archive?"1":"0"),(procurements?"1":"0"),
                    searchText,(balanceModel.length()>0? String.valueOf(balanceModelId):""));
        }
    }

    @Override
    public void onResult(HashMap<String, Object> options){
        Log.w("atf",(String)options.get("balance_model"));
        // Reloads only if archive, procurements or the model name differs; a new balance_model_id
        // under the same name does not reload. When the map equals the current fields, this does
        // nothing and loadTask stays as it was.
        if(!(
            (archive == (Boolean)options.get("archive")) &&
            (procurements == (Boolean)options.get("procurements")) &&
            (balanceModel.equals((String)options.get("balance_model")))
          )
        ) {
            archive = (Boolean) options.get("archive");
            procurements = (Boolean) options.get("procurements");
            balanceModel = (String) options.get("balance_model");
            // The cast unboxes into the long field, so the key must hold a non-null Long.
            balanceModelId = (Long) options.get("balance_model_id");
            Log.w("atf",""+balanceModelId+"  balance model id");
            adapter.clear();
            loadTask =  new ItemBalanceTask(getContext(), adapter);
            // A null categoryId is sent as null.
            loadTask.execute(sortKey, departmentKey, (categoryId!=null? String.valueOf(categoryId):null),
                    (archive?"1":"0"),(procurements?"1":"0"),
                    searchText,(balanceModel.length()>0? String.valueOf(balanceModelId):""));
        }
    }

    @Override
	public void onClick(View view) {
		// Both dialogs receive this dialog as callback, and every click then reaches
		// BaseDialog.onClick.
		switch(view.getId()) {
		case R.id.statusText:
			new SearchDialog2(getContext(), this).show();
		    break;
        case R.id.filterButton:
            new AtfModelDialog(getContext(),this, archive, procurements, balanceModel, balanceModelId).show();
		}
		super.onClick(view);
	}

    @Override
    public void onDismiss(DialogInterface dialogInterface) {}
    @Override
    public boolean onQueryTextChange(String str) {
        // The trimmed comparison ignores changes to outer spaces. Each real change restarts the
        // one-second delay, so only the last of a burst of edits reaches SearchReloader.
        if(searchText.trim().compareTo(str.trim())!=0) {
            searchText = str;
            handler.removeCallbacks(reloadRunnable);
            handler.postDelayed(reloadRunnable, 1000);
        }
        return false;
    }
    @Override
    public boolean onQueryTextSubmit(String str) {
        // The relogin branch finishes the activity and returns before the search below.
        // context must be an Activity for the cast.
        if(! 
            ( UniRequest.hasCredentials() && UniRequest.hasBranch() )
          ) {
            Toast.makeText(context, R.string.relogin_required, Toast.LENGTH_SHORT).show();
            Intent i = new Intent(context, LoginActivity.class);
            context.startActivity(i);
            ((Activity)context).finish();
            return false;
        }
        // With saved options, submit reapplies them instead of storing the query. That reloads
        // only if the fields differ from the options, and the submitted text is not used.
        if(savedArguments!=null) {
            onResult(savedArguments);
        } else {
            searchText = str;

            handler.removeCallbacks(reloadRunnable);
            handler.postDelayed(reloadRunnable, 1000);
        }
        return false;
    }

	@Override
	public void onShow(DialogInterface dialogInterface) {

        // Entries come from product_sorts, and their order must match positions 0 (BarKod) and 1
        // (Nm) in SortSpinnerListener.
        ArrayAdapter<CharSequence> sortAdapter = new ArrayAdapter<CharSequence>(getContext(),
                R.layout.spinner_item, context.getResources().getStringArray(R.array.product_sorts));
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setOnItemSelectedListener(new SortSpinnerListener(this));
        statusText.setOnClickListener(this);

		// The adapter and scroll listener exist only after show, and ProductScrollListener and
		// SearchReloader both use the adapter.
		adapter = new ImageItemAdapter(context,R.id.image_item_adapter, null);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ProductScrollListener(this));

		// onResult starts a load only when the saved values differ from the field defaults (false,
		// false, empty model). For example, saved archive false, procurements false and model ""
		// change nothing, so loadTask is still null and the fallback below loads with department
		// and category null.
		if(savedArguments  !=null) {
			onResult(savedArguments);
			if(loadTask==null) {
				adapter.clear();
				loadTask = new ItemBalanceTask(context, adapter);
				loadTask.execute(sortKey, null, null,
						(archive?"1":"0"),(procurements?"1":"0"),
						searchText,(balanceModel.length()>0? String.valueOf(balanceModelId):""));
			}
        } else {
        	// Without options, the first load has no arguments.
        	loadTask = new ItemBalanceTask(context, adapter);
	    	loadTask.execute();
        }
		
		// Created before the search view listener, which posts reloads to it, is attached.
		handler = new Handler();
		
        searchView.setOnQueryTextListener(this);
        filterButton.setOnClickListener(this);

	}
	
	/**
	 * The options map is stored by reference, so the dialog sees any later changes the caller
	 * makes to it.
	 */
	public ProductSearchDialog(Context context, HashMap<String, Object> options) {
		super(context, R.layout.generic_dialog);

		this.savedArguments = options;
        super.setWindowSize(327, 12);
        searchView = (SearchView)findViewById(R.id.search_view);

		listView   = (ListView)findViewById(R.id.list);
        sortSpinner= (Spinner) findViewById(R.id.sortSpinner);
        statusText = (TextView)findViewById(R.id.statusText);
        filterButton=findViewById(R.id.filterButton);
	
		this.setTitle(getContext().getString(R.string.prepared_packages));
		this.setOnShowListener(this);
		this.setOnDismissListener(this);

    	// The platform search_plate view is looked up by name and made transparent only when it is
    	// found.
    	int plateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = searchView.findViewById(plateId);
        if(searchPlate!=null) { searchPlate.setBackgroundColor(Color.TRANSPARENT); }

	}
}
