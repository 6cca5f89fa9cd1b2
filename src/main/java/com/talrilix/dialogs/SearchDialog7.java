/*
 * A searchable picker that lists CodeName entries for one userId, loaded in pages by
 * CreditTypeListTask into a ValueAdapter. Typed text is debounced through SearchRunnable6,
 * submitted text runs almost at once after a login check, and ResultScrollListener3 fetches
 * further pages. Choosing a row stores it and closes the dialog. Callers read getSelectedItem
 * after the dialog closes; it is null if the user left without picking, because onShow clears it.
 * handler and adapter exist only after onShow, so no query callback may arrive earlier.
 */
package com.talrilix.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.activities.LoginActivity;
import com.talrilix.adapters.ValueAdapter;
import com.talrilix.model.CodeName;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.CreditTypeListTask;

public final class SearchDialog7 extends Dialog implements DialogInterface.OnShowListener, View.OnClickListener,
        AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

    private LinearLayout container = null;
    private ListView resultList = null;
    private SearchView searchView = null;
    private TextView emptyText = null;
    /**
     * SearchRunnable6 and ResultScrollListener3 also use this to build their tasks, and the submit
     * path casts it to Activity.
     */
    Context context = null;
    private Handler handler = null;
    private CodeName selectedItem = null;
    CreditTypeListTask loadTask = null;
    ValueAdapter adapter = null;
    String query = "";
    Long userId = null;

    /**
     * A single reused instance lets removeCallbacks cancel a pending search before it is posted
     * again.
     */
    private Runnable searchRunnable = new SearchRunnable6(this);


    public SearchDialog7(Context context, Long userId) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

        this.context = context;
        this.userId = userId;
        this.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.setContentView(R.layout.search_dialog);
        this.setCancelable(true);
        // Keeps the soft keyboard hidden when the dialog opens, and pans the window instead of
        // resizing it when the keyboard appears.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        this.container = (LinearLayout) this.findViewById(R.id.dialog_container);

        this.resultList = (ListView) this.findViewById(R.id.result_list);

        this.searchView = (SearchView) this.findViewById(R.id.value_search);

        this.emptyText = (TextView) this.findViewById(R.id.empty_text);
        this.emptyText.setText(this.getContext().getString(R.string.empty_client_list_label));

        final View v = this.searchView.findViewById(this.searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
        if (v != null) {
            v.setBackgroundColor(Color.TRANSPARENT);
        }

        // A tap on the container closes the dialog without a selection.
        this.container.setOnClickListener(this);

        this.searchView.setOnQueryTextListener(this);


        this.resultList.setOnItemClickListener(this);

        this.setOnShowListener(this);

    }

    public final CodeName getSelectedItem() {
        return this.selectedItem;
    }

    @Override
    public final void onClick(View view) {

        switch (view.getId()) {
            case R.id.dialog_container:
                this.dismiss();
                break;
        }

    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long arg3) {

        // selectedItem is set before dismiss, so it is already in place once the dialog closes.
        selectedItem = (CodeName) adapter.getItem(position);
        dismiss();
    }

    @Override
    public final boolean onQueryTextChange(String query) {

        if (this.query.trim().compareTo(query.trim()) != 0) {
            this.query = query;

            // Removes only this dialog's runnable, then restarts the 1000 ms wait.
            this.handler.removeCallbacks(this.searchRunnable);
            this.handler.postDelayed(this.searchRunnable, 1000);

        }

        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {


        // If credentials or a branch are missing, the user is sent to LoginActivity and the
        // hosting activity finishes, so context must be an Activity.
        if (! UniRequest.hasCredentials() || !UniRequest.hasBranch()){
            Toast.makeText(context, R.string.auth_missing_error, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            ((Activity)context).finish();
            return false;
        };

        // Stored without the trimmed comparison used on change, so submitting the same text again
        // still reloads, 10 ms later.
        this.query = query;

        this.handler.removeCallbacks(this.searchRunnable);
        this.handler.postDelayed(this.searchRunnable, 10);

        return false;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {

        // Selection, handler, adapter and scroll paging are reset each time the dialog is shown.
        this.selectedItem = null;
        this.handler = new Handler();

        this.adapter = new ValueAdapter(context, R.layout.list_simple_item, null);

        this.resultList.setAdapter(this.adapter);
        this.resultList.setOnScrollListener(new ResultScrollListener3(this));

        this.loadTask = new CreditTypeListTask(this.context, this.adapter);
        // The first load passes a null query together with the user id.
        this.loadTask.execute(new String[]{null, userId.toString()});
    }
}
