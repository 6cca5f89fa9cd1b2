/*
 * Search dialog listing records in a ContactListAdapter, loaded by DocListOwner tasks. Query text,
 * a date and a chosen filter live in package-private fields that the query, date and scroll
 * listeners read when they replace searchTask with a new task run on those three values. Filter
 * choices come from a static suggestion list that addSuggestion feeds; tapping the filter row
 * snapshots it into filterItems for a picker, and closing that picker reruns the search. Tapping a
 * result or the add button opens an EntryFormDialog.
 */
package com.talrilix.dialogs;

import android.app.AlertDialog;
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
import com.talrilix.adapters.ContactListAdapter;
import com.talrilix.fragments.DateDialogFragment;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.tasks.DocListOwner;

import java.util.ArrayList;
import java.util.List;

public final class RecordSearchDialog extends BaseDialog implements DialogInterface.OnDismissListener {

    private ListView resultList = null;
    /**
     * Static, so it is shared by every instance and replaced with an empty list each time this
     * dialog is constructed.
     */
    private static List suggestions = null;
    private Button filterButton = null;
    DocListOwner searchTask = null;
    ContactListAdapter resultAdapter = null;
    private SearchView searchView = null;
    private LinearLayout dateLayout = null;
    TextView dateText = null;
    /**
     * Query, date and filter start as empty strings rather than null; the query listener calls
     * trim on query.
     */
    String query = "";
    private LinearLayout filterLayout = null;

    private static String filterTitle = null;
    private TextView filterText = null;
    String dateFilter = "";
    String filterValue = "";
    /**
     * Created in the constructor on the current thread; QueryTextListener posts delayed searches
     * here.
     */
    Handler handler = null;
    MainContentFragment fragmentHost = null;




    /**
     * The theme argument is not read; the dialog starts an unfiltered search as soon as it is
     * built.
     */
    public RecordSearchDialog(Context context, int theme, MainContentFragment fm) {
        super(context, R.layout.dialog_receipts_list);

        super.setWindowSize(68, 17);
        this.fragmentHost = fm;
        this.setTitle(getContext().getString(R.string.searchRecord));

        filterTitle = getContext().getString(R.string.filterBy);

        resultList = (ListView) findViewById(R.id.dialog_search_listview);
        filterButton = (Button) findViewById(R.id.docs_searchAdd);
        filterButton.setVisibility(View.VISIBLE);

        filterLayout = (LinearLayout) findViewById(R.id.dialog_search_filter_layout);
        filterText = (TextView) findViewById(R.id.dialog_search_filter_txt);

        searchView = (SearchView) findViewById(R.id.dialog_search_query_edittext);
        dateLayout = (LinearLayout) findViewById(R.id.dialog_search_date_layout);
        dateText = (TextView) findViewById(R.id.dialog_search_date_edittext);

        // style the search view's query field
        View searchPlate = this.searchView.findViewById(this.searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
        // Looks up framework view ids by name; the plate is styled only when it is found.
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
            ((ImageView) searchPlate.findViewById(context.getResources().getIdentifier("android:id/search_close_btn", null, null)))
                    .setPadding(0, 0, 0, 0);

            ((EditText) searchPlate.findViewById(context.getResources().getIdentifier("android:id/search_src_text", null, null)))
                    .setPadding(0, 0, 0, 0);
        }

        // Gives the query text black colour and bottom gravity.
        AutoCompleteTextView searchText = (AutoCompleteTextView) this.searchView
                .findViewById(this.searchView.getContext().getResources()
                        .getIdentifier("android:id/search_src_text", null, null));
        searchText.setTextColor(Color.BLACK);
        searchText.setGravity(Gravity.BOTTOM);

        // The filter row, date row and add button all route to this dialog's own onClick.
        filterLayout.setOnClickListener(this);
        searchView.setOnQueryTextListener(new QueryTextListener(this));
        dateText.addTextChangedListener(new DateTextWatcher2(this));
        dateLayout.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        resultList.setOnItemClickListener(new SearchResultClickListener(this));
        // The list is reset before the adapter exists, so suggestions added by later tasks
        // accumulate from empty.
        suggestions = new ArrayList();
        this.resultAdapter = new ContactListAdapter(this.getContext(), R.id.list_item, null);
        resultList.setAdapter(resultAdapter);

        handler = new Handler();
        resultList.setOnScrollListener(new ResultScrollListener(this));
        // The first task runs with an empty argument array, unlike later tasks, which pass date,
        // filter and query.
        searchTask = new DocListOwner(this.getContext(), this.resultAdapter);
        searchTask.execute(new String[0]);
    }

    /**
     * Adds a suggestion only once and skips empty strings; the constructor must run first to
     * create the list.
     */
    public static void addSuggestion(String suggestion) {
        if (!suggestions.contains(suggestion)) {
            if (!suggestion.equals("")) {
                suggestions.add(suggestion);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // Dispatches on the tapped view's id, then always passes the click to the base dialog.
        switch (view.getId()) {
            case R.id.docs_searchAdd: {
                // Opens an empty entry form at index 0 for adding a record.
                new EntryFormDialog(this.getContext(), R.layout.dialog_docs, null, this.fragmentHost, resultAdapter, 0).show();
                break;
            }
            case R.id.dialog_search_date_layout: {
                // The picker writes into dateText, whose text watcher then restarts the search.
                DateDialogFragment dialogFragment = new DateDialogFragment(true);
                dialogFragment.setTarget(dateText, (short) 1);
                dialogFragment.show(fragmentHost.getActivity().getFragmentManager(), "datePicker");
                break;
            }
            case R.id.dialog_search_filter_layout: {
                if (suggestions != null) {
                    // Snapshots the current suggestions; suggestions added later appear only when
                    // the picker is opened again.
                    filterItems = (CharSequence[]) suggestions.toArray(new CharSequence[suggestions.size()]);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(filterTitle);
                    builder.setNegativeButton(this.getContext().getString(R.string.cancel), new CancelFilterListener(this));
                    builder.setItems(filterItems, new FilterItemClickListener(this));
                    AlertDialog filterDialog = builder.create();
                    // Closing the picker by choosing an item or by cancel lands in onDismiss,
                    // which reruns the search.
                    filterDialog.setOnDismissListener(this);
                    filterDialog.show();
                }
                break;
            }
            default:
                break;

        }
        super.onClick(view);
    }

    /**
     * Static array shared with FilterItemClickListener, which reads the chosen entry by its index.
     */
    static CharSequence[] filterItems = null;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Only the filter picker, an AlertDialog, triggers this; the filter label shows the chosen
        // value and the list reloads with it.
        if (dialog instanceof AlertDialog) {
            this.filterText.setText(this.filterValue);
            this.resultAdapter.clearItems();

            searchTask = new DocListOwner(this.getContext(), this.resultAdapter);
            searchTask.execute(new String[] {this.dateFilter, this.filterValue, this.query});
        }
    }

}
