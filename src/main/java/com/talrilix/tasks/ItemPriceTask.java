/*
 * Asks the service for the price of one item under a given index code and passes the Result number
 * to callback through ItemPriceDeliveryRunnable. A null response or unreadable JSON shows a toast
 * instead of a dialog.
 */
package com.talrilix.tasks;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.callbacks.ItemCallback;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class ItemPriceTask extends ServerTask {

    ItemCallback callback = null;

    public ItemPriceTask(Context context, ItemCallback listener) {
        super(context);
        this.callback = listener;
    }

    /**
     * params[0] goes out as Idx and params[1] as Prt; both must be present.
     */
    private String fetchItemPrice(String... params) {

        UniRequest request = new UniRequest("Service/Service.aspx", "getItemPrice");
        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("UserC", UniRequest.userCode);
        request.addParam("Company", UniRequest.branch.getCompanyCode());
        request.addParam("Idx", params[0]);
        request.addParam("Prt", params[1]);

        String response = null;
        try {
            response = ApiClient.execute(request);
            handlePrice(response);
        } catch (Exception e) {
            // Request or handler failures are reported through reportError, and null is returned.
            e.printStackTrace();
            reportError(context, e);
            response = null;
        }
        return response;

    }

    private void handlePrice(String s) {
        // Calls the base onResult, so this class's override does not route back into handlePrice.
        super.onResult(s);

        if (s == null) {
            showToast(context);
        } else {
            try {
                JSONObject json = new JSONObject(s);
                // Result must be numeric; a missing or non-numeric value throws JSONException and
                // shows the toast, so no price is delivered.
                double val = json.getDouble("Result");
                publishProgress(new ItemPriceDeliveryRunnable(this, val));
            } catch (JSONException e) {
                e.printStackTrace();
                showToast(context);
            }
        }
    }

    @Override
    protected final void onResult(Object data) {
        handlePrice((String) data);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchItemPrice((String[]) params);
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
