/*
 * Loads pages of Customer2 rows from the UsersComp endpoint for UniRequest.branch's company code,
 * sorted by name and optionally filtered. The page or an error dialog is wrapped in a Runnable and
 * passed to publishProgress. Paging depends on calling setLastItem before each follow-up execute,
 * and the cursor is cleared after every parsed response.
 */
package com.talrilix.tasks;

import android.content.Context;

import com.talrilix.adapters.CustomerAdapter;
import com.talrilix.model.Customer2;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UsersCompLoader extends ServerTask {
    CustomerAdapter adapter;
    /**
     * Cursor for the next page. Its code goes out unchanged as lastC and its name as SortValue,
     * matching the Nm sort.
     */
    private Customer2 lastItem;
    /**
     * True from onPreExecute until onPostExecute; isLoading reports it.
     */
    private boolean loading;

    public UsersCompLoader(Context context, CustomerAdapter adapter) {
        super(context);
        this.adapter = null;
        lastItem = null;
        loading = false;
        this.adapter = adapter;
    }


    /**
     * Only filter[0] is sent, as q, and a null or empty array sends none. Returns the raw
     * response, or null after reportError when the request or the parse throws.
     */
    private String fetchUsers(String... filter) {
        String result = null;
        UniRequest request = new UniRequest("Server/Combo/UsersComp.aspx", "table");
        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("UserC", UniRequest.userCode);
        request.addParam("Company", UniRequest.branch.getCode());
        request.addParam("Sort", "Nm");
        if (filter != null && filter.length > 0) {
            request.addParam("q", filter[0]);
        }
        if (lastItem != null) {
            request.addParam("lastC", lastItem.getCode());
            request.addParam("SortValue", lastItem.getName());
        }
        try {
            result = ApiClient.execute(request);
            parseUsers(result);
        } catch (Exception error) {
            reportError(context, error);
            result = null;
        }
        return result;
    }

    private void parseUsers(String rawResult) {
        // A null response queues the no-response dialog and returns before the try, so the cursor
        // is kept.
        if (rawResult == null) {
            publishProgress(new Runnable[]{new UsersNoResponseDialog(this)});
            return;
        }

        try {
            JSONObject jsonResult;
            JSONArray jsonArray;
            boolean hasMoreRows;
            ArrayList categories;
            int i;
            JSONObject categoryJson;
            Customer2 category;
            jsonResult = new JSONObject(rawResult);
            jsonArray = jsonResult.getJSONArray("Table");
            categories = new ArrayList();
            i = 0;
            for (; i < jsonArray.length(); i++) {
                categoryJson = jsonArray.getJSONObject(i);
                category = new Customer2(categoryJson);
                categories.add(category);
            }
            // If the Table array or the HasMoreRows key is missing, a JSONException is thrown and
            // the parse-error dialog is queued in place of any rows.
            hasMoreRows = jsonResult.getBoolean("HasMoreRows");

            publishProgress(new Runnable[]{new UsersResultDelivery(this, categories, hasMoreRows)});
        } catch (JSONException e) {
            e.printStackTrace();
            publishProgress(new Runnable[]{new UsersParseErrorDialog(this)});
            return;
        } finally {
            // Runs on success and on JSON failure, so without another setLastItem call the next
            // fetch starts again from the first page.
            lastItem = null;
        }
    }

    public final void setLastItem(Object item) {
        lastItem = (Customer2) item;
    }

    public final boolean isLoading() {
        return loading;
    }

    protected final void onResult(Object rawResult) {
        parseUsers((String) rawResult);
    }

    protected final Object doInBackground(Object[] args) {
        return fetchUsers((String[]) args);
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
