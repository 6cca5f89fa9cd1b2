/*
 * Fetches call-service graph data and turns it into three arrays of counts: per hour of the
 * current day, per day of the current month and per month of the current year. fetchGraph sends
 * the request and parses the reply. parseGraph reads the Params object and publishes each array in
 * turn as its own delivery, so the dialog gets the hourly chart before the other two. A progress
 * indicator is shown in onPreExecute and dismissed in onPostExecute.
 */
package com.talrilix.tasks;

import android.content.Context;

import com.talrilix.dialogs.ChartDialog2;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GraphLoader extends ServerTask
{
    /**
     * Package-private so the three count deliveries can call the chart methods on it.
     */
    ChartDialog2 listener = null;

    public GraphLoader(Context context, ChartDialog2 listener)
    {
        super(context);
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object... objects)
    {
        return fetchGraph();
    }

    private String fetchGraph()
    {
        UniRequest req = new UniRequest("Service/CallService_Graph.aspx", "table");
        req.addParam("Lk",      UniRequest.lkCode);
        req.addParam("SwSQL",   UniRequest.swSql);
        req.addParam("UserC",   UniRequest.userCode);
        req.addParam("Company", UniRequest.branch.getCode());

        // Make the API request.
        String result = null;
        try
        {
            result = ApiClient.send(req);
            parseGraph(result);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            reportError(context, ex);
            result = null;
        }

        return result;
    }

    @Override
    protected final void onPreExecute()
    {
        showProgress();
    }

    @Override
    protected final void onResult(Object result)
    {
        parseGraph((String) result);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        super.onPostExecute((String) result);
        dismissProgress();
    }

    private void parseGraph(String data)
    {
        super.onResponse(data);

        if (data == null)
            showToast(context);
        else
        {
            try
            {
                // Sized 12, 31 and 24 so that each 1-based month, day or hour from the server maps
                // to index value minus one. Periods with no row stay 0.
                double[] yearData  = new double[12];
                double[] monthData = new double[31];
                double[] dayData   = new double[24];

                for (int i = 0; i < 24; i ++)
                    dayData[i] = 0;

                for (int i = 0; i < 31; i ++)
                    monthData[i] = 0;

                for (int i = 0; i < 12; i ++)
                    yearData[i] = 0;

                JSONObject json       = new JSONObject(data);
                JSONObject jsonResult = json.getJSONObject("Params");
                JSONObject jsonCurDay = jsonResult.getJSONObject("CurrDay");
                JSONArray  table      = jsonCurDay.getJSONArray("Table");

                for (int i = 0; i < table.length(); i ++)
                {
                    JSONObject row = table.getJSONObject(i);
                    // Hour 1 goes to dayData[0] and Hour 24 goes to dayData[23]. An Hour outside 1
                    // to 24 throws ArrayIndexOutOfBoundsException, which the JSONException catch
                    // does not take, so it leaves parseGraph.
                    dayData[row.getInt("Hour") - 1] = row.getInt("Cnt");
                }

                // Published before the month table is read, so a malformed CurrMonth or CurrYear
                // still leaves the hourly chart delivered.
                publishProgress(new DayCountsDelivery(this, dayData));

                JSONObject jsonCurMonth = jsonResult.getJSONObject("CurrMonth");
                table = jsonCurMonth.getJSONArray("Table");

                for (int i = 0; i < table.length(); i ++)
                {
                    JSONObject row = table.getJSONObject(i);
                    monthData[row.getInt("Day") - 1] = row.getInt("Cnt");
                }

                publishProgress(new MonthCountsDelivery(this, monthData));

                JSONObject jsonCurYear = jsonResult.getJSONObject("CurrYear");
                table = jsonCurYear.getJSONArray("Table");

                for (int i = 0; i < table.length(); i ++)
                {
                    JSONObject row = table.getJSONObject(i);
                    // Month 1 lands in yearData[0] and Month 12 lands in yearData[11].
                    yearData[row.getInt("Month") - 1] = row.getInt("Cnt");
                }

                publishProgress(new YearCountsDelivery(this, yearData));
            } 
            catch (JSONException jsonEx)
            {
                jsonEx.printStackTrace();
                showToast(context);
            }
        }
    }
}
