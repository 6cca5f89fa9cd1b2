/*
 * Lists articles for one customer and reloads them whenever a filter changes: the free-text query,
 * a date picked into dateText, or a name chosen from a picker list. Each load runs an
 * ItemListOwner with the customer code followed by dateFilter, selectedItem and query; the first
 * load in the constructor passes only the code. The package-private fields are shared with helper
 * classes. SearchQueryListener2 and SearchRunnable debounce the query, QueryTextWatcher reacts to
 * date changes and InfiniteScrollListener pages at the list end. ItemSelectListener,
 * ClearSelectionListener and onDismiss handle the name picker, and tapping a row or the stats
 * button opens RecordEditDialog2.
 */
package com.talrilix.dialogs;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.adapters.TextListAdapter2;
import com.talrilix.fragments.DateDialogFragment;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.model.Customer2;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.ItemListOwner;

import java.util.ArrayList;
import java.util.List;

public final class ItemSearchDialog3 extends BaseDialog implements DialogInterface.OnDismissListener
{
	/**
	 * Snapshot of selectedNames taken each time the picker opens; ItemSelectListener indexes into
	 * it, so it must match the list shown.
	 */
	static CharSequence[] 		items= null;
	/**
	 * Shared by all instances; every constructor replaces it with an empty list, and addName fills
	 * it.
	 */
	private static List 		selectedNames = null;
	private static String 		dialogTitle = null;
	
	/**
	 * Customer whose code leads every load; while it is null, no load is started.
	 */
	Customer2 					dataSource = null;
	
	private ListView 			listView= null;
	private Button 				filterButton= null;
	
	private SearchView 			searchView= null;
	private LinearLayout 		dateContainer= null;
	TextView 					dateText= null;
	/**
	 * Text from the SearchView, set by SearchQueryListener2 and sent as the fourth load argument.
	 */
	String 						query= "";
	
	private LinearLayout 		itemsContainer= null;
	private TextView 			itemsText= null;
	/**
	 * Date text as rewritten by QueryTextWatcher (day and month swapped), sent as the second load
	 * argument.
	 */
	String 						dateFilter= "";
	/**
	 * Name chosen in the picker, sent as the third load argument; ClearSelectionListener sets it
	 * to null.
	 */
	String 						selectedItem= "";
	
	/**
	 * Bound to the thread that builds the dialog; SearchQueryListener2 posts its delayed searches
	 * on it.
	 */
	Handler 					handler= null;
	/**
	 * Current list load; each new load replaces it, and InfiniteScrollListener checks it so that
	 * pages do not overlap.
	 */
	ItemListOwner				loader= null;
	TextListAdapter2			adapter= null;
	MainContentFragment 		fragment= null;

	public ItemSearchDialog3(Context ctx, int layout, Customer2 cust, MainContentFragment frag) {
		
		super(ctx, 2130903091);
		
		super.setWindowSize(120, 54);
				
        if(null != cust) {
        	
            dataSource= cust;
            // Also stored in the static UniRequest.customer.
            UniRequest.customer= cust;

        }
        
        if(null != frag) {
        	
            fragment= frag;

        }
       
        setTitle(getContext().getString(2131099849));
        dialogTitle= getContext().getString(2131100061);
        
        this.listView= (ListView)findViewById(R.id.searchlist);
        this.filterButton= (Button)findViewById(R.id.statsButton);
        this.itemsContainer= (LinearLayout)findViewById(R.id.picker2Container);
        this.itemsText= (TextView)findViewById(R.id.itemsText2);
        
        this.searchView= (SearchView)findViewById(R.id.searchView);
        this.dateContainer= (LinearLayout)findViewById(R.id.dateContainer);
        this.dateText= (TextView)findViewById(R.id.fromDate);
        
        // Strip the default search plate background and paddings
        View searchPlate = searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
        
        if (searchPlate!=null) {
        	
        	searchPlate.setBackgroundColor(Color.TRANSPARENT);
            
            // The close icon and the text field are looked up only when the plate exists, and
            // their paddings are set to zero.
            ImageView icon= (ImageView)searchPlate.findViewById(ctx.getResources().getIdentifier("android:id/search_close_btn", null, null));
            icon.setPadding(0, 0, 0, 0);
            
            EditText text= (EditText)searchPlate.findViewById(ctx.getResources().getIdentifier("android:id/search_src_text", null, null));
            text.setPadding(0, 0, 0, 0);
        }
        
        AutoCompleteTextView sv= (AutoCompleteTextView)searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        sv.setTextColor(Color.BLACK);
        sv.setGravity(Gravity.BOTTOM);
        
        this.itemsContainer.setOnClickListener(this);
        this.searchView.setOnQueryTextListener(new SearchQueryListener2(this));
        
        // A date picked through dateContainer is written into dateText, so this watcher turns a
        // new date into a reload.
        this.dateText.addTextChangedListener(new QueryTextWatcher(this));
        this.dateContainer.setOnClickListener(this);
        
        this.filterButton.setVisibility(Button.VISIBLE);
        
        findViewById(R.id.addButton);
        this.filterButton.setOnClickListener(this);
        
        this.listView.setOnItemClickListener(new ItemClickHandler(this));
        
        // Assigning through this still sets the static list, so opening a new dialog drops names
        // collected earlier.
        this.selectedNames= new ArrayList();
        
        this.handler= new Handler();
    	
    	this.adapter= new TextListAdapter2(getContext(), 2131427810, null);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(new InfiniteScrollListener(this));
        
        this.loader= new ItemListOwner(getContext(), this.adapter);
    	
        // This first load sends only the customer code; later loads add the three filters.
        if(null != dataSource) {
        	
        	loader.execute(new String[]{dataSource.getCode()});
        
        }

	}
	
	/**
	 * Adds a name to the picker list unless it is empty or already present. The name must not be
	 * null because equals is called on it.
	 */
	public static void addName(final String name) {
		
		if (!selectedNames.contains(name) && !name.equals("")) {
		
			selectedNames.add(name);
		
		}
		
	}
	
	@Override
	public final void onClick(final View v) {
		
		RecordEditDialog2 dialog= null;
        
		int id= v.getId();

        switch(id) {
        	
        	// Opens an empty RecordEditDialog2 (no article, index 0) on the shared adapter.
        	case R.id.statsButton:

            	dialog= new RecordEditDialog2(getContext(), 2130903090, null, this.fragment, this.adapter, 0);
            	// onDismiss reacts only to AlertDialog instances, so this dismissal triggers a
            	// reload only if RecordEditDialog2 is one.
            	dialog.setOnDismissListener(this);
            	
                dialog.show(); 		
        		
        		break;
        	
        	case R.id.dateContainer: {

                // The picker writes its result into dateText. fragment must not be null here
                // because its activity supplies the FragmentManager.
                final DialogFragment date= new DateDialogFragment(true);
                ((DateDialogFragment)date).setTarget(dateText, (short)1);
                date.show(fragment.getActivity().getFragmentManager(), "datePicker");		
        		
        		break;
        	}
        		
        	case R.id.picker2Container:
        		
        		AlertDialog.Builder builder= new AlertDialog.Builder(context);
        		
        		// Copies the current names into the static array so that ItemSelectListener can
        		// map a clicked index back to a name.
        		ItemSearchDialog3.items= (CharSequence[]) ItemSearchDialog3.selectedNames.toArray (new CharSequence[selectedNames.size()]);
        	    
        		builder.setTitle(ItemSearchDialog3.dialogTitle);
                // The negative button clears the selection and a tapped item stores it; either way
                // the picker closes and onDismiss reloads the list.
                builder.setNegativeButton(getContext().getString(2131099703), new ClearSelectionListener(this));
        		builder.setItems(ItemSearchDialog3.items, new ItemSelectListener(this));
        		
        		AlertDialog list= builder.create();
        		list.setOnDismissListener(this);
        	    	
        		list.show();
        		
        		break;

        	default:
        		break;
        }
        
        super.onClick(v);

    }

	/**
	 * Only AlertDialog dismissals, such as the name picker, cause a refresh. The chosen name is
	 * shown (null after a clear), the list is emptied, and a four-filter load starts if a customer
	 * is set.
	 */
	@Override
	public final void onDismiss(DialogInterface d) {

		if(d instanceof AlertDialog) {
			
				this.itemsText.setText(this.selectedItem);
				
				this.adapter.clearItems();
				
				if(null != dataSource) {
					
					this.loader= new ItemListOwner(getContext(), this.adapter);
					this.loader.execute(new String[]{dataSource.getCode(), this.dateFilter, this.selectedItem, this.query});
				
				}
		}
	}
	
}
