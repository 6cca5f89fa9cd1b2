/*
 * Fetches the sales report for one date on a worker thread, recomputes the overall sales total
 * from the per-store rows, and hands the details back on the client's handler thread. The date is
 * sent as ByDate in the shared month/day/year format, and lastC is added only when given.
 */
package com.talrilix.net;

import com.talrilix.ComaxApplication;
import com.talrilix.R;
import com.talrilix.model.Params;
import com.talrilix.model.SalesByStoreDetails;
import com.talrilix.prefs.UniRequest;
import com.talrilix.prefs.WebClient;

import java.util.Date;
import java.util.List;

final class SalesReportTask implements Runnable {

    private Date date = null;
    private String lastCode = null;
    final ResponseCallback callback;
    private ApiClient client = null;

    SalesReportTask(final ApiClient client, Date date, String lastCode, final ResponseCallback callback) {
        this.client = client;
        this.date = date;
        this.lastCode = lastCode;
        this.callback = callback;
    }

    @Override
    public void run() {
        UniRequest request = new UniRequest("Sales/SalesReport.aspx", "table");
        request.addParam("UserC", UniRequest.userCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("Company", UniRequest.branch.getCompanyCode());
        // The date is formatted before the try block, so a null date throws out of run without
        // reaching the callback.
        request.addParam("ByDate", ApiClient.dateFormat.format(date));
        if (lastCode != null)
            request.addParam("lastC", lastCode);

        try {
            String response = WebClient.send(request);
            SalesByStoreDetails details = SalesByStoreDetails.fromJson(response);

            List table = details.storeListInfo;
            // Only a non-empty store list replaces the parsed total: stores with 100.0 and 250.5
            // give 350.5. An empty list keeps the server's value.
            if (table.size() > 0) {
                details.salesInfo.totalSales = 0.0;
                for (Object store : table) {
                    // Every element must be a StoreInfo, or the cast throws and the error path
                    // runs instead.
                    details.salesInfo.totalSales += ((com.talrilix.model.StoreInfo) store).sales;
                }
            }

            if (callback != null)
                client.handler.post(new SalesReportSuccessNotifier(this, details));

        } catch (Exception e) {
            // Every failure, parsing included, reaches the callback as the localized msg_error
            // text, which the dialog shows.
            Exception ex = new Exception(ComaxApplication.getContext().getString(R.string.msg_error));
            if (callback != null)
                client.handler.post(new SalesReportErrorNotifier(this, ex));
        }
    }
}
