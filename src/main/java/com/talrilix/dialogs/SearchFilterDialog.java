/*
 * Shows a dialog anchored bottom-right that lists documents for a search key. DocListLoader3 loads
 * them into a TradeRowAdapter each time the dialog is shown. The constructor restyles three
 * SearchViews by reaching their inner platform views through resource identifiers, and attaches a
 * query listener to each plus a text watcher on the date view. Clicking a result opens a print
 * preview for that DocumentSummary. The new button opens a draft order dialog for the host
 * fragment and search kind. loader, resultAdapter, dateView, the query strings and uiHandler are
 * package-visible, and each listener class is handed this dialog.
 */
package com.talrilix.dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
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
import com.talrilix.adapters.TradeRowAdapter;
import com.talrilix.fragments.DateDialogFragment;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.model.DocumentSummary;
import com.talrilix.tasks.DocListLoader3;

/**
 * handles filtering operations.
 *
 **/
public final class SearchFilterDialog extends BaseDialog
        implements DialogInterface.OnShowListener, View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ListView resultList = null;
    private Button newButton = null;
    /**
     * Replaced on every show together with resultAdapter.
     */
    DocListLoader3 loader = null;
    TradeRowAdapter resultAdapter = null;

    private SearchView primarySearch = null;
    private SearchView secondarySearch = null;
    private SearchView tertiarySearch = null;
    private LinearLayout dateRow = null;
    TextView dateView = null;
    /**
     * The four query strings start empty and are not written in this class.
     */
    String queryOne = "";
    String queryTwo = "";
    String queryThree = "";
    String queryFour = "";
    /**
     * Bound to the Looper of the thread that runs the constructor.
     */
    Handler uiHandler = null;
    private MainContentFragment host = null;

    /**
     * Passed to the loader on each show and to every print preview.
     */
    String searchKey = null;
    /**
     * Passed on to DraftOrderDialog when a new document is started.
     */
    private short kind;

    /**
     * Finds all views first, then styles the search boxes, then attaches listeners. The Handler is
     * created last.
     */
    public SearchFilterDialog(Context context, int accent_color,
                              MainContentFragment host, String search_key,
                              short search_type) {

        super(context, 2130903076);
        // customise overall look of dialog
        super.setWindowGravity(Gravity.BOTTOM | Gravity.RIGHT);
        super.setWindowSize(120, 54);
        this.host = host;
        this.searchKey = search_key;
        this.kind = search_type;
        // instantiation
        this.resultList = (ListView) this.findViewById(R.id.result_table); // result
        // list
        this.newButton = (Button) this.findViewById(R.id.add_new_button);
        this.primarySearch = (SearchView) this
                .findViewById(R.id.primary_search_box);
        this.secondarySearch = (SearchView) this
                .findViewById(R.id.secondary_search_box);
        this.tertiarySearch = (SearchView) this
                .findViewById(R.id.tertiary_search_box);
        this.dateRow = (LinearLayout) this.findViewById(R.id.date_picker_row);
        this.dateView = (TextView) this.findViewById(R.id.date_view);

        // getIdentifier resolves a framework id by name at run time and returns 0 when there is
        // none. The null check below skips the styling when the plate view is not found.
        View windowView = this.primarySearch
                .findViewById(this.primarySearch.getContext().getResources()
                        .getIdentifier("android:id/search_plate", null, null));

        if (windowView != null) {

            // customise search box appearance
            windowView.setBackgroundColor(Color.TRANSPARENT);
            ((ImageView) windowView.findViewById(context.getResources()
                    .getIdentifier("android:id/search_close_btn", null, null)))
                    .setPadding(0, 0, 0, 0);
            ((EditText) windowView.findViewById(context.getResources()
                    .getIdentifier("android:id/search_src_text", null, null)))
                    .setPadding(0, 0, 0, 0);
        }// end if
        // The second and third boxes get the same plate styling.
        windowView = this.secondarySearch.findViewById(this.secondarySearch
                .getContext().getResources()
                .getIdentifier("android:id/search_plate", null, null));

        if (windowView != null) {

            // customise search box appearance
            windowView.setBackgroundColor(Color.TRANSPARENT);
            ((ImageView) windowView.findViewById(context.getResources()
                    .getIdentifier("android:id/search_close_btn", null, null)))
                    .setPadding(0, 0, 0, 0);
            ((EditText) windowView.findViewById(context.getResources()
                    .getIdentifier("android:id/search_src_text", null, null)))
                    .setPadding(0, 0, 0, 0);
        }// end if
        windowView = this.tertiarySearch.findViewById(this.tertiarySearch
                .getContext().getResources()
                .getIdentifier("android:id/search_plate", null, null));
        if (windowView != null) {

            // customise search box appearance
            windowView.setBackgroundColor(Color.TRANSPARENT);
            ((ImageView) windowView.findViewById(context.getResources()
                    .getIdentifier("android:id/search_close_btn", null, null)))
                    .setPadding(0, 0, 0, 0);
            ((EditText) windowView.findViewById(context.getResources()
                    .getIdentifier("android:id/search_src_text", null, null)))
                    .setPadding(0, 0, 0, 0);
        }

        // Each box's inner text field, found the same way, gets black text aligned to the bottom.
        AutoCompleteTextView box_text = (AutoCompleteTextView) this.primarySearch
                .findViewById(this.primarySearch.getContext().getResources()
                        .getIdentifier("android:id/search_src_text", null,
                                null));

        box_text.setTextColor(Color.BLACK);
        box_text.setGravity(Gravity.BOTTOM);

        box_text = (AutoCompleteTextView) this.secondarySearch
                .findViewById(this.secondarySearch.getContext().getResources()
                        .getIdentifier("android:id/search_src_text", null,
                                null));

        box_text.setTextColor(Color.BLACK);
        box_text.setGravity(Gravity.BOTTOM);

        box_text = (AutoCompleteTextView) this.tertiarySearch
                .findViewById(this.tertiarySearch.getContext().getResources()
                        .getIdentifier("android:id/search_src_text", null,
                                null));

        box_text.setTextColor(Color.BLACK);
        box_text.setGravity(Gravity.BOTTOM);

        // add listeners
        this.primarySearch.setOnQueryTextListener(new QueryOneListener(this, (byte) 0));
        this.secondarySearch.setOnQueryTextListener(new QueryTwoListener(this, (byte) 0));
        this.tertiarySearch.setOnQueryTextListener(new QueryThreeListener(this, (byte) 0));

        // Any change to the date text, including one written by the date picker, reaches
        // SearchFilterTextWatcher.
        this.dateView.addTextChangedListener(new SearchFilterTextWatcher(this, (byte) 0));

        // Date row and new button clicks go to onClick; result taps go to onItemClick.
        this.dateRow.setOnClickListener(this);
        this.newButton.setOnClickListener(this);
        this.resultList.setOnItemClickListener(this);
        // also self-listen for dialog events
        this.setOnShowListener(this);

        this.uiHandler = new Handler();

    }// end constructor

    /**
     * Handles the new button and the date row, then passes every click on to BaseDialog's onClick.
     */
    @Override
    public final void onClick(View target) {
        switch (target.getId()) {
            case R.id.add_new_button:
                // load period selector
                new DraftOrderDialog(getContext(), 2130903098,
                        host, this.kind).show();
                break;
            case R.id.date_picker_row:
                // Shown through the host fragment's activity, so the host must be attached to an
                // activity when the row is clicked.
                DialogFragment newFragment = new DateDialogFragment(true);
                ((DateDialogFragment) newFragment).setTarget(dateView, (short) 1);
                newFragment.show(host.getActivity().getFragmentManager(), "datePicker");
                break;
            default:
                break;

        }// end switch
        super.onClick(target);
    }// end method

    /**
     * The tapped index is used directly as the adapter position. The cast requires the item to be
     * a DocumentSummary.
     */
    @Override
    public final void onItemClick(AdapterView<?> list_owner, View item, int index,
                                  long id) {
        // perform preview actions
        OrderPrintDialog pdf_print = new OrderPrintDialog(this.getContext(),
                2130903080, (DocumentSummary) this.resultAdapter
                .getItem(index), this.searchKey);
        pdf_print.show();
    }// end method

    /**
     * Each show builds a new adapter and loader, so reopening the dialog replaces the list's
     * adapter and reloads for searchKey.
     */
    @Override
    public final void onShow(DialogInterface target) {
        // start loading document list
        this.resultAdapter = new TradeRowAdapter(this.getContext(),
                R.id.date_view, null);
        this.resultList.setAdapter(this.resultAdapter);
        // set scroll listener
        this.resultList
                .setOnScrollListener(new SearchFilterScrollListener(this));
        // The loader is given the adapter it fills and runs with the search key as its only
        // argument.
        this.loader = new DocListLoader3(this.getContext(), this.resultAdapter);
        this.loader.execute(this.searchKey);

    }// end method

}// end class
