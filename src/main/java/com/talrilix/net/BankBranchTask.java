/*
 * Runs on a worker thread to fetch bank branches for one bank code and hands the parsed reply back
 * on the client's handler thread. It fills a request from the session values held statically on
 * UniRequest, sends it synchronously, and parses the JSON with Gson. It then posts a success or
 * error notifier that calls the callback.
 */
package com.talrilix.net;

import com.talrilix.ComaxApplication;
import com.talrilix.R;
import com.talrilix.net.model.ErrorCallback;
import com.talrilix.prefs.UniRequest;
import com.talrilix.prefs.WebClient;

final class BankBranchTask implements Runnable {

    private String bankCode = null;
    private String lastCode = null;
    private String sortValue = null;
    final ResponseCallback callback;
    private ApiClient client = null;

    BankBranchTask(final ApiClient client, String bankCode, String lastCode, String sortValue, final ResponseCallback callback) {
        this.client = client;
        this.bankCode = bankCode;
        this.lastCode = lastCode;
        this.sortValue = sortValue;
        this.callback = callback;
    }

    @Override
    public void run() {
        UniRequest request = new UniRequest("Server/Combo/BankBranch.aspx", "table");
        request.addParam("LogC", UniRequest.logCode);
        request.addParam("Prt_Company", UniRequest.branch.getPrtCompany());
        request.addParam("UserC", UniRequest.userCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("Company", UniRequest.branch.getCompanyCode());
        request.addParam("BankC", bankCode);
        // Sort is always Nm here. sortValue travels separately as SortValue.
        request.addParam("Sort", "Nm");

        // Optional parameters are added only when non-null, so the request leaves them out
        // entirely otherwise.
        if (lastCode != null)
            request.addParam("lastC", String.valueOf(lastCode));

        if (sortValue != null)
            request.addParam("SortValue", sortValue);

        try {
            String response = WebClient.send(request);

            ErrorCallback result = new com.google.gson.Gson().fromJson(response, ErrorCallback.class);
            // Nothing is posted without a callback, so the notifiers can call it without a null
            // check.
            if (callback != null)
                this.client.handler.post(new BankBranchSuccessNotifier(this, result));

        } catch (Exception e) {
            // The original exception is dropped. The callback receives a new one that carries only
            // the localized msg_error text.
            Exception ex = new Exception(ComaxApplication.getContext().getString(R.string.msg_error));
            if (callback != null)
                this.client.handler.post(new BankBranchErrorNotifier(this, ex));
        }
    }
}
