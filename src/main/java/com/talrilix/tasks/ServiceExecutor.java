/*
 * Sends a service record to the service endpoint in execute mode and, when the reply's Result is
 * ok, publishes a DialogDismisser that closes the dialog and reloads the adapter. The fields come
 * from the map given to setParams. setParams must be called before the task runs, because
 * executeRequest reads the map without a null check. An optional first execute argument is sent as
 * ServiceC. A progress indicator spans the request, from onPreExecute to onPostExecute.
 */
package com.talrilix.tasks;

import android.app.Dialog;
import android.content.Context;

import com.talrilix.adapters.HistoryAdapter;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceExecutor extends ServerTask
{
    /**
     * Package-private, like dialog, so DialogDismisser can reach both. It may be null, in which
     * case no reload happens.
     */
    HistoryAdapter listener = null;
    private HashMap       params   = null;
    Dialog      dialog   = null;

    public ServiceExecutor(Context context, HistoryAdapter listener, Dialog dialog)
    {
        super(context);
        this.listener = listener;
        this.dialog   = dialog;
    }

    @Override
    protected final Object doInBackground(Object[] objs)
    {
        String params[] = (String[]) objs;
        return executeRequest(params);
    }

    private String executeRequest(String[] passedParams)
    {
        UniRequest req = new UniRequest("Service/Service.aspx", "execute");
        req.addParam("Lk",          UniRequest.lkCode);
        req.addParam("SwSQL",       UniRequest.swSql);
        req.addParam("UserC",       UniRequest.userCode);
        req.addParam("Company",     UniRequest.branch.getCode());
        // Each value is cast to String, so the map must hold Strings or nulls under these keys. A
        // missing key passes null to addParam.
        req.addParam("CareByC",     (String) this.params.get("CareByC"));
        req.addParam("idxC",        (String) this.params.get("idxC"));
        req.addParam("IdxNm",       (String) this.params.get("IdxNm"));
        req.addParam("Description", (String) this.params.get("Description"));
        req.addParam("StatusC",     (String) this.params.get("StatusC"));
        req.addParam("Remarks",     (String) this.params.get("Remarks"));
        req.addParam("Mode",        (String) this.params.get("Mode"));
        req.addParam("AttC",        (String) this.params.get("AttC"));
        req.addParam("TypeC",       (String) this.params.get("TypeC"));

        // Unlike the keys above, PrtC is left out entirely when it is absent.
        if (this.params.get("PrtC") != null)
        req.addParam("PrtC",        (String) this.params.get("PrtC"));

        String mode = (String) this.params.get("Mode");
        // Mode must be present, because a null mode throws here. The match ignores case, so update
        // or Update also sends OldStatusC.
        if (mode.compareToIgnoreCase("UPDATE") == 0)
        {
            req.addParam("OldStatusC", (String) this.params.get("OldStatusC"));
        }

        if (passedParams != null && passedParams.length > 0)
        {
            req.addParam("ServiceC", passedParams[0]);
        }

        // Make the API request.
        String result = null;
        try
        {
            result = ApiClient.send(req);
            parseResult(result);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            reportError(context, ex);
            result = null;
        }

        return result;
    }

    private void parseResult(String data)
    {
        super.onResponse(data);

        if (data == null)
            showToast(context);
        else
        {
            try
            {
                JSONObject json   = new JSONObject(data);
                String result = json.getString("Result");
                // Any other Result, for example an error text, leaves the dialog open and shows no
                // toast.
                if (result.compareToIgnoreCase("ok") == 0)
                    publishProgress(new DialogDismisser(this));
            }
            catch (JSONException jsonEx)
            {
                jsonEx.printStackTrace();
                showToast(context);
            }
        }
    }

    /**
     * @see com.talrilix.tasks.ServerTask#onResult(java.lang.Object)
     */
    @Override
    protected final void onResult(Object result)
    {
        parseResult((String) result);
    }

    public final void setParams(HashMap params)
    {
        this.params = params;
    }

    @Override
    protected final void onPreExecute()
    {
        showProgress();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        super.onPostExecute((String) result);
        dismissProgress();
    }
}
