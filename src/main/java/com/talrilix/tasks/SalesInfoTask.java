package com.talrilix.tasks;

import android.content.Context;

import com.talrilix.adapters.ItemRowAdapter;
import com.talrilix.model.SalesSummary;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads sales summary rows and appends them to adapter. isLoading reports whether a request is
 * in flight.
 */
public final class SalesInfoTask extends ServerTask {

    ItemRowAdapter adapter = null;
    private boolean loading = false;


    public SalesInfoTask(Context context, ItemRowAdapter listener) {
        super(context);
        this.adapter = listener;
    }

    /**
     * A null response shows the error dialog. Bad JSON, or a missing Table or HasMoreRows key,
     * shows the failure dialog.
     */
    private void parseResponse(String string) {
        super.checkResponse(string);

        if (string == null) {
            publishProgress(new SalesInfoErrorRunnable(this));
        } else {
            try {
                // get root object
                JSONObject jsonObj = new JSONObject(string);
                // get array
                JSONArray dataArray = jsonObj.getJSONArray("Table");
                // Prepare vector
                ArrayList<SalesSummary> data = new ArrayList<SalesSummary>();
                // Parce and populate models array
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject oneObject = dataArray.getJSONObject(i);
                    // Pulling items from the array
                    data.add(new SalesSummary(oneObject));
                }
                boolean hasMoreRows = jsonObj.getBoolean("HasMoreRows");
                publishProgress(new CustomerListDeliveryTask(this, data, hasMoreRows));

            } catch (JSONException e) {
                e.printStackTrace();
                publishProgress(new ShowNoDataMessageA(this));
            }
        }

    }

    /*
     * Requests the sales info rows from the server and parses them.
     */
    private String requestSalesInfo() {
        UniRequest request = new UniRequest("/Sales/Sales_Info.aspx", "table");

        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("UserC", UniRequest.userCode);
        // Only the session fields are sent, with no filter or sort.
        request.addParam("Company", UniRequest.branch.getCompany());

        String response = null;
        try {
            response = ApiClient.execute(request);
            // Parsing runs here on the background thread, and rows reach the UI through
            // publishProgress.
            parseResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
            // error processing
            reportError(context, e);
        }

        // The raw response is returned even after parsing. It is null if execute threw.
        return response;
    }

    /*
     * Parses the result string into SalesSummary objects.
     * (non-Javadoc)
     * @see com.talrilix.tasks.ServerTask#onResult(java.lang.Object)
     */
    @Override
    protected final void onResult(Object result) {
        // parse and populate model array
        parseResponse((String)result);
    }

    public final boolean isLoading() {
        return loading;
    }

    /*
     * Runs on the request thread.
     * (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return requestSalesInfo();
    }

    /*
     * Runs on the UI thread after doInBackground().
     * (non-Javadoc)
     * @see com.talrilix.tasks.ServerTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((String)result);
        dismissProgress();
        // loading is cleared only here, after the progress dialog has been dismissed.
        loading = false;
    }

    /*
     * Runs on the UI thread before doInBackground().
     * (non-Javadoc)
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected final void onPreExecute() {
        // loading is set before the progress shows, so isLoading is true for the whole request.
        loading = true;
        showProgress();
    }

}
