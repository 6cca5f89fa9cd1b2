/*
 * Fetches the sales report for one date and one store on a worker thread and hands the parsed
 * details back on the client's handler thread. It uses the same report endpoint as SalesReportTask
 * but adds StoreC, sends no lastC, and passes SalesByStoreDetails on without recomputing any
 * total.
 */
package com.talrilix.net;

import com.talrilix.ComaxApplication;
import com.talrilix.R;
import com.talrilix.model.SalesByStoreDetails;
import com.talrilix.prefs.UniRequest;
import com.talrilix.prefs.WebClient;

import java.util.Date;

final class StoreSalesTask implements Runnable {

    private Date date = null;
    private String storeCode = null;
    final ResponseCallback callback;
    private ApiClient client = null;

    StoreSalesTask(final ApiClient client, Date date, String storeCode, final ResponseCallback callback) {
        this.client = client;
        this.date = date;
        this.storeCode = storeCode;
        this.callback = callback;
    }

    @Override
    public void run() {
        UniRequest request = new UniRequest("Sales/SalesReport.aspx", "table");
        request.addParam("UserC", UniRequest.userCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("Company", UniRequest.branch.getCompanyCode());
        request.addParam("ByDate", ApiClient.dateFormat.format(date));
        request.addParam("StoreC", storeCode);

        try {
            String response = WebClient.send(request);

            SalesByStoreDetails result = SalesByStoreDetails.fromJson(response);
            if (callback != null)
                client.handler.post(new StoreSalesSuccessNotifier(this, result));

        } catch (Exception e) {
            // The original exception is discarded. The callback receives only the localized
            // msg_error text.
            Exception ex = new Exception(ComaxApplication.getContext().getString(R.string.msg_error));
            if (callback != null)
                client.handler.post(new StoreSalesErrorNotifier(this, ex));
        }
    }
}
