package com.talrilix.tasks;

import android.content.Context;

import com.talrilix.adapters.HistoryAdapter;
import com.talrilix.model.ServiceTicket;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads services over HTTP.
 * 
 * @see com.talrilix.tasks.ServerTask
 */
public final class ServiceLoader extends ServerTask
{
    /**
     * lastRow is a one-shot pagination cursor. loading is true from onPreExecute until
     * onPostExecute.
     */
    HistoryAdapter      listener = null;
    private ServiceTicket lastRow = null;
    private boolean     loading   = false;

    public ServiceLoader(Context context, HistoryAdapter listener)
    {
        super(context);
        this.listener = listener;
    }

    /**
     * Makes the HTTP request to fetch services.
     * 
     * @param params Optional filters: status, attribute, type, from date and search text.
     * 
     * @return The raw API response.
     */
    private String requestServices(String... params)
    {
        UniRequest req = new UniRequest("Service/Service.aspx", "table");
        req.addParam("Lk",      UniRequest.lkCode);
        req.addParam("SwSQL",   UniRequest.swSql);
        req.addParam("UserC",   UniRequest.userCode);
        req.addParam("Company", UniRequest.branch.getCode());
        // idxC is sent only when a customer is selected.
        if (UniRequest.customer != null)
        req.addParam("idxC",    UniRequest.customer.getCode());
        req.addParam("Sort", "Date");

        try
        {
            // Check if any search parameters are available.
            if (params.length > 0)
            {
                // If any filters are given, all five slots must exist. A shorter array throws
                // inside this try, which prints the trace, and the request goes out with only the
                // filters added so far.
                if (params[0] != null)
                req.addParam("StatusC",    params[0]);

                if (params[1] != null)
                req.addParam("AttributeC", params[1]);

                if (params[2] != null)
                req.addParam("TypeC",      params[2]);

                if (params[3] != null)
                req.addParam("FDate",      params[3]);

                if (params[4] != null)
                req.addParam("q",          params[4]);
            }

            // Check if pagination is required.
            if (this.lastRow != null)
            {
                // The cursor is the last row's service code plus its date, matching Sort=Date. A
                // null service code skips the cursor through the catch below.
                req.addParam("lastC",     this.lastRow.getServiceCode().toString());
                req.addParam("SortValue", this.lastRow.getDate());
            }
        } 
        catch (Exception ioex)
        {
            ioex.printStackTrace();
        }

        // Make the API request.
        String result = null;
        try
        {
            result = ApiClient.send(req);
            parseServices(result);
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
     * Parses the provided JSON string and publishes the services
     * represented by the information.
     * 
     * @param data An API response
     */
    private void parseServices(String data)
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
                    // Parse all JSON objects into services.
                    JSONObject row  = table.getJSONObject(i);
                    ServiceTicket item = new ServiceTicket(row);

                    result.add(item);
                }

                // A missing HasMoreRows throws JSONException, so rows that were already parsed are
                // not delivered.
                boolean    hasMoreRows = json.getBoolean("HasMoreRows");

                publishProgress(new ServiceDelivery(this, result, hasMoreRows));
            } 
            catch (JSONException jsonEx)
            {
                jsonEx.printStackTrace();
                showToast(context);
            } 
            finally
            {
                // Reset the last service for pagination.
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
        parseServices((String) result);
    }

    /**
     * Sets the lastRow class member. This is used for pagination.
     * 
     * @param row
     */
    public final void setLastRow(Object row)
    {
        // Throws ClassCastException unless row is a ServiceTicket or null. It must be called
        // before execution for the cursor to be sent.
        this.lastRow = (ServiceTicket) row;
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
        // Callers can check isLoading() to avoid starting a second page while this one runs.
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
        return requestServices((String[]) params);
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
        // loading is cleared only after the progress indicator is dismissed.
        this.loading = false;
    }
}
