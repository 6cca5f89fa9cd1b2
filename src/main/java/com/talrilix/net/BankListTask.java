/*
 * Fetches the bank list on a worker thread and hands the Gson-parsed ResultCallback object back on
 * the client's handler thread. The request carries only the session values from UniRequest and an
 * optional lastC.
 */
package com.talrilix.net;

import com.talrilix.ComaxApplication;
import com.talrilix.R;
import com.talrilix.net.model.ResultCallback;
import com.talrilix.prefs.UniRequest;
import com.talrilix.prefs.WebClient;

final class BankListTask implements Runnable {

    private String lastCode = null;
    final ResponseCallback callback;
    private ApiClient client = null;

    BankListTask(final ApiClient client, String lastCode, final ResponseCallback callback) {
        this.client = client;
        this.lastCode = lastCode;
        this.callback = callback;
    }

    @Override
    public void run() {
        UniRequest request = new UniRequest("Server/Combo/Bank.aspx", "table");
        request.addParam("LogC", UniRequest.logCode);
        request.addParam("Prt_Company", UniRequest.branch.getPrtCompany());
        request.addParam("UserC", UniRequest.userCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("Company", UniRequest.branch.getCompanyCode());
        // lastC is added only when a lastCode is given.
        if (lastCode != null)
            request.addParam("lastC", String.valueOf(lastCode));

        try {
            String response = WebClient.send(request);

            ResultCallback result = new com.google.gson.Gson().fromJson(response, ResultCallback.class);
            // Posting is skipped when there is no callback, which lets the notifiers call it
            // directly.
            if (callback != null)
                this.client.handler.post(new BankListSuccessNotifier(this, result));

        } catch (Exception e) {
            // Failures reach the callback as a fresh exception holding only the localized
            // msg_error text, never the original cause.
            Exception ex = new Exception(ComaxApplication.getContext().getString(R.string.msg_error));
            if (callback != null)
                this.client.handler.post(new BankListErrorNotifier(this, ex));
        }
    }
}
