package com.talrilix.tasks;

import android.content.Context;

import com.talrilix.adapters.RecordAdapter;
import com.talrilix.model.BranchPrice;
import com.talrilix.model.OrderItem;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads BranchPrice rows for a single order item and appends them to adapter. Unlike the other
 * tasks here, it extends BaseAsyncTask and never calls checkResponse.
 */
public final class CostingTask extends BaseAsyncTask {

    private OrderItem item = null;
    RecordAdapter adapter = null;

    public CostingTask(Context context, OrderItem mItem, RecordAdapter adapter) {
        super(context);
        this.item = mItem;
        this.adapter = adapter;
    }

    /**
     * A null response shows the error dialog. Bad JSON, or a missing Table or HasMoreRows key,
     * shows the failure dialog instead.
     */
    private void parseResponse(String string) {
        if (string == null) {
            publishProgress(new CostingErrorRunnable(this));
        } else {
            try {
                // get root object
                JSONObject jsonObj = new JSONObject(string);
                // get array
                JSONArray dataArray = jsonObj.getJSONArray("Table");
                // Prepare vector
                ArrayList<BranchPrice> data = new ArrayList<BranchPrice>();
                // Parce and populate models array
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject oneObject = dataArray.getJSONObject(i);
                    // Pulling items from the array
                    data.add(new BranchPrice(oneObject));
                }
                boolean hasMoreRows = jsonObj.getBoolean("HasMoreRows");
                publishProgress(new CostingResultRunnable(this, data, hasMoreRows));
            } catch (JSONException e) {
                e.printStackTrace();
                publishProgress(new CostingFailureRunnable(this));
            }
        }
    }

    /*
     * Requests the costing rows from the server and parses them.
     * Always returns null.
     */
    private String requestCosting() {
        UniRequest request = new UniRequest("Prt/Costing.aspx", "table");

        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("UserC", UniRequest.userCode);
        request.addParam("Company", UniRequest.branch.getCompany());
        // item comes from the constructor and must not be null. Its code selects the rows.
        request.addParam("PrtC", item.getCode());
        // Rows come back ordered by branch.
        request.addParam("Sort", "Branch");

        String response = null;
        try {
            response = ApiClient.execute(request);
            // The rows are published from here, so the null returned below carries no data to
            // onPostExecute.
            parseResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
            // error processing
            reportError(context, e);
        }

        return null;
    }

    /*
     * Parses the result string into BranchPrice objects.
     * (non-Javadoc)
     * @see com.talrilix.tasks.BaseAsyncTask#onResult(java.lang.Object)
     */
    @Override
    protected final void onResult(Object result) {
        // parse and populate model array
        parseResponse((String)result);
    }

    /*
     * Runs on the request thread.
     * (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return requestCosting();
    }

    /*
     * Runs on the UI thread after doInBackground().
     * (non-Javadoc)
     * @see com.talrilix.tasks.BaseAsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((String)result);
        dismissProgress();
    }

    /*
     * Runs on the UI thread before doInBackground().
     * (non-Javadoc)
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected final void onPreExecute() {
        // Progress shows before the request starts and is dismissed in onPostExecute.
        showProgress();
    }

}
