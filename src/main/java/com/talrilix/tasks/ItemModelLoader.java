/*
 * Loads pages of item models sorted by name, optionally filtered by a search term, and turns each
 * JSON row into an IdName. The list, or an error dialog, is wrapped in a Runnable and passed to
 * publishProgress. To get a page after the first, pass the last shown item to setLastItem before
 * execute; that cursor is cleared once a response is parsed.
 */
package com.talrilix.tasks;

import android.content.Context;

import com.talrilix.adapters.LabelAdapter2;
import com.talrilix.model.IdName;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ItemModelLoader extends ServerTask {
    LabelAdapter2 adapter;
    /**
     * Cursor for the next page. It is sent as lastC (its code, converted with String.valueOf) and
     * SortValue (its name), matching the Nm sort.
     */
    private IdName lastItem;
    private boolean loading;

    public ItemModelLoader(Context context, LabelAdapter2 adapter) {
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
    private String fetchItemModels(String... filter) {
        String result = null;
        UniRequest request = new UniRequest("Server/Combo/ItemModel.aspx", "table");
        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("UserC", UniRequest.userCode);
        request.addParam("Company", UniRequest.branch.getCode());
        request.addParam("Sort", "Nm");
        if (filter != null && filter.length > 0) {
            request.addParam("q", filter[0]);
        }
        if (lastItem != null) {
            request.addParam("lastC", String.valueOf(lastItem.getCode()));
            request.addParam("SortValue", lastItem.getName());
        }
        try {
            result = ApiClient.execute(request);
            parseItemModels(result);
        } catch (Exception error) {
            reportError(context, error);
            result = null;
        }
        return result;
    }


    private void parseItemModels(String rawResult) {
        // A null response queues ErrorDialogRunnable and returns before the try, so the cursor is
        // not cleared in this case.
        if (rawResult == null) {
            publishProgress(new Runnable[]{new ErrorDialogRunnable(this)});
            return;
        }

        try {
            JSONObject jsonResult;
            JSONArray jsonArray;
            boolean hasMoreRows;
            ArrayList labels;
            int i;
            JSONObject tagJson;
            IdName category;
            jsonResult = new JSONObject(rawResult);
            jsonArray = jsonResult.getJSONArray("Table");
            labels = new ArrayList();
            i = 0;
            for (; i < jsonArray.length(); i++) {
                tagJson = jsonArray.getJSONObject(i);
                category = new IdName(tagJson);
                labels.add(category);
            }
            // If the Table array or the HasMoreRows key is missing, a JSONException is thrown and
            // MessageDialogRunnable is queued, so no rows are delivered.
            hasMoreRows = jsonResult.getBoolean("HasMoreRows");

            publishProgress(new Runnable[]{new ListResultRunnable(this, labels, hasMoreRows)});
        } catch (JSONException e) {
            e.printStackTrace();
            publishProgress(new Runnable[]{new MessageDialogRunnable(this)});
            return;
        } finally {
            // Runs after both success and JSON failure, so the following fetch asks for the first
            // page unless setLastItem is called again.
            lastItem = null;
        }
    }

    public final void setLastItem(Object item) {
        lastItem = (IdName) item;
    }

    public final boolean isLoading() {
        return loading;
    }

    protected final void onResult(Object rawResult) {
        parseItemModels((String) rawResult);
    }

    protected final Object doInBackground(Object[] args) {
        return fetchItemModels((String[]) args);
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
