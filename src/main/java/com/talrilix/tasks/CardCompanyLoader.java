/*
 * Loads one page of card companies on a background task, sorted by name and optionally filtered,
 * and turns each JSON row into a Customer. Rows and failures are not returned. Instead they are
 * wrapped in Runnables and passed to publishProgress, which hand the page to the adapter or show a
 * message dialog. Paging uses a cursor: setLastItem must be called before execute, and the cursor
 * is cleared once a response is parsed.
 */
package com.talrilix.tasks;

import android.content.Context;

import com.talrilix.adapters.CategoryAdapter;
import com.talrilix.model.Customer;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardCompanyLoader extends ServerTask {
    CategoryAdapter adapter;
    /**
     * Cursor for the next page. Its code and name are sent as lastC and SortValue, matching the Nm
     * sort.
     */
    private Customer lastItem;
    /**
     * True from onPreExecute until onPostExecute; isLoading reports it.
     */
    private boolean loading;

    public CardCompanyLoader(Context context, CategoryAdapter adapter) {
        super(context);
        this.adapter = null;
        lastItem = null;
        loading = false;
        this.adapter = adapter;

    }

    /**
     * Only filter[0] is used, as q, and a null or empty array sends no filter. Exceptions from the
     * request, and any non-JSON exception escaping parseCompanies, go to reportError.
     */
    private String fetchCompanies(String... filter) {
        UniRequest request = new UniRequest("/Server/Combo/AshraiCardCompany.aspx", "table");
        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("UserC", UniRequest.userCode);
        request.addParam("Company", UniRequest.branch.getCode());
        request.addParam("Sort", "Nm");
        if (filter != null && filter.length > 0) {
            request.addParam("q", filter[0]);
        }
        if (lastItem != null) {
            request.addParam("lastC", lastItem.getCode().toString());
            request.addParam("SortValue", lastItem.getName());
        }
        try {
            parseCompanies(ApiClient.execute(request));
        } catch (Exception error) {
            error.printStackTrace();
            reportError(context, error);
        }
        // The result is delivered through progress updates, not returned
        return null;
    }


    private void parseCompanies(String rawResult) {
        // A null response queues the no-response dialog and returns before the try, so the cursor
        // is not cleared here.
        if (rawResult == null) {
            publishProgress(new Runnable[]{new CardCompanyNoResponseDialog(this)});
            return;
        }

        try {
            JSONObject jsonResult;
            JSONArray jsonArray;
            boolean hasMoreRows;
            ArrayList categories;
            int i;
            JSONObject categoryJson;
            Customer category;
            jsonResult = new JSONObject(rawResult);
            jsonArray = jsonResult.getJSONArray("Table");
            categories = new ArrayList();
            i = 0;
            for (; i < jsonArray.length(); i++) {
                categoryJson = jsonArray.getJSONObject(i);
                category = new Customer(categoryJson);
                categories.add(category);
            }
            // If the Table array or the HasMoreRows key is missing, a JSONException is thrown and
            // the parse-error dialog is queued, so no rows are delivered.
            hasMoreRows = jsonResult.getBoolean("HasMoreRows");

            publishProgress(new Runnable[]{new CardCompanyResultDelivery(this, categories, hasMoreRows)});
        } catch (JSONException e) {
            e.printStackTrace();
            publishProgress(new Runnable[]{new CardCompanyParseErrorDialog(this)});
            return;
        } finally {
            // Runs after success and after a JSON failure, so the next fetch asks for the first
            // page unless setLastItem is called again.
            lastItem = null;
        }
    }

    public final void setLastItem(Object item) {
        lastItem = (Customer) item;
    }

    public final boolean isLoading() {
        return loading;
    }

    protected final void onResult(Object rawResult) {
        parseCompanies((String) rawResult);
    }

    protected final Object doInBackground(Object[] args) {
        return fetchCompanies((String[]) args);
    }

    protected final void onPostExecute(Object result) {
        super.onPostExecute((String) result);
        dismissProgress();
        loading = false;
    }

    protected final void onPreExecute() {
        loading = true;
        showProgress();
    }
}
