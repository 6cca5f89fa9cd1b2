/*
 * Shows a paged, filterable product list backed by MultiImageAdapter and ProductListTask. onShow
 * wires the sort spinner, list, search view and buttons, then starts an unfiltered first load.
 * From then on, the sort listener, scroll listener and delayed ListReloader read and replace the
 * package-visible filter fields and loadTask. Department and category arrive through
 * onResult(CodeName2, LongCodeName), and filter options through onResult(HashMap). SearchDialog2
 * and AtfModelDialog, opened from onClick, are given this dialog as callback. Each change clears
 * the list and starts a fresh load with seven string arguments, and tapping a row opens an
 * ItemDialog carrying the current filters.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.activities.LoginActivity;
import com.talrilix.adapters.MultiImageAdapter;
import com.talrilix.callbacks.MapCallback;
import com.talrilix.callbacks.ReportCallback;
import com.talrilix.model.CodeName2;
import com.talrilix.model.LongCodeName;
import com.talrilix.model.Product;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.ProductListTask;

import java.util.HashMap;

public final class ProductListDialog
extends BaseDialog 
implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener, MapCallback,ReportCallback {
	private SearchView searchView = null;
	private ListView listView = null;
    /**
     * Sent to loads only while balanceModel is non-empty; otherwise an empty string takes its
     * place.
     */
    long balanceModelId;
	private TextView statusText = null;
	private View filterButton = null;

    protected MultiImageAdapter adapter = null;
	/**
	 * Either BarKod or Nm, compared case-insensitively by ListSortListener for spinner positions 0
	 * and 1.
	 */
	String sortKey = "BarKod"; 
	/**
	 * Null means no category filter, and it is then sent to tasks as null rather than as text.
	 */
	Long   categoryId = null;
	String departmentKey = null ;
    boolean  archive  = false;
	boolean procurements = false;
    /**
     * An empty name means no balance model filter, whatever balanceModelId holds.
     */
    String balanceModel="";
	protected String searchText = "";
	/**
	 * Replaced on every reload. The listeners call isLoading() on it, so it must be set before
	 * they fire, which onShow does.
	 */
	protected ProductListTask loadTask = null;

    Spinner sortSpinner;
	
	/**
	 * Created in onShow; the search callbacks and onDismiss post to or clear it, so they rely on
	 * the dialog having been shown.
	 */
	private Handler handler = null; 

    /**
     * A single shared instance, so removeCallbacks can drop a pending reload before a new one is
     * posted.
     */
    private Runnable reloadRunnable = new  ListReloader(this);
	
	/**
	 * A null argument keeps the stored key unless both are null. The early return needs both arguments to match the
	 * stored keys.
	 */
	@Override
	public void onResult(CodeName2 department, LongCodeName category) {
        if(departmentKey!=null && department!=null && (departmentKey.equals(department.getCode()))
           &&
           categoryId!=null && category!=null && (categoryId.equals(category.getCode())) ) {
            return;
        }
        // For example, with a department and a null category, departmentKey is updated and
        // categoryId keeps its old value, but the branch below sends null as the category.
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
            loadTask =  new ProductListTask(getContext(), adapter);
            loadTask.execute(sortKey, null, null,
                    (archive? "1":"0"),(procurements? "1":"0"),
                    searchText,(balanceModel.length()>0? String.valueOf(balanceModelId):""));
        } else if(department!=null && category==null) {
            statusText.setText(context.getString(R.string.all_goods)+"("+department.getName()+")");
            adapter.clear();
            loadTask =  new ProductListTask(getContext(), adapter);
            loadTask.execute(sortKey, departmentKey, null,
                    (archive?"1":"0"),(procurements?"1":"0"),
                    searchText,(balanceModel.length()>0? String.valueOf(balanceModelId):""));
        } else if(department!=null && category!=null) {
            statusText.setText(context.getString(R.string.all_goods)+"("+department.getName()+"/"+category.getName()+")");
            adapter.clear();
            loadTask =  new ProductListTask(getContext(), adapter);
            loadTask.execute(sortKey, departmentKey, String.valueOf(categoryId),
                    (archive?"1":"0"),(procurements?"1":"0"),
                    searchText,(balanceModel.length()>0? String.valueOf(balanceModelId):""));
        }
    }

    @Override
    public void onResult(HashMap<String, Object> options){
        Log.w("atf",(String)options.get("balance_model"));
        // Reloads only if archive, procurements or the model name differs from the stored values;
        // a new balance_model_id under the same name does not reload. The Boolean casts unbox, so
        // both flag keys must hold non-null values.
        if(!( 
              (archive == (Boolean)options.get("archive")) &&
              (procurements == (Boolean)options.get("procurements")) &&
              (balanceModel.equals((String)options.get("balance_model")))
            )
        ) {
            archive = (Boolean) options.get("archive");
            procurements = (Boolean) options.get("procurements");
            balanceModel = (String) options.get("balance_model");
            // The cast unboxes into the long field, so balance_model_id must hold a non-null Long,
            // not an Integer.
            balanceModelId = (Long) options.get("balance_model_id");
            Log.w("atf",""+balanceModelId+"balance model id");
            adapter.clear();
            loadTask =  new ProductListTask(getContext(), adapter);
            // A null categoryId is sent as null.
            loadTask.execute(sortKey, departmentKey, (categoryId!=null? String.valueOf(categoryId):null),
                    (archive?"1":"0"),(procurements?"1":"0"),
                    searchText,(balanceModel.length()>0? String.valueOf(balanceModelId):""));
        }
    }
	
	@Override
	public void onClick(View view) {
		// Both dialogs receive this dialog as callback, and every click, handled or not, is then
		// passed to BaseDialog.onClick.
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
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs on close to drop any delayed reload still pending and cancel the current load;
        // handler and loadTask come from onShow.
        handler.removeCallbacks(reloadRunnable);
        loadTask.cancel(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id) {
        adapter.getItem(position);
        // This snapshot holds strings ("1"/"0" flags, the category as text or null, the model id
        // or an empty string), unlike the Boolean-valued map used by onResult(HashMap).
        HashMap media =new  HashMap<String, Object>();
        media.put("sort", sortKey);
        media.put("archive", (archive? "1":"0"));
        media.put("procurement", (procurements? "1":"0"));
        media.put("department", departmentKey);
        media.put("category", (categoryId!=null? categoryId.toString():null) );
        media.put("search", searchText);
        media.put("balance_model_id", (balanceModel.length()>0? String.valueOf(balanceModelId):""));
		ItemDialog dlg = new ItemDialog(getContext(), R.layout.image_dialog, (Product)adapter.getItem(position), media);
		dlg.show();
	}

    @Override
    public boolean onQueryTextChange(String str) {
        // Comparing trimmed text means that adding or removing only outer spaces triggers no
        // reload, though the untrimmed text is what gets stored. Each change restarts a one-second
        // delay, so typing "abc" quickly posts three times, but ListReloader runs once, one second
        // after the last key.
        if(searchText.trim().compareTo(str.trim())!=0) {
            searchText = str;
            handler.removeCallbacks(reloadRunnable);
            handler.postDelayed(reloadRunnable, 1000);
        }
        return false;
    }
    @Override
    public boolean onQueryTextSubmit(String str) {
        // Returns after finish(), so the search below does not run. context must be an Activity.
        if(
            !(UniRequest.hasCredentials() && UniRequest.hasBranch())
          ) {
            Toast.makeText(context, R.string.relogin_required, Toast.LENGTH_SHORT).show();
						Intent i = new Intent(context, LoginActivity.class);
						context.startActivity(i);
						((Activity)context).finish();
						return false;
        }
        // Once credentials are present, submit stores the text and schedules a reload even if the
        // text is unchanged, unlike onQueryTextChange.
        searchText = str;
        handler.removeCallbacks(reloadRunnable);
        handler.postDelayed(reloadRunnable, 1000);
        return false;
    }

	@Override
	public void onShow(DialogInterface dialogInterface) {

        // Entries come from the product_sorts array, and their order must match the positions
        // ListSortListener maps to BarKod (0) and Nm (1).
        ArrayAdapter<CharSequence> sortAdapter = new ArrayAdapter<CharSequence>(getContext(),
                R.layout.spinner_item, context.getResources().getStringArray(R.array.product_sorts)
        );

        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setOnItemSelectedListener( new ListSortListener(this) );
        statusText.setOnClickListener(this);

        // The adapter is made here, so the scroll, sort and reload helpers work only after the
        // dialog is shown.
        adapter = new MultiImageAdapter(context,R.id.image_item_adapter, null);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ListScrollListener(this));


    	// The first load has no arguments; every later load sends the seven filter values.
    	loadTask = new ProductListTask(context, adapter);
    	loadTask.execute();

		// Created before the search view listener, which posts reloads to it, is attached.
		handler = new Handler();
		
        searchView.setOnQueryTextListener(this);
        listView.setOnItemClickListener(this);
        filterButton.setOnClickListener(this);

	}
	
	/**
	 * Finds the views and registers only the show and dismiss listeners; adapters, tasks and the
	 * remaining listeners are set in onShow.
	 */
	public ProductListDialog(Context context) {
		super(context, R.layout.generic_dialog);
        super.setWindowSize(327, 12);
        searchView = (SearchView)findViewById(R.id.search_view);
		listView   = (ListView)findViewById(R.id.list);
        sortSpinner= (Spinner) findViewById(R.id.sortSpinner);
        statusText = (TextView)findViewById(R.id.statusText);
        filterButton=findViewById(R.id.filterButton);

		// The platform search_plate view is looked up by name at runtime and made transparent only
		// when it is found.
		int plateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = searchView.findViewById(plateId);
        if(searchPlate!=null) { searchPlate.setBackgroundColor(Color.TRANSPARENT); }

		this.setOnShowListener(this);
		this.setOnDismissListener(this);
	}
}
