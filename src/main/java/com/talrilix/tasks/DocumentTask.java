/*
 * Loads one document for printing: fetchDocument sends the document number, its type and the
 * current year, and handleDocument parses the reply's line items and header figures into a
 * ReportItem. While parsing, fetchHeader makes a second, independent request; when it succeeds,
 * its order total replaces the TotalCheck read from the document. Every outcome is handed to
 * publishProgress as a Runnable. DocumentDeliveryRunnable carries a success, DocumentEmptyRunnable
 * a null response, and DocumentErrorRunnable malformed JSON.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.model.Order;
import com.talrilix.model.OrderItem;
import com.talrilix.model.ReportItem;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public final class DocumentTask extends BaseAsyncTask {
    DocumentListener callback = null;

    public DocumentTask(Context context, DocumentListener listener) {
        super(context);
        this.callback = listener;
    }

    /**
     * params[0] is the document number and params[1] its type; both must be present.
     */
    private String fetchDocument(String... params) {

        UniRequest request = new UniRequest("/Erp/Doc616/getInfoForPrint.aspx",
                "item");
        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("UserC", UniRequest.userCode);
        request.addParam("Company", UniRequest.branch.getCompanyCode());
        // DocY is taken from the device clock's current year, not from params.
        request.addParam("DocY", String.valueOf(Calendar.getInstance()
                .get(Calendar.YEAR)));
        request.addParam("Doc", params[0]);
        request.addParam("DocType", params[1]);

        String response = null;
        try {
            response = ApiClient.execute(request);
            handleDocument(response);
        } catch (Exception e) {
            e.printStackTrace();
            reportError(context,e);
            response = null;
        }
        return response;

    }

    private void handleDocument(String response) {
        // Calls the base onResult directly; calling onResult would reenter this class's override,
        // which calls handleDocument again and recurses without end.
        super.onResult(response);

        if (response == null) {
            publishProgress(new DocumentEmptyRunnable(this));
        } else {
            ReportItem item = null;
            // Fetched before parsing so its total can overwrite TotalCheck below; a failed header
            // request yields null and leaves the document's own value in place.
            Order order = fetchHeader();
            try {
                item = new ReportItem();
                JSONObject json = new JSONObject(response);
                JSONArray arr = json.getJSONArray("Table");
                ArrayList items = new ArrayList();
                int len = arr.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    OrderItem line = new OrderItem(obj);
                    items.add(line);
                }
                item.setItems(items);
                // Params holds a JSON string, not an object, so it is parsed a second time; a
                // missing or empty DocDedtails array throws JSONException, which shows
                // DocumentErrorRunnable.
                String paramsV = json.getString("Params");
                JSONObject block = new JSONObject(paramsV);
                JSONArray blocksArr = block.getJSONArray("DocDedtails");
                JSONObject blockObj = blocksArr.getJSONObject(0);


                item.setProfit(blockObj.getDouble("Doc"));
                item.setTotalCheck(blockObj.getDouble("Scm_Dis"));
                item.setTotalAshrai(blockObj.getDouble("ScmBeforeMaam"));
                item.setTotalSales(blockObj.getDouble("Scm_Maam"));
                item.setTotalOther(blockObj.getDouble("Scm"));
                item.setTotalCash(blockObj.getDouble("ScmBeforeDis"));
                item.setQuantity(blockObj.getDouble("StoreKod"));
                item.setDateUntil(blockObj.getString("IdxNm"));
                item.setSumPrevious(blockObj.getDouble("IdxKod"));
                item.setRate(blockObj.getDouble("TaxID"));
                item.setLabel(blockObj.getString("DateDoc"));
                item.setNote(blockObj.getString("TimeDoc"));
                item.setWeight(blockObj.getDouble("AczMaam"));
                item.setMargin(blockObj.getDouble("AczDis"));

                // Runs after the setters so the header total wins: the order's total is converted
                // with AppUtils.parseDoubleOrZero and replaces the value set from Scm_Dis.
                if (order != null) {
                    item.setTotalCheck(AppUtils.parseDoubleOrZero(order.getTotal()));
                }

                publishProgress(new DocumentDeliveryRunnable(this, item));
            } catch (JSONException e) {
                e.printStackTrace();
                publishProgress(new DocumentErrorRunnable(this));
            }
        }

    }

    /**
     * Requests the header for document type 616 dated today, sending idxC 0 when no customer is
     * selected. Any failure is printed and swallowed, and null is returned without calling
     * reportError.
     */
    private Order fetchHeader() {
        UniRequest request = new UniRequest("/Erp/Doc616/Start.aspx", "table");
        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("UserC", UniRequest.userCode);
        request.addParam("DocType", "616");
        request.addParam("Company", UniRequest.branch.getCompanyCode());
        if (UniRequest.customer == null) {
            request.addParam("idxC", "0");
        } else {
            request.addParam("idxC", UniRequest.customer.getCode());
        }
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        // After the +1 the month is one-based, and both parts are zero-padded, so day 5 of the
        // third month becomes 03/05 followed by the four-digit year.
        String dateStr = (month < 10 ? "0" : "") + month + "/"
                + (day < 10 ? "0" : "") + day + "/" + year;
        request.addParam("DateDoc", dateStr);
        dateStr = dateStr + " " + UniRequest.customer;

        Order order = null;
        try {
            String response = ApiClient.execute(request);
            if (response != null) {
                JSONObject json = new JSONObject(response);
                JSONObject params = json.getJSONObject("Params");
                order = new Order(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return order;
    }

    @Override
    protected final void onResult(Object data) {
        handleDocument((String) data);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchDocument((String[]) params);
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
