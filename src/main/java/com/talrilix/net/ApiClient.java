/*
 * Starts each server request on its own new thread and lets the task deliver the outcome back
 * through a shared Handler. Each fetch method wraps its arguments in a task object, starts a
 * thread running it, and returns at once. The task posts a success or error notifier to this
 * client's handler, so ResponseCallback methods run on the handler's thread rather than the worker
 * thread.
 */
package com.talrilix.net;

import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ApiClient {

    /**
     * This Handler binds to the Looper of the thread that creates the client. create() must run on
     * a thread that has a Looper, and the callbacks land on that thread.
     */
    Handler handler = new Handler();

    /**
     * The report tasks share this format to send ByDate as a two-digit month, two-digit day and
     * four-digit year, separated by slashes.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

    public static ApiClient create() {
        return new ApiClient();
    }

    public void fetchBanks(String lastCode, ResponseCallback callback) {
        Thread thread = new Thread(new BankListTask(this, lastCode, callback));
        thread.start();
    }

    public void fetchItemBalances(String productCode, Long lastCode, ResponseCallback callback) {
        Thread thread = new Thread(new ItemBalanceTask(this, productCode, lastCode, callback));
        thread.start();
    }

    /**
     * BankBranchTask takes lastCode before sortValue, so the two swap places in this call.
     */
    public void fetchBankBranches(String bankCode, String sortValue, String lastCode,  ResponseCallback callback) {
        Thread thread = new Thread(new BankBranchTask(this, bankCode, lastCode, sortValue, callback));
        thread.start();
    }

    public void fetchSales(Date salesDate, ResponseCallback callback) {
        Thread thread = new Thread(new SalesTask(this, salesDate, callback));
        thread.start();
    }

    public void fetchSalesReport(Date salesDate, String lastCode, ResponseCallback callback) {
        Thread thread = new Thread(new SalesReportTask(this, salesDate, lastCode, callback));
        thread.start();
    }

    public void fetchStoreSales(Date salesDate, String storeCode, ResponseCallback callback) {
        Thread thread = new Thread(new StoreSalesTask(this, salesDate, storeCode, callback));
        thread.start();
    }
}
