/*
 * Fetches statuses from the combo endpoint, turns each row of the Table array into a Status, and
 * publishes the list as a StatusDelivery. doInBackground calls fetchStatuses, which sends and
 * parses in one step. onResult parses a raw string the same way. Credentials and company come from
 * UniRequest's static fields, so branch must be non-null before the task runs.
 */
package com.talrilix.tasks;

import android.content.Context;

import com.talrilix.callbacks.ItemCallback;
import com.talrilix.model.Status;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatusLoader extends ServerTask
{
    /**
     * Package-private so StatusDelivery can call onItemLoaded on it.
     */
    ItemCallback listener = null;

    public StatusLoader(Context context, ItemCallback listener)
    {
        super(context);
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object... objects)
    {
        return fetchStatuses();
    }

    private String fetchStatuses()
    {
        UniRequest req = new UniRequest("/Server/Combo/Status.aspx", "table");
        req.addParam("Lk",      UniRequest.lkCode);
        req.addParam("SwSQL",   UniRequest.swSql);
        req.addParam("UserC",   UniRequest.userCode);
        req.addParam("Company", UniRequest.branch.getCode());

        // Make the API request.
        String result = null;
        try
        {
            result = ApiClient.send(req);
            parseStatuses(result);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            reportError(context, ex);
            // Reached mainly when the send fails, because parseStatuses catches its own errors.
            // The task's result becomes null.
            result = null;
        }

        return result;
    }

    @Override
    protected final void onPreExecute()
    {
    }

    @Override
    protected final void onResult(Object result)
    {
        parseStatuses((String) result);
    }

    private void parseStatuses(String data)
    {
        super.onResponse(data);

        if (data == null)
            showToast(context);
        else
        {
            try
            {
                JSONObject json   = new JSONObject(data);
                JSONArray  table  = json.getJSONArray("Table");
                ArrayList  result = new ArrayList();

                // An empty Table still publishes an empty list.
                for (int i = 0; i < table.length(); i ++)
                {
                    JSONObject row  = table.getJSONObject(i);
                    com.talrilix.model.Status item = new com.talrilix.model.Status(row);
                    result.add(item);
                }

                // Nothing is published if any row fails to parse, because the list is handed over
                // only after the loop finishes.
                publishProgress(new StatusDelivery(this, result));
            } 
            catch (JSONException jsonEx)
            {
                // Only JSON errors show a toast. Any other exception is reported below, and nothing
                // is delivered.
                jsonEx.printStackTrace();
                showToast(context);
            }
            catch (Exception ex)
            {
                // Unlike the attribute and service type loaders, which drop other errors without
                // output, this loader prints and reports them.
                ex.printStackTrace();
                reportError(context, ex);
            }
        }
    }
}
