/*
 * Shows a search field above a results list backed by a NamedItemAdapter, which SpkListTask
 * instances fill. The constructor starts a first task with no query string. Typing or submitting
 * stores the query and schedules SearchRunnable2 one second later, removing any pending run, so a
 * search fires only after a full second without another change. The query, the adapter and the
 * current task are shared with SearchRunnable2 and SearchScrollListener, and both replace
 * searchTask when they start a new load. Tapping a result opens an ItemDetailListener for that
 * BarcodeRecord.
 */
package com.talrilix.panels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.activities.LoginActivity;
import com.talrilix.adapters.NamedItemAdapter;
import com.talrilix.dialogs.ItemDetailListener;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.model.BarcodeRecord;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.SpkListTask;

public final class SearchPanel2 extends BasePanel implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {
    private SearchView searchView = null;
    private ListView resultsList = null;
    /**
     * Protected also gives package access, which SearchRunnable2 and SearchScrollListener use to
     * read these fields and swap in new tasks.
     */
    protected NamedItemAdapter resultsAdapter = null;
    protected SpkListTask searchTask = null;
    /**
     * Starts empty, so the first change to any non-blank text counts as different.
     */
    protected String query = "";
    private Handler handler = null;
    /**
     * A single shared instance, so removeCallbacks can cancel the pending run by identity.
     */
    private Runnable searchRunnable = new SearchRunnable2(this);

    public SearchPanel2(Context context, LinearLayout parent, MainContentFragment fragment, int id) {
        super(context, parent, fragment, false);
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        LinearLayout lyContent = (LinearLayout) inflater.inflate(2130903180, null, false);
        lyContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.searchView = (SearchView) lyContent.findViewById(R.id.svSearchForm);
        // getIdentifier returns 0 for an unknown name. The null check keeps the default background
        // when no such view is found.
        View searchPlate = this.searchView.findViewById(this.searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
        }
        this.resultsList = (ListView) lyContent.findViewById(R.id.noboever);
        super.addContent(lyContent);
        this.resultsAdapter = new NamedItemAdapter(this.context, 2131427428, null);
        this.resultsList.setAdapter(this.resultsAdapter);
        this.resultsList.setOnScrollListener(new SearchScrollListener(this));
        this.searchTask = new SpkListTask(this.context, this.resultsAdapter);
        // An empty argument array, so the first load runs without any query string.
        this.searchTask.execute(new String[0]);
        this.handler = new Handler();
        this.searchView.setOnQueryTextListener(this);
        this.resultsList.setOnItemClickListener(this);
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Compares trimmed text, so adding or removing only outer spaces schedules nothing. For
        // example, "milk" to "milk " is ignored, while "milk" to "milks" stores the untrimmed new
        // text and restarts the one-second delay.
        if (this.query.trim().compareTo(newText.trim()) != 0) {
            this.query = newText;
            this.handler.removeCallbacks(this.searchRunnable);
            this.handler.postDelayed(this.searchRunnable, 1000L);
            // Returning false leaves the SearchView's default handling in place.
            return false;
        }
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Without credentials or a branch, a toast is shown, login is started and this activity
        // finishes, and no search is scheduled.
        if (!UniRequest.hasCredentials() || !UniRequest.hasBranch()) {
            Toast toast = Toast.makeText(this.context, 2131099925, 0);
            toast.show();
            Intent intent = new Intent(this.context, LoginActivity.class);
            this.context.startActivity(intent);
            ((Activity) this.context).finish();
            return false;
        }
        // Unlike a text change, a submit does not compare against the previous query. It also
        // waits the same second rather than searching at once.
        this.query = query;
        this.handler.removeCallbacks(this.searchRunnable);
        this.handler.postDelayed(this.searchRunnable, 1000L);
        return false;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View arg1, int index, long arg3) {
        // The index is an adapter position, and the item at that position is cast to
        // BarcodeRecord.
        new ItemDetailListener(getContext(), 2130903126, (BarcodeRecord) this.resultsAdapter.getItem(index), this.fragment).show();
    }
}
