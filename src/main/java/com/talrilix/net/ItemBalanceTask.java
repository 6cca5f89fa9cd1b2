/*
 * Fetches one item's balances per store on a worker thread, adds them into a total, and hands the
 * result back on the client's handler thread. The request carries the session values from
 * UniRequest plus the item code. The JSON is parsed with Gson into ItemsBalanceByStoreResult, and
 * the computed total is stored on that result before the success notifier is posted.
 */
package com.talrilix.net;

import com.talrilix.ComaxApplication;
import com.talrilix.R;
import com.talrilix.model.StoreItemBalance;
import com.talrilix.prefs.UniRequest;
import com.talrilix.prefs.WebClient;

import java.util.List;

final class ItemBalanceTask implements Runnable {

    private String printCode = null;
    private Long lastCode = null;
    final ResponseCallback callback;
    private ApiClient client = null;

    ItemBalanceTask(final ApiClient client, String printCode, Long lastCode, final ResponseCallback callback) {
        this.client = client;
        this.printCode = printCode;
        this.lastCode = lastCode;
        this.callback = callback;
    }

    @Override
    public void run() {
        UniRequest request = new UniRequest("Prt/ItemBalanceByStore.aspx", "table");
        request.addParam("LogC", UniRequest.logCode);
        request.addParam("PrtC", printCode);
        request.addParam("Prt_Company", UniRequest.branch.getPrtCompany());
        request.addParam("UserC", UniRequest.userCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("Company", UniRequest.branch.getCompanyCode());
        // LastC is sent only when lastCode is non-null.
        if (lastCode != null)
            request.addParam("LastC", String.valueOf(lastCode));
        request.addParam("Sort", "Nm");

        try {
            String response = WebClient.send(request);

            ItemsBalanceByStoreResult result = new com.google.gson.Gson().fromJson(response, ItemsBalanceByStoreResult.class);

            // Rows whose balance is null throw while unboxing and are skipped, so they count as
            // zero: 5.0, null and 2.5 give 7.5.
            double totalBalance = 0.0;
            // A reply without a table makes this loop throw, and the outer catch turns that into
            // the error callback.
            List<StoreItemBalance> list = result.getTable();
            for (StoreItemBalance balanceByStore : list) {
                try {
                    Double amount = balanceByStore.getBalance();
                    totalBalance += amount.doubleValue();
                } catch (Exception ex) {
                    // NOP
                }
            }
            result.setTotalBalance(Double.valueOf(totalBalance));

            if (callback != null)
                this.client.handler.post(new ItemBalanceSuccessNotifier(this, result));

        } catch (Exception e) {
            // Any failure in sending, parsing or summing is replaced by a new exception with only
            // the msg_error text.
            Exception ex = new Exception(ComaxApplication.getContext().getString(R.string.msg_error));
            if (callback != null)
                this.client.handler.post(new ItemBalanceErrorNotifier(this, ex));
        }
    }
}
