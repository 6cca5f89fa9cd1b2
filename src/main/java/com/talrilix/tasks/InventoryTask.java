/*
 * Opens an inventory count for the selected customer and sends the server's reply to callback as
 * either one DocumentDetail or a list of OrderItem rows. handleInventory decides which by probing
 * the first row. Every outcome reaches the caller as a Runnable passed to publishProgress.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.callbacks.ItemCallback;
import com.talrilix.model.DocumentDetail;
import com.talrilix.model.OrderItem;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class InventoryTask extends ServerTask {

    ItemCallback callback = null;

    public InventoryTask(Context context, ItemCallback listener) {
        super(context);
        this.callback = listener;
    }

    private String fetchInventory(String... params) {

        // The path prefix depends only on how many params are given: more than one selects Spk/,
        // and exactly one selects Lk/. Only params[0] is sent, as Counter.
        UniRequest request = new UniRequest((params.length > 1 ? "Spk/"
                : "Lk/")
                + "OpenInv.aspx", "item");
        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("UserC", UniRequest.userCode);
        request.addParam("Company", UniRequest.branch.getCompanyCode());
        // UniRequest.customer must be set, since its code is read without a null check.
        request.addParam("idxC", UniRequest.customer.getCode());
        request.addParam("Counter", params[0]);

        String response = null;
        try {
            response = ApiClient.execute(request);
            handleInventory(response);
        } catch (Exception e) {
            e.printStackTrace();
            reportError(context,e);
            response = null;
        }
        return response;

    }

    private void handleInventory(String response) {
        // Calls the base onResult; this class's own override would call handleInventory again.
        super.onResult(response);

        if (response == null) {
            publishProgress(new InventoryEmptyRunnable(this));
        } else {
            try {
                JSONObject json = new JSONObject(response);
                JSONArray arr = json.getJSONArray("Table");
                // An empty Table throws JSONException here, which shows InventoryErrorRunnable.
                JSONObject obj = arr.getJSONObject(0);
                try {
                    // a single document row carries a "C" field; otherwise the table lists items
                    obj.getLong("C");
                    DocumentDetail doc = new DocumentDetail(obj);
                    publishProgress(new InventoryDeliveryRunnable(this, doc));
                } catch (Exception e) {
                    ArrayList items = new ArrayList();
                    for (int i = 0; i < arr.length(); i++) {
                        obj = arr.getJSONObject(i);
                        OrderItem orderItem = new OrderItem(obj);
                        items.add(orderItem);
                    }
                    publishProgress(new InventoryListDeliveryRunnable(this, items));
                }

            } catch (JSONException e) {
                // Also reached from the item loop inside the inner catch, since a JSONException
                // thrown there propagates to this outer handler.
                e.printStackTrace();
                publishProgress(new InventoryErrorRunnable(this));
            }
        }

    }

    @Override
    protected final void onResult(Object data) {
        handleInventory((String) data);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchInventory((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((String) result);
        dismissProgress();
    }

    @Override
    protected final void onPreExecute() {
        showProgress();
    }
}
