/*
 * Fetches one page of open store orders, turns each Table row into a StoreTransfer2, and hands the
 * page with HasMoreRows to OpenOrdersDeliveryRunnable for adapter. A cursor given to setLastItem
 * applies to one request only, because it is cleared before the call is made. onPreExecute and
 * onPostExecute bracket the run with the progress display and the running flag.
 */
package com.talrilix.tasks;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.talrilix.adapters.QuoteListAdapter;
import com.talrilix.model.StoreTransfer2;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

/**
 * Pages open orders into adapter. setLastItem supplies the cursor sent as lastC.
 */
public final class OpenOrdersTask extends ServerTask {

    QuoteListAdapter adapter = null;
    /**
     * Paging cursor; it is read when the next request is built and nulled before that request
     * runs, whether the request succeeds or fails.
     */
    private StoreTransfer2 lastItem = null;
    private boolean running = false;

    public OpenOrdersTask(Context context, QuoteListAdapter listener) {
        super(context);
        this.adapter = listener;
    }

    private String fetchOpenOrders(String... params) {

        UniRequest request = new UniRequest("Erp/OpenOrders.aspx", "table");
        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("UserC", UniRequest.userCode);
        request.addParam("Company", UniRequest.branch.getCompanyCode());
        request.addParam("Sort", "Date");
        request.addParam("DocType", "416");
        // A non-empty params is read by position as Doc, Date, SupplyDate, FromStoreNm, StoreNm,
        // StatusKod, Money and ShippDoc, so at least eight entries are needed; null entries are
        // omitted.
        if (params.length > 0) {
            if (params[0] != null) {
                request.addParam("Doc", params[0]);
            }
            if (params[1] != null) {
                request.addParam("Date", params[1]);
            }
            if (params[2] != null) {
                request.addParam("SupplyDate", params[2]);
            }
            if (params[3] != null) {
                request.addParam("FromStoreNm", params[3]);
            }
            if (params[4] != null) {
                request.addParam("StoreNm", params[4]);
            }
            if (params[5] != null) {
                request.addParam("StatusKod", params[5]);
            }
            if (params[6] != null) {
                request.addParam("Money", params[6]);
                Log.w("atf", params[6]);
            }
            if (params[7] != null) {
                request.addParam("ShippDoc", params[7]);
            }
        }

        request.addParam("Sort", "Doc");
        if (lastItem != null) {
            // %.0f prints the code with no decimal places, rounding half up, so a code of 1234.0
            // is sent as 1234.
            request.addParam("lastC", String.format("%.0f", lastItem.getCode()));
        }

        try {
            // Cleared before the request, so a failed fetch also drops the cursor.
            lastItem = null;
            String response = ApiClient.execute(request);
            JSONObject json = new JSONObject(response);
            JSONArray arr = json.getJSONArray("Table");
            List list = new ArrayList();
            int len = arr.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    StoreTransfer2 item = new StoreTransfer2(obj);
                    list.add(item);
                }
            }
            boolean hasMoreRows = json.getBoolean("HasMoreRows");
            publishProgress(new OpenOrdersDeliveryRunnable(this, list, hasMoreRows));

        } catch (Exception e) {
            e.printStackTrace();
            reportError(context,e);
        }
        // Always null; output goes only through the published runnable.
        return null;
    }

    /**
     * item must be a StoreTransfer2 or null, or the cast throws ClassCastException; set it before
     * execute so the next fetch uses it.
     */
    public final void setLastItem(Object item) {
        lastItem = (StoreTransfer2) item;
    }

    public final boolean isRunning() {
        return running;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchOpenOrders((String[]) params);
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
