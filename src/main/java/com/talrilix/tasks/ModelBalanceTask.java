package com.talrilix.tasks;

import android.content.Context;

import com.talrilix.adapters.DetailAdapter;
import com.talrilix.model.StockGroup;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads model balance rows one page at a time and hands them to adapter on the UI thread. The
 * model field acts as a paging cursor.
 */
public final class ModelBalanceTask extends ServerTask {

    private StockGroup model = null;
    DetailAdapter adapter = null;
    private boolean loading = false;


    public ModelBalanceTask(Context context, DetailAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    /**
     * If params is not empty it must hold at least two entries: [0] is sent as ModelKod and [1]
     * as ModelNm. Exceptions while adding these params are only printed, and the request is still
     * sent.
     */
    private String loadModelBalance(String... params) {
        UniRequest request = new UniRequest("Prt/Model/ModelBalance.aspx", "table");

        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("UserC", UniRequest.userCode);
        request.addParam("Company", UniRequest.branch.getCompany());
        request.addParam("Sort", "Kod");

        try {
            if(params.length > 0){
                if(params[0] != null){
                    request.addParam("ModelKod", params[0]);
                }
                if(params[1] != null){
                    request.addParam("ModelNm", params[1]);
                }
            }
            // When setModel was called before execute, lastC and a SortValue are added: the code
            // of that row, as the list is sorted by Kod.
            if(model != null){
                request.addParam("lastC", model.getCode().toString());
                request.addParam("SortValue", model.getItemCode().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String response = null;
        try {
            response = ApiClient.execute(request);
            // Parsing runs here on the background thread. The rows reach the UI only through
            // publishProgress.
            parseResponse(response);
        } catch (Exception e) {
            reportError(context, e);
        }

        return response;
    }

    /**
     * A null response shows the error dialog. Bad JSON, or a missing Table or HasMoreRows key,
     * shows the failure dialog.
     */
    private void parseResponse(String string) {
        super.checkResponse(string);

        if (string == null) {
            publishProgress(new ModelBalanceErrorRunnable(this));
        } else {
            try {
                // get root object
                JSONObject jsonObj = new JSONObject(string);
                // get array
                JSONArray dataArray = jsonObj.getJSONArray("Table");
                // Prepare vector
                ArrayList<StockGroup> data = new ArrayList<StockGroup>();
                // Parce and populate models array
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject oneObject = dataArray.getJSONObject(i);
                    // Pulling items from the array
                    data.add(new StockGroup(oneObject));
                }
                boolean hasMoreRows = jsonObj.getBoolean("HasMoreRows");
                publishProgress(new ModelBalanceResultRunnable(this, data, hasMoreRows));

            } catch (JSONException e) {
                e.printStackTrace();
                publishProgress(new ModelBalanceFailureRunnable(this));
            } finally {
                // This runs only for non-null responses. The next request starts without a cursor
                // unless setModel is called again.
                model = null;
            }
        }

    }

    @Override
    protected final void onResult(Object result) {
        parseResponse((String)result);
    }

    public final void setModel(Object model) {
        this.model = (StockGroup)model;
    }

    public final boolean isLoading() {
        return loading;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadModelBalance((String[])params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((String)result);
        dismissProgress();
        // loading is true from onPreExecute until here, so isLoading reports an in-flight request.
        loading = false;
    }

    @Override
    protected final void onPreExecute() {
        loading = true;
        showProgress();
    }

}
