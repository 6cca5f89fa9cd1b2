/*
 * Shows StoreTransfer items in a list, filtered by four search views and a date, and loaded in
 * pages by DocListTask into a ColoredRowAdapter. The dialog holds the shared filter state. Helper
 * listeners write firstQuery through fourthQuery and dateQuery, then cancel and restart loadTask,
 * while FilterScrollListener3 appends further pages with the same values. handler and adapter are
 * only created in onShow, so no search, watcher or scroll path may run before the dialog is shown.
 * Tapping a row opens ReceiptDialog for it, the add button opens DraftOrderDialog, and the date
 * row opens a date picker.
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
import com.talrilix.adapters.ColoredRowAdapter;
import com.talrilix.fragments.DateDialogFragment;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.model.StoreTransfer;
import com.talrilix.tasks.DocListTask;

public final class FilterDialog3 extends BaseDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private Button submitButton = null;
    private ListView resultList = null;
    private SearchView firstSearch = null;
    private SearchView secondSearch = null;
    private SearchView thirdSearch = null;
    private SearchView fourthSearch = null;
    private LinearLayout dateRow = null;
    /**
     * These package-private fields are read and written directly by the watcher, the query
     * listeners, the runnables and the scroll listener in this package.
     */
    TextView dateText = null;
    /**
     * Search restarts cancel the old task before replacing this reference. Paging replaces it only
     * when isLoading reports false.
     */
    DocListTask loadTask = null;
    ColoredRowAdapter adapter = null;
    String firstQuery = "";
    String secondQuery = "";
    String thirdQuery = "";
    String fourthQuery = "";
    String fifthQuery = "";
    String dateQuery = "";
    String sixthQuery = "";
    String seventhQuery = "";
    /**
     * Created in onShow and shared by every query listener for its delayed search.
     */
    Handler handler = null;
    private MainContentFragment fragment = null;

    public FilterDialog3(Context context, MainContentFragment fragment) {
        super(context, R.layout.stock_filter_dialog);

        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog's window reach the windows behind
        // it instead of being consumed.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        super.setWindowSize(68, 17);

        this.fragment = fragment;

        this.resultList = (ListView) this.findViewById(R.id.doc_result_list);
        this.firstSearch = (SearchView) this.findViewById(R.id.account_search);
        this.secondSearch = (SearchView) this.findViewById(R.id.amount_search);
        this.thirdSearch = (SearchView) this.findViewById(R.id.number_search);
        this.fourthSearch = (SearchView) this.findViewById(R.id.comment_search);
        this.dateRow = (LinearLayout) findViewById(R.id.date_row);
        this.dateText = (TextView) findViewById(R.id.date_text);
        this.findViewById(R.id.disabled_search);

        // getIdentifier resolves the SearchView's internal framework ids by name at runtime. The
        // null check skips restyling when the plate view is not found. The same block repeats for
        // the other three search views.
        View v = this.secondSearch.findViewById(this.secondSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
        if (v != null) {
            v.setBackgroundColor(Color.TRANSPARENT);
            ImageView icon = ((ImageView) v.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null)));
            icon.setPadding(0, 0, 0, 0);

            EditText input = ((EditText) v.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null)));
            input.setPadding(0, 0, 0, 0);


        }

        v = this.fourthSearch.findViewById(this.fourthSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
        if (v != null) {
            v.setBackgroundColor(Color.TRANSPARENT);
            ImageView icon = ((ImageView) v.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null)));
            icon.setPadding(0, 0, 0, 0);

            EditText input = ((EditText) v.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null)));
            input.setPadding(0, 0, 0, 0);


        }

        v = this.thirdSearch.findViewById(this.thirdSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
        if (v != null) {
            v.setBackgroundColor(Color.TRANSPARENT);
            ImageView icon = ((ImageView) v.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null)));
            icon.setPadding(0, 0, 0, 0);

            EditText input = ((EditText) v.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null)));
            input.setPadding(0, 0, 0, 0);


        }

        v = this.firstSearch.findViewById(this.firstSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
        if (v != null) {
            v.setBackgroundColor(Color.TRANSPARENT);
            ImageView icon = ((ImageView) v.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null)));
            icon.setPadding(0, 0, 0, 0);

            EditText input = ((EditText) v.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null)));
            input.setPadding(0, 0, 0, 0);


        }
        // SearchView's text field is an AutoCompleteTextView subclass, which is why this cast
        // holds. Each of the four fields gets black text aligned to the bottom.
        AutoCompleteTextView input = (AutoCompleteTextView) this.firstSearch.findViewById(this.firstSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        input.setTextColor(Color.BLACK);
        input.setGravity(Gravity.BOTTOM);

        input = (AutoCompleteTextView) this.secondSearch.findViewById(this.secondSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        input.setTextColor(Color.BLACK);
        input.setGravity(Gravity.BOTTOM);

        input = (AutoCompleteTextView) this.thirdSearch.findViewById(this.thirdSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        input.setTextColor(Color.BLACK);
        input.setGravity(Gravity.BOTTOM);

        input = (AutoCompleteTextView) this.fourthSearch.findViewById(this.fourthSearch.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        input.setTextColor(Color.BLACK);
        input.setGravity(Gravity.BOTTOM);

        // Each search view fills the query field of its own position. The first view's listener
        // sets firstQuery only on submit, with an 800 ms delay. The second, third and fourth set
        // their fields on every text change, after 1000, 800 and 800 ms.
        this.firstSearch.setOnQueryTextListener(new FourthQueryListener3(this, (byte) 0));
        this.secondSearch.setOnQueryTextListener(new FirstQueryListener3(this, (byte) 0));
        this.thirdSearch.setOnQueryTextListener(new SecondQueryListener3(this, (byte) 0));
        this.fourthSearch.setOnQueryTextListener(new ThirdQueryListener3(this, (byte) 0));

        // Any change to dateText's text restarts the load through DateTextWatcher3.
        this.dateText.addTextChangedListener(new DateTextWatcher3(this, (byte) 0));
        this.dateRow.setOnClickListener(this);

        this.setOnShowListener(this);

        this.submitButton = (Button) this.findViewById(R.id.add_button);
        this.submitButton.setOnClickListener(this);

        this.resultList.setOnItemClickListener(this);


    }

    @Override
    public final void onClick(View view) {

        // There is no default case, so other ids skip both branches but still reach super.onClick.
        switch (view.getId()) {

            case R.id.add_button:

                final DraftOrderDialog draftOrderDialog = new DraftOrderDialog(this.getContext(), R.layout
                        .draft_order_dialog, this.fragment, (short) 8);

                // The dialog registers itself as the draft dialog's dismiss listener, and its
                // onDismiss does nothing.
                draftOrderDialog.setOnDismissListener(this);

                draftOrderDialog.show();

                break;

            case R.id.date_row:
                final DateDialogFragment dialogFragment = new DateDialogFragment(true);
                // dateText is handed to the picker as its target. Text changes on that view are
                // what DateTextWatcher3 reacts to.
                dialogFragment.setTarget(this.dateText, (short) 1);

                dialogFragment.show(this.fragment.getActivity().getFragmentManager(), "datePicker");


                break;
        }

        // Runs after the switch for every click, so BaseDialog's own handling also sees both ids.
        super.onClick(view);

    }


    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long arg3) {


        // The row at the clicked position is taken from the adapter that backs this list and cast
        // to StoreTransfer.
        new ReceiptDialog(this.getContext(), R.layout.receipt_dialog, (StoreTransfer) this.adapter.getItem
                (position), 470).show();


    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // A new Handler binds to the thread running onShow, which is the main thread for dialog
        // callbacks.
        this.handler = new Handler();

        // Each show builds a new adapter and installs it, so rows from an earlier show are not
        // kept.
        this.adapter = new ColoredRowAdapter(this.getContext(), R.id.doc_list_item, null);


        this.resultList.setAdapter(this.adapter);
        // The paging listener reads loadTask, adapter and the query fields from this dialog on
        // every scroll.
        this.resultList.setOnScrollListener(new
                                            FilterScrollListener3(this));

        // Until this first task exists, FilterScrollListener3 loads nothing more.
        this.loadTask = new DocListTask(this.getContext(), this.adapter);
        // The first page is requested with no filter values. Later loads pass the five values
        // first, date, second, third and fourth query.
        this.loadTask.execute(new String[0]);
    }
}
