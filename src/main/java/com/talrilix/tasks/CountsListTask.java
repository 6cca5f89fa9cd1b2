/*
 * Builds a count-sheet list request from the shared session values in UniRequest plus up to six
 * optional filters. The request runs in doInBackground, and each row of the response's Table array
 * becomes a CountSheet. The page and the server's HasMoreRows flag go to CountsDeliveryRunnable,
 * which fills adapter. onPreExecute and onPostExecute bracket each run with the progress display
 * and the running flag, which callers read through isRunning.
 */
package com.talrilix.tasks;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.talrilix.adapters.RateListAdapter;
import com.talrilix.model.CountSheet;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

/**
 * Pages count sheets into adapter. Results go only through publishProgress, and doInBackground
 * always returns null.
 */
public final class CountsListTask extends ServerTask {

    /**
     * Shared with CountsDeliveryRunnable, which adds each delivered page to it; it is set once,
     * from the constructor.
     */
    RateListAdapter adapter = null;
    /**
     * Set in onPreExecute and cleared in onPostExecute, so it reads true for the whole background
     * fetch.
     */
    private boolean running = false;

    public CountsListTask(Context context, RateListAdapter listener) {
        super(context);
        this.adapter = listener;
    }

    private String fetchCounts(String... params) {

        UniRequest request = new UniRequest("Erp/Sfira/CountsList.aspx", "table");
        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("UserC", UniRequest.userCode);
        request.addParam("Company", UniRequest.branch.getCompanyCode());
        request.addParam("Sort", "Date");
        request.addParam("DocType", "417");
        // A non-empty params is read by position as CountLines, Page, SfiraDate, SfiraRemark,
        // SfiraTime and StoreNm, so it must hold at least six entries; a null entry leaves that
        // filter out of the request.
        if (params.length > 0) {
            if (params[0] != null) {
                request.addParam("CountLines", params[0]);
            }
            if (params[1] != null) {
                request.addParam("Page", params[1]);
            }
            if (params[2] != null) {
                request.addParam("SfiraDate", params[2]);
            }
            if (params[3] != null) {
                request.addParam("SfiraRemark", params[3]);
            }
            if (params[4] != null) {
                request.addParam("SfiraTime", params[4]);
                Log.w("atf", params[4]);
            }
            if (params[5] != null) {
                request.addParam("StoreNm", params[5]);
                Log.w("atf", params[5]);
            }
        }

        request.addParam("Sort", "Doc");

        // On any failure, such as a malformed response, the error is reported and nothing is
        // delivered, so adapter keeps its previous state.
        try {
            String response = ApiClient.execute(request);
            JSONObject json = new JSONObject(response);
            JSONArray arr = json.getJSONArray("Table");
            List list = new ArrayList();
            // An empty Table still produces a delivery with an empty list, so adapter's enabled
            // state is still updated from HasMoreRows.
            int len = arr.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    CountSheet item = new CountSheet(obj);
                    list.add(item);
                }
            }
            boolean hasMoreRows = json.getBoolean("HasMoreRows");
            publishProgress(new CountsDeliveryRunnable(this, list, hasMoreRows));

        } catch (Exception e) {
            e.printStackTrace();
            reportError(context,e);
        }
        // Always null; the published runnable is the only output, so onPostExecute receives null.
        return null;
    }

    public final boolean isRunning() {
        return running;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchCounts((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((String) result);
        dismissProgress();
        running = false;
    }

    @Override
    protected final void onPreExecute() {
        running = true;
        showProgress();
    }


}
