/*
 * Shows CountsListTask results in a paged RateListAdapter list, filtered by four search boxes and
 * a date. The dialog watches each box's inner text field and the date text. Any edit re-reads all
 * five inputs into the String fields and calls onShow, which builds a new adapter and starts a new
 * task. PagingScrollListener reads the same fields and loader to fetch more pages. No delay
 * separates an edit from its reload.
 */
package com.talrilix.dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.talrilix.adapters.RateListAdapter;
import com.talrilix.fragments.DateDialogFragment;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.tasks.CountsListTask;

/**
 * Dialog that lists CountsListTask results page by page, with four search fields and a date row.
 * It acts as its own show, click, item-click and text listener.
 */
public final class ListSearchDialog
    extends BaseDialog
    implements DialogInterface.OnDismissListener, 
               DialogInterface.OnShowListener, 
               View.OnClickListener, 
               AdapterView.OnItemClickListener,
               TextWatcher {

     private Button submitButton = null;
     private ListView resultList = null;
     private SearchView firstSearch = null;
     private SearchView secondSearch = null;
     private SearchView thirdSearch = null;
     private SearchView fourthSearch = null;
     
     private LinearLayout dateRow = null;
     private TextView dateText = null;
     
     /**
      * Holds the latest CountsListTask; PagingScrollListener checks it and replaces it.
      */
     CountsListTask loader = null;
     
     /**
      * Replaced on every onShow call, including the calls made from onTextChanged.
      */
     RateListAdapter adapter = null;
     
     /**
      * firstQuery comes from firstSearch, fifthQuery from secondSearch, secondQuery from the date,
      * thirdQuery from thirdSearch and fourthQuery from fourthSearch.
      */
     String firstQuery = "";
     String secondQuery = "";
     String thirdQuery = "";
     String fourthQuery = "";
     String fifthQuery = "";
     
     private MainContentFragment contentFragment = null;
     
        public ListSearchDialog(Context context){
            super(context, 2130903087);
            
            // Lets touches outside the dialog window reach the windows behind it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            setWindowSize(68, 17);     
            resultList = (ListView) findViewById(R.id.searchList);
            
            firstSearch = (SearchView) findViewById(R.id.firstSearch);
            secondSearch = (SearchView) findViewById(R.id.secondSearch);
            thirdSearch = (SearchView) findViewById(R.id.thirdSearch);
            fourthSearch = (SearchView) findViewById(R.id.fourthSearch);
            
            dateRow = (LinearLayout) findViewById(R.id.dateRow);
            dateText = (TextView) findViewById(R.id.tdate);
            findViewById(R.id.todate);
            // SearchView's inner views are looked up by name. Inside a found plate, the close
            // button and text field are cast without null checks.
            View plate = secondSearch.findViewById(secondSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
            
            if(plate != null){
                plate.setBackgroundColor(Color.TRANSPARENT);
                
                View search_close_btn = plate.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null));
                ((ImageView)search_close_btn).setPadding(0, 0, 0, 0);
                
                View search_edit_frame = plate.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null));
                ((EditText)search_edit_frame).setPadding(0, 0, 0, 0);
                
            }
            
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
            
            
            // The dialog watches the inner text field rather than using a query listener, so each
            // keystroke in any box reaches onTextChanged.
            AutoCompleteTextView searchText = (AutoCompleteTextView)firstSearch.findViewById(firstSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
            
            searchText.setTextColor(Color.BLACK);
            searchText.setGravity(Gravity.BOTTOM);
            searchText.addTextChangedListener(this);
            
            searchText = (AutoCompleteTextView)secondSearch.findViewById(secondSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
            
            searchText.setTextColor(Color.BLACK);
            searchText.setGravity(Gravity.BOTTOM);
            searchText.addTextChangedListener(this);

            searchText = (AutoCompleteTextView)thirdSearch.findViewById(thirdSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
            
            searchText.setTextColor(Color.BLACK);
            searchText.setGravity(Gravity.BOTTOM);
            searchText.addTextChangedListener(this);
            
            searchText = (AutoCompleteTextView)fourthSearch.findViewById(fourthSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
            
            searchText.setTextColor(Color.BLACK);
            searchText.setGravity(Gravity.BOTTOM);
            searchText.addTextChangedListener(this);
            
            dateRow.setOnClickListener(this);
            // A date set through the picker triggers the same reload as a typed query.
            dateText.addTextChangedListener(this);
            
            this.setOnShowListener(this);
            
            submitButton = (Button)findViewById(R.id.NewQuoteButton);
            
            submitButton.setOnClickListener(this);
            resultList.setOnItemClickListener(this);

        }
        
        @Override
        public final void onClick(View v) {
            
            switch(v.getId()){
                case R.id.NewQuoteButton:
                    // With a null fragment and an empty onDismiss, closing the draft dialog does
                    // not reload this list.
                    DraftOrderDialog orderDialog = new DraftOrderDialog(getContext(), 2130903099, null, (short)8);
                    orderDialog.setOnDismissListener(this);
                    orderDialog.show();

             break;
                case R.id.dateRow:
                    DialogFragment datePicker = new DateDialogFragment(true);
                    ((DateDialogFragment)datePicker).setTarget(dateText, (short)1);

                    // context is cast to Activity, so the dialog must be built with an Activity
                    // context.
                    datePicker.show(((android.app.Activity) context).getFragmentManager(), "datePicker");
                    
                    break;

            }
            
            // Every click is also passed on to BaseDialog.onClick.
            super.onClick(v);
        }

        /**
         * Tapping a row does nothing.
         */
        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            
        }

        @Override
        public final void onShow(DialogInterface paramDialogInterface) {
            // Each call, whether from the first show or from a text edit, drops the old adapter
            // and its rows.
            adapter = new RateListAdapter(this.getContext(), 2131427425, null);

            resultList.setAdapter(adapter);
            resultList.setOnScrollListener(new PagingScrollListener(this));

            // The arguments are the first box, second box, date, third box, fourth box, and then
            // null.
            loader = new CountsListTask(this.getContext(), adapter);
            // The fields start empty, so the first show requests the first page with no filters.
            loader.execute(firstQuery, fifthQuery, secondQuery, thirdQuery, fourthQuery, null);

        }

        /**
         * Each box and the date set their fields (the date sent as MM/dd/yyyy), and the list loads
         * again from a new show.
         */
        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // All inputs are re-read from the widgets rather than from s, so one watcher serves
            // every field and need not know which one changed.
            firstQuery = firstSearch.getQuery().toString();
            fifthQuery = secondSearch.getQuery().toString();
            thirdQuery = thirdSearch.getQuery().toString();
            fourthQuery = fourthSearch.getQuery().toString();
            secondQuery = dateText.getText().toString();
            // A non-empty date must have at least three parts split by '/', and A/B/C becomes
            // B/A/C; an empty date stays "".
            if (secondQuery.length() > 0) {
                String[] parts = secondQuery.split("/");
                secondQuery = parts[1] + "/" + parts[0] + "/" + parts[2];
            }
            // This runs on every text change with no delay, rebuilding the adapter and starting a
            // new task each time.
            onShow(this);
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void afterTextChanged(Editable s) {
        }

        /**
         * Closing the draft dialog opened from onClick leaves the list as it is.
         */
        @Override
        public final void onDismiss(DialogInterface d) {
            
            
        }
        
        

}
