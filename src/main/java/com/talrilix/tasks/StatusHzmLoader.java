package com.talrilix.tasks;

import android.content.Context;

import com.talrilix.adapters.LabelAdapter;
import com.talrilix.model.Status;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads statuses over HTTP.
 * 
 * @see com.talrilix.tasks.ServerTask
 */
public final class StatusHzmLoader extends ServerTask
{
    /**
     * lastRow is a one-shot pagination cursor. loading is true from onPreExecute until
     * onPostExecute.
     */
    LabelAdapter            listener = null;
    private com.talrilix.model.Status lastRow    = null;
    private boolean            loading    = false;

    public StatusHzmLoader(Context context, LabelAdapter listener)
    {
        super(context);
        this.listener = listener;
    }

    /**
     * Makes the HTTP request to fetch statushzms.
     * 
     * @param params Optional search text.
     * 
     * @return The raw API response.
     */
    private String requestStatusHzm(String... params)
    {
        UniRequest req = new UniRequest("/Server/Combo/StatusHzm.aspx", "table");
        req.addParam("Lk",      UniRequest.lkCode);
        req.addParam("SwSQL",   UniRequest.swSql);
        req.addParam("UserC",   UniRequest.userCode);
        req.addParam("Company", UniRequest.branch.getCode());
        // Rows are sorted by name, so the cursor below is the last row's code and name.
        req.addParam("Sort",    "Nm");

        if (params != null && params.length > 0)
        {
            // Only the first element is sent, as the search text q. Any further elements are
            // ignored.
            req.addParam("q", params[0]); 
        }

        // Check if pagination is required.
        if (this.lastRow != null)
        {
            // getCode() must be non-null. There is no try around these lines, so a null code
            // throws out of the background work.
            req.addParam("lastC",     this.lastRow.getCode().toString());
            req.addParam("SortValue", this.lastRow.getName());
        }


        // Make the API request.
        String result = null;
        try
        {
            result = ApiClient.send(req);
            parseStatusHzm(result);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            reportError(context, ex);
            result = null;
        }

        return result;
    }

    /**
     * Parses the provided JSON string and publishes the statushzms
     * represented by the information.
     * 
     * @param data An API response
     */
    private void parseStatusHzm(String data)
    {
        super.onResponse(data);

        if (data == null)
            showToast(context);
        else
        {
            // lastRow is cleared only when data is non-null. After a null response the old cursor
            // stays for the next request.
            try
            {
                JSONObject json        = new JSONObject(data);
                JSONArray  table       = json.getJSONArray("Table");
                ArrayList  result      = new ArrayList();

                for (int i = 0; i < table.length(); i ++)
                {
                    // Parse all JSON objects into statushzms.
                    JSONObject row  = table.getJSONObject(i);
                    com.talrilix.model.Status item = new com.talrilix.model.Status(row);
                    result.add(item);
                }

                // A missing HasMoreRows throws JSONException, so rows that were already parsed are
                // not delivered.
                boolean    hasMoreRows = json.getBoolean("HasMoreRows");

                publishProgress(new StatusHzmDelivery(this, result, hasMoreRows));
            } 
            catch (JSONException jsonEx)
            {
                jsonEx.printStackTrace();
                showToast(context);
            } 
            finally
            {
                // Reset the last statushzm for pagination.
                this.lastRow = null;
            }
        }
    }

    /**
     * Handles a raw API response.
     * 
     * @see com.talrilix.tasks.ServerTask#onResult(java.lang.Object)
     */
    @Override
    protected final void onResult(Object result)
    {
        parseStatusHzm((String) result);
    }

    /**
     * Sets the lastRow class member. This is used for pagination.
     * 
     * @param row
     */
    public final void setLastRow(Object row)
    {
        // Throws ClassCastException unless row is a Status or null. It must be called before
        // execution.
        this.lastRow = (com.talrilix.model.Status) row;
    }

    /**
     * Retrieve a boolean value indicating whether there is currently
     * a request in process or not.
     */
    public final boolean isLoading()
    {
        return this.loading;
    }

    /**
     * Marks the task as loading and shows the progress indicator.
     * 
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected final void onPreExecute()
    {
        this.loading = true;
        showProgress();
    }

    /**
     * Executes the AsyncTask request.
     * 
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected final Object doInBackground(Object[] params)
    {
        // The array passed to execute must have runtime type String[]. A plain Object[] fails this
        // cast.
        return requestStatusHzm((String[]) params);
    }

    /**
     * Dismisses the progress indicator.
     * 
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected final void onPostExecute(Object result)
    {
        super.onPostExecute((String) result);
        dismissProgress();
        this.loading = false;
    }
}
