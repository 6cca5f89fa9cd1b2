package com.talrilix.tasks;

import android.content.Context;
import android.util.Log;

import com.talrilix.adapters.TradeRowAdapter;
import com.talrilix.model.DocumentSummary;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads document summaries over HTTP.
 * 
 * @see com.talrilix.tasks.ServerTask
 */
public final class DocListLoader3 extends ServerTask
{
    /**
     * lastRow is a one-shot date cursor. loading is true from onPreExecute until onPostExecute.
     */
    TradeRowAdapter            listener = null;
    private DocumentSummary lastRow    = null;
    private boolean            loading    = false;

    public DocListLoader3(Context context, TradeRowAdapter listener)
    {
        super(context);
        this.listener = listener;
    }

    /**
     * Makes the HTTP request to fetch doclists.
     * 
     * @param params Document type, then optional document, date, store and remarks filters.
     * 
     * @return The raw API response.
     */
    private String requestDocs(String... params)
    {
    	String url = "Erp/DocList.aspx";
    	
    	// params[0], the document type, is required, since a null or empty array throws here. A
    	// type containing "612" is sent to the OpenOrders endpoint with otherwise identical
    	// parameters.
    	if(params[0].contains("612"))
    	{
    		url = "Erp/OpenOrders.aspx";
    	}
    	
        UniRequest req = new UniRequest(url, "table");
        
        req.addParam("Lk",      UniRequest.lkCode);
        req.addParam("SwSQL",   UniRequest.swSql);
        req.addParam("UserC",   UniRequest.userCode);
        req.addParam("Company", UniRequest.branch.getCode());
        // UniRequest.customer must be set. Unlike ServiceLoader, this path has no null check.
        req.addParam("idxC",    UniRequest.customer.getCode());
        req.addParam("DocType", params[0]);
        req.addParam("Sort",    "Doc");

        // Writes the request values to the log at warning level under the tag "atf".
        Log.w("atf", "SwSQL " + UniRequest.swSql);
        Log.w("atf", "UserC " + UniRequest.userCode);
        Log.w("atf", "Company " + UniRequest.branch.getCode());
        Log.w("atf", "idxC " + UniRequest.customer.getCode());
        Log.w("atf", "DocType " + params[0]);
        Log.w("atf", "Sort Date");

        if (params.length > 1)
        {
            // More than one element means all five must exist. There is no try here, so a shorter
            // array throws out of the background work.
            if (params[1] != null)
                req.addParam("Doc",    params[1]);

            if (params[2] != null)
                req.addParam("Date",   params[2]);

            if (params[3] != null)
                req.addParam("Store",  params[3]);

            if (params[4] != null)
                req.addParam("Remarks", params[4]);
        }

        // Check if pagination is required.
        if (this.lastRow != null)
        {
            // Only the last row's date is sent as the cursor, with no row code.
            req.addParam("SortValue", this.lastRow.getDate());
        }


        // Make the API request.
        String result = null;
        try
        {
            result = ApiClient.send(req);
            parseDocs(result);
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
     * Parses the provided JSON string and publishes the documents
     * represented by the information.
     * 
     * @param data An API response
     */
    private void parseDocs(String data)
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
                    // Parse all JSON objects into docs.
                    JSONObject      row  = table.getJSONObject(i);
                    DocumentSummary item = new DocumentSummary(row);
                    result.add(item);
                }

                // A missing HasMoreRows throws JSONException, so rows that were already parsed are
                // not delivered.
                boolean    hasMoreRows = json.getBoolean("HasMoreRows");

                publishProgress(new DocListDelivery3(this, result, hasMoreRows));
            } 
            catch (JSONException jsonEx)
            {
                jsonEx.printStackTrace();
                showToast(context);
            } 
            finally
            {
                // Reset the last doc for pagination.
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
        parseDocs((String) result);
    }

    /**
     * Sets the lastRow class member. This is used for pagination.
     * 
     * @param row
     */
    public final void setLastRow(Object row)
    {
        // Throws ClassCastException unless row is a DocumentSummary or null. It must be called
        // before execution.
        this.lastRow = (DocumentSummary) row;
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
        // The array passed to execute must have runtime type String[], with at least the document
        // type.
        return requestDocs((String[]) params);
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
