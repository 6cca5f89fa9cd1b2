package com.talrilix.net;

import com.talrilix.ComaxApplication;
import com.talrilix.R;
import com.talrilix.model.SalesTotals;
import com.talrilix.prefs.UniRequest;
import com.talrilix.prefs.WebClient;

import org.json.JSONObject;

import java.util.Date;

/**
 * Fetches the sales totals of the day, week, month and year of one date.
 */
final class SalesTask implements Runnable {

    private Date date = null;
    final ResponseCallback callback;
    private ApiClient client = null;

    SalesTask(final ApiClient client, Date date, final ResponseCallback callback) {
        this.client = client;
        this.date = date;
        this.callback = callback;
    }

    @Override
    public void run() {
        UniRequest request = new UniRequest("Sales/SalesByDate.aspx", "table");
        request.addParam("UserC", UniRequest.userCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("Company", UniRequest.branch.getCompanyCode());
        request.addParam("ByDate", ApiClient.dateFormat.format(date));

        try {
            String response = WebClient.send(request);
            // The totals are the first row of the reply's Table.
            SalesTotals totals = new SalesTotals(new JSONObject(response).getJSONArray("Table").getJSONObject(0));

            if (callback != null)
                client.handler.post(new SalesResultNotifier(this, totals));

        } catch (Exception e) {
            // The callback receives the localized msg_error text, which the dialog shows.
            Exception ex = new Exception(ComaxApplication.getContext().getString(R.string.msg_error));
            if (callback != null)
                client.handler.post(new SalesErrorNotifier(this, ex));
        }
    }
}
