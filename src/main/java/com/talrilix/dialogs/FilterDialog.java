/*
 * Shows OpenOrdersTask results in a paged QuoteListAdapter list, narrowed by five search boxes, a
 * from-date and a shop chosen in FilterDialog2. The constructor finds and styles the views and
 * attaches one helper per input; onShow builds the adapter and starts an unfiltered load. Each
 * query or date helper writes its own String field, then cancels and replaces loader, clears
 * adapter and starts a task with all eight fields in one fixed order. loader, adapter, handler and
 * the filter strings are package-private so these helpers and FilterPagingScrollListener can
 * change them directly.
 */
package com.talrilix.dialogs;

import android.app.DialogFragment;
import android.app.FragmentManager;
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
import com.talrilix.adapters.QuoteListAdapter;
import com.talrilix.fragments.DateDialogFragment;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.model.Status;
import com.talrilix.model.StoreTransfer2;
import com.talrilix.tasks.OpenOrdersTask;

/**
 * onDismiss is registered on the FilterDialog2 and DraftOrderDialog that this dialog opens.
 */
public final class FilterDialog
    extends BaseDialog
    implements DialogInterface.OnDismissListener, 
               DialogInterface.OnShowListener, 
               View.OnClickListener, 
               AdapterView.OnItemClickListener {

     private Button filterButton = null;
     private ListView resultList = null;
     private SearchView firstSearch = null;
     private SearchView secondSearch = null;
     private SearchView thirdSearch = null;
     private SearchView fourthSearch = null;
     private SearchView fifthSearch = null;
     private LinearLayout dateFromRow = null;
     private LinearLayout dateToRow = null;
     private LinearLayout shopRow = null;
     /**
      * Package-private because DateTextWatcher takes its context for new loads.
      */
     TextView dateFromText = null;
     private TextView dateToText = null;
     private TextView shopText = null;
     /**
      * Holds the current load task and is null until onShow. Every reload assigns a new task here,
      * and the paging listener checks isRunning on it before asking for another page.
      */
     OpenOrdersTask loader = null;
     /**
      * Null until onShow and rebuilt on every show; the helpers reach it through this field, so
      * they always use the current one.
      */
     QuoteListAdapter adapter = null;
     
     /**
      * firstSearch writes firstQuery through FourthQueryListener, secondSearch writes secondQuery
      * through FirstQueryListener, thirdSearch writes thirdQuery through SecondQueryListener, and
      * fourthSearch writes fourthQuery through ThirdQueryListener. All start as "" so the
      * listeners can trim and compare without null checks.
      */
     String firstQuery = "";
     String secondQuery = "";
     String thirdQuery = "";
     String fourthQuery = "";
     String fifthQuery = "";
     /**
      * Holds the from-date with its first two parts swapped by DateTextWatcher, or "" when the
      * date is empty.
      */
     String dateFilter = "";
     /**
      * DateTextWatcher sets this to "" on every date edit.
      */
     String shopFilter = "";
     /**
      * Holds the code of the shop picked in FilterDialog2, or "" when that shop's code is null.
      */
     String shopCode = "";
     
     /**
      * One handler serves all five query listeners. Each clears every pending callback before
      * posting, so of several quick edits in any boxes only the last posted search runs.
      */
     Handler handler = null;
     
     private MainContentFragment contentFragment = null;
     
        public FilterDialog(Context context, MainContentFragment fragment){
            super(context, 2130903086);
            
            // Lets touches outside the dialog window reach the windows behind it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            setWindowSize(68, 17);     
            
            contentFragment = fragment;
            
            resultList = (ListView)findViewById(R.id.filterList);
            
            firstSearch = (SearchView) findViewById(R.id.firstSearch);
            secondSearch = (SearchView) findViewById(R.id.secondSearch);
            thirdSearch = (SearchView) findViewById(R.id.thirdSearch);
            fourthSearch = (SearchView) findViewById(R.id.fourthSearch);
            fifthSearch = (SearchView) findViewById(R.id.fifthSearch);
            
            dateFromRow = (LinearLayout)findViewById(R.id.dateRow);
            dateToRow = (LinearLayout)findViewById(R.id.todateRow);
            shopRow = (LinearLayout)findViewById(R.id.shopRow);
            
            dateFromText = (TextView)findViewById(R.id.tdate);
            dateToText = (TextView)findViewById(R.id.todate);
            shopText = (TextView)findViewById(R.id.shop);
            filterButton = (Button)findViewById(R.id.NewQuoteButton);
            
            // SearchView's inner views have framework ids that are not in R, so they are found by
            // name. Inside a found plate, the close button and text field are cast without a null
            // check.
            View plate = secondSearch.findViewById(secondSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
            
            if(plate != null){
                plate.setBackgroundColor(Color.TRANSPARENT);
                
                View search_close_btn = plate.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null));
                ((ImageView)search_close_btn).setPadding(0, 0, 0, 0);
                
                View search_edit_frame = plate.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null));
                ((EditText)search_edit_frame).setPadding(0, 0, 0, 0);
                
            }
            
            // The same plate styling is repeated for the fourth, third, first and fifth boxes.
            plate = fourthSearch.findViewById(fourthSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));

            if(plate != null){
                plate.setBackgroundColor(Color.TRANSPARENT);

                View search_close_btn = plate.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null));
                ((ImageView)search_close_btn).setPadding(0, 0, 0, 0);

                View search_edit_frame = plate.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null));
                ((EditText)search_edit_frame).setPadding(0, 0, 0, 0);

            }
            
            plate = thirdSearch.findViewById(thirdSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));

            if(plate != null){
                plate.setBackgroundColor(Color.TRANSPARENT);

                View search_close_btn = plate.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null));
                ((ImageView)search_close_btn).setPadding(0, 0, 0, 0);

                View search_edit_frame = plate.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null));
                ((EditText)search_edit_frame).setPadding(0, 0, 0, 0);

            }
            
            plate = firstSearch.findViewById(firstSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));

            if(plate != null){
                plate.setBackgroundColor(Color.TRANSPARENT);

                View search_close_btn = plate.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null));
                ((ImageView)search_close_btn).setPadding(0, 0, 0, 0);

                View search_edit_frame = plate.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null));
                ((EditText)search_edit_frame).setPadding(0, 0, 0, 0);
            }
            
            plate = fifthSearch.findViewById(fifthSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));

            if(plate != null){
                plate.setBackgroundColor(Color.TRANSPARENT);

                View search_close_btn = plate.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null));
                ((ImageView)search_close_btn).setPadding(0, 0, 0, 0);

                View search_edit_frame = plate.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null));
                ((EditText)search_edit_frame).setPadding(0, 0, 0, 0);

            }
            
            // Each box's text field gets black text and bottom gravity; this lookup result is used
            // with no null check.
            AutoCompleteTextView searchText = (AutoCompleteTextView)firstSearch.findViewById(firstSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
            
            searchText.setTextColor(Color.BLACK);
            searchText.setGravity(Gravity.BOTTOM);
            
            searchText = (AutoCompleteTextView)secondSearch.findViewById(secondSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
            
            searchText.setTextColor(Color.BLACK);
            searchText.setGravity(Gravity.BOTTOM);

            searchText = (AutoCompleteTextView)thirdSearch.findViewById(thirdSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
            
            searchText.setTextColor(Color.BLACK);
            searchText.setGravity(Gravity.BOTTOM);
            
            searchText = (AutoCompleteTextView)fifthSearch.findViewById(fifthSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
            
            searchText.setTextColor(Color.BLACK);
            searchText.setGravity(Gravity.BOTTOM);

            searchText = (AutoCompleteTextView)fourthSearch.findViewById(fourthSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
            
            searchText.setTextColor(Color.BLACK);
            searchText.setGravity(Gravity.BOTTOM);
            
            // Loading waits for onShow, where the adapter used by the helpers is created.
            this.setOnShowListener(this);
            firstSearch.setOnQueryTextListener(new FourthQueryListener(this));
            secondSearch.setOnQueryTextListener(new FirstQueryListener(this));
            thirdSearch.setOnQueryTextListener(new SecondQueryListener(this));
            fourthSearch.setOnQueryTextListener(new ThirdQueryListener(this));
            fifthSearch.setOnQueryTextListener(new FifthQueryListener(this));
            
            // DateTextWatcher reloads the list on each change of the from-date text.
            dateFromText.addTextChangedListener(new DateTextWatcher(this));
            dateToText.addTextChangedListener(new SearchTextWatcher(this, (byte) 0));
            
            dateFromRow.setOnClickListener(this);
            dateToRow.setOnClickListener(this);
            shopRow.setOnClickListener(this);
            filterButton.setOnClickListener(this);
            
            resultList.setOnItemClickListener(this);
            
            // Handler() binds to the constructing thread's Looper, so the debounced searches run
            // on that thread. It is assigned after the listeners are attached and is read only
            // when a query changes.
            handler = new Handler();

        }
        
        @Override
        public final void onClick(View v) {
            
            
            switch(v.getId()){

                // onDismiss reads the picked shop from this dialog once it closes.
                case R.id.shopRow:
                    FilterDialog2 dialog2 = new FilterDialog2(this.getContext());
                    
                    dialog2.setOnDismissListener(this);
                    
                    dialog2.show();
                    
                    break;

                case R.id.dateRow:
                    // The picker gets dateFromText as its target; if that text changes,
                    // DateTextWatcher reloads the list.
                    DialogFragment datePicker = new DateDialogFragment(true);
                    ((DateDialogFragment)datePicker).setTarget(dateFromText, (short)1);

                    // contentFragment must be attached to an activity here, because that
                    // activity's FragmentManager shows the picker.
                    FragmentManager manager = contentFragment.getActivity().getFragmentManager();
                    
                    datePicker.show(manager, "datePicker");
                    break;

                case R.id.todateRow:

                    datePicker = new DateDialogFragment(true);
                    ((DateDialogFragment)datePicker).setTarget(dateToText, (short)1);

                    manager = contentFragment.getActivity().getFragmentManager();
                    
                    datePicker.show(manager, "datePicker");
                    break;
                case R.id.NewQuoteButton:
                // If this dialog closes without being cancelled, onDismiss clears the list and
                // reloads it.
                DraftOrderDialog orderDialog = new DraftOrderDialog(this.getContext(), 2130903099, contentFragment, (short)8);
                    orderDialog.setOnDismissListener(this);
                    orderDialog.show();

             break;
            }
            
            // Every click, whether or not its id matched a case, is also passed to
            // BaseDialog.onClick.
            super.onClick(v);
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            
            // The tapped row's adapter item is treated as a StoreTransfer2 and opened in
            // ItemDetailDialog.
            new ItemDetailDialog(this.getContext(), 2130903085, (StoreTransfer2)adapter.getItem(position), 416).show();
        }

        @Override
        public final void onShow(DialogInterface paramDialogInterface) {
            // A new adapter on each show drops the rows from any earlier show.
            adapter = new QuoteListAdapter(this.getContext(), 2131427425, null);

            resultList.setAdapter(adapter);
            // Paging reads the dialog's loader and adapter fields, so it follows whichever task a
            // later reload assigns.
            resultList.setOnScrollListener(new FilterPagingScrollListener(this));

            loader = new OpenOrdersTask(this.getContext(), adapter);
            // The argument array is empty, so this first load sends none of the filter fields.
            loader.execute(new String[0]);

        }

        @Override
        public final void onDismiss(DialogInterface d) {
            if(d instanceof FilterDialog2){
                Status sts = ((FilterDialog2)d).getSelected();

                // A null selection means nothing was picked, and nothing changes.
                if(sts != null){
                    String shop = sts.getCode() == null ? "" : sts.getCode().toString();

                    // The stored code is trimmed but the picked one is not. For example, shopCode
                    // "" and a picked shop with a null code give shop "", so the values match and
                    // no reload runs.
                    if(shopCode.trim().compareTo(shop) != 0){
                        shopCode = shop;

                        // The list shows the shop's name while shopCode keeps its code. The cancel
                        // below relies on onShow having already set loader.
                        shopText.setText(sts.getName());

                        // The running load is cancelled and the list cleared before the new load,
                        // so old rows do not mix with the new results.
                        loader.cancel(true);
                        adapter.clear();

                        loader = new OpenOrdersTask(this.getContext(), adapter);
                        loader.execute(new String[] {firstQuery, dateFilter, shopFilter, secondQuery, thirdQuery, shopCode, fourthQuery, fifthQuery});
                    }
                }
            }
            else if(d instanceof DraftOrderDialog){
                // A cancelled draft leaves the list as it is. Otherwise the list reloads with no
                // arguments, and the stored filters are not sent until the next search, date, shop
                // or paging load.
                if(!((DraftOrderDialog)d).isCancelled()){
                    adapter.clear();
                loader = new OpenOrdersTask(this.getContext(), adapter);
                    loader.execute(new String[0]);
                }
            }
            
        }
        
        

}
