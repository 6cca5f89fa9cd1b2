/*
 * Queries the product groups of a department, optionally filtered by a search string, and turns
 * each row of the returned Table into a LongCodeName. handleResponse first notifies the base
 * onResult. It then publishes GroupListDelivery with the page and HasMoreRows,
 * GroupListEmptyRunnable for a null response, or GroupListErrorRunnable for malformed JSON.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.ProductListAdapter;
import com.talrilix.model.LongCodeName;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

/**
 * Loads product groups into adapter one page at a time. The running flag is set in onPreExecute
 * and cleared in onPostExecute.
 */
public final class GroupListTask extends ServerTask {

    ProductListAdapter adapter = null;
    private boolean running = false;

    public GroupListTask(Context context, ProductListAdapter listener) {
        super(context);
        this.adapter = listener;
    }

    /**
     * params[0] is the query text sent as q, and params[1] is the department code sent as DepC;
     * params[1] is read unconditionally, so at least two entries are required.
     */
    private String fetchGroups(String... params) {

        UniRequest request = new UniRequest("/Erp/Prt_Grp/Prt_Grp.aspx",
                "table");
        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("UserC", UniRequest.userCode);
        request.addParam("Company", UniRequest.branch.getCompanyCode());
        request.addParam("DepC", params[1]);
        if (params != null && params.length > 0) {
            request.addParam("q", params[0]);
        }

        String result = null;
        try {
            result = ApiClient.execute(request);
            handleResponse(result);
        } catch (Exception e) {
            e.printStackTrace();
            reportError(context, e);
            result = null;
        }
        return result;
    }

    private void handleResponse(String s) {
        // Calls the base class's onResult rather than this class's override, so handleResponse is
        // not reentered.
        super.onResult(s);

        if (s == null) {
            publishProgress(new GroupListEmptyRunnable(this));
        } else {
            try {
                JSONObject json = new JSONObject(s);
                JSONArray arr = json.getJSONArray("Table");
                ArrayList list = new ArrayList();
                int len = arr.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    LongCodeName item = new LongCodeName(obj);
                    list.add(item);
                }
                // An empty Table still delivers an empty list, so the adapter's enabled state
                // follows HasMoreRows; a missing HasMoreRows throws JSONException and shows the
                // error dialog instead.
                boolean hasMoreRows = json.getBoolean("HasMoreRows");
                publishProgress(new GroupListDelivery(this, list,
                        hasMoreRows));
            } catch (JSONException e) {
                e.printStackTrace();
                publishProgress(new GroupListErrorRunnable(this));
            }
        }
    }

    @Override
    protected final void onResult(Object data) {
        handleResponse((String) data);
    }

    public final boolean isRunning() {
        return running;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchGroups((String[]) params);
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
