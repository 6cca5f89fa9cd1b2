/*
 * Loads a store account's item balances one page at a time and shows their running total. Showing
 * the dialog starts the first request with no date. The list adapter is created on the first
 * success and asks for further pages by date. Each success adds that page's total balance to the
 * field total, which is never reset while the dialog lives. The total then decides which views are
 * visible and what colour the balance text has.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.adapters.LoadMoreAdapter;
import com.talrilix.adapters.SelectionListener;
import com.talrilix.model.OrderItem;
import com.talrilix.net.ApiClient;
import com.talrilix.net.ItemsBalanceByStoreResult;
import com.talrilix.net.ResponseCallback;
import com.talrilix.prefs.FormatUtils;

public final class BalanceDialog extends BaseDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    private OrderItem account;
    TextView balanceText;
    ListView historyList;
    LoadMoreAdapter balanceAdapter;
    /**
     * Null until the first successful response, then the sum of every page loaded so far.
     */
    Double total;
    View loadingView;
    private View contentView;

    public BalanceDialog(Context context, int theme, OrderItem account) {
        super(context, R.layout.dialog_balance);
        this.account = account;
        balanceText = (TextView)findViewById(R.id.balance_text);
        historyList = (ListView)findViewById(R.id.history_list);
        loadingView = findViewById(R.id.loading_view);
        contentView = findViewById(R.id.content_view);

        setTitle(R.string.amount_balance);
        setOnShowListener(this);
    }

    /**
     * A null date asks for the first page. Later calls pass the date chosen in the list.
     */
    private void loadBalance(Long date) {
        showLoading();
        ApiClient api = ApiClient.create();
        api.fetchItemBalances(account.getCode(), date, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                ItemsBalanceByStoreResult historyResult = (ItemsBalanceByStoreResult) result;
                hideLoading();
                if (total != null) {
                    total += historyResult.getTotalBalance();
                } else {
                    total = historyResult.getTotalBalance();
                }
                // The adapter is built only once. Later pages just replace its source, so the list
                // keeps its adapter and selection listener.
                if (balanceAdapter == null) {
                    balanceAdapter = new LoadMoreAdapter(getContext(), historyResult, new SelectionListener() {
                        @Override
                        public void onItemSelected(Long date) {
                            loadBalance(date);
                        }
                    });
                    historyList.setAdapter(balanceAdapter);
                } else {
                    balanceAdapter.setSource(historyResult);
                }
                if (total != null) {
                    // Example: pages with totals 30 and -50 sum to -20, which is shown in red with
                    // the list visible. A sum of exactly 0 hides the list and shows the content
                    // view instead.
                    if (total == 0) {
                        loadingView.setVisibility(View.INVISIBLE);
                        setLoading(true);
                    } else if (total < 0){
                        setLoading(false);
                        balanceText.setTextColor(Color.RED);
                    } else {
                        setLoading(false);
                        balanceText.setTextColor(Color.BLACK);
                    }
                    balanceText.setText(FormatUtils.formatDecimal(total));
                }
            }

            @Override
            public void onError(Exception e) {
                // On failure the total, the adapter and the balance text stay as they were.
                hideLoading();
            }
        });
    }

    /**
     * true hides the list and the loading view and shows the content view. false shows the loading
     * view and the list and hides the content view.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            loadingView.setVisibility(View.INVISIBLE);
            historyList.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {

    }

    @Override
    public final void onShow(DialogInterface dialog) {
        loadBalance(null);
    }
}
