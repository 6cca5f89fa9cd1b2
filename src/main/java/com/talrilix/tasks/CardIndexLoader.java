/*
 * Fetches pages of document lines for the current customer's card index, sorted by document date.
 * Each row gets a running balance, stored through setAdjustedScm. Rows and failures reach the
 * adapter or a message dialog through Runnables passed to publishProgress. The balance carries
 * across pages only through lastItem, so the last loaded row must be passed to setLastItem before
 * the next page is executed. The cursor is cleared after each parsed response.
 */
package com.talrilix.tasks;

import android.content.Context;

import com.talrilix.adapters.SummaryAdapter;
import com.talrilix.model.DocumentLine;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardIndexLoader extends ServerTask {
    SummaryAdapter adapter;
    /**
     * Last row of the previous page. Its code and date form the request cursor, and its adjusted
     * balance is where the next page's running total starts.
     */
    private DocumentLine lastItem;
    private boolean loading;

    public CardIndexLoader(Context context, SummaryAdapter adapter) {
        super(context);
        this.adapter = null;
        lastItem = null;
        loading = false;
        this.adapter = adapter;

    }


    private void parseCardIndex(String rawResult) {
        if (rawResult == null) {
            publishProgress(new Runnable[]{new CardIndexNoResponseDialog(this)});
            return;
        }

        try {
            JSONObject jsonResult;
            JSONArray jsonArray;
            boolean hasMoreRows;
            ArrayList cardIndexArray;
            double balance;
            int i;
            JSONObject cardIndexJson;
            DocumentLine cardIndex;
            jsonResult = new JSONObject(rawResult);
            jsonArray = jsonResult.getJSONArray("Table");
            cardIndexArray = new ArrayList();
            balance = 0;
            i = 0;
            // Running total per row: a HorZ of 2 subtracts Scm, and any other value adds it.
            for (; i < jsonArray.length(); i++) {
                cardIndexJson = jsonArray.getJSONObject(i);
                cardIndex = new DocumentLine(cardIndexJson);
                if (lastItem == null) {
                    // First page: the balance accumulates from the first row
                    if (i == 0) {
                        // The first page's first row sets the balance to its own Scm, without the
                        // HorZ sign. For example, rows (Scm 100, HorZ 1), (30, 2), (20, 1) give
                        // balances 100, 70, 90.
                        balance = cardIndex.getScm();
                    } else {
                        if (cardIndex.getHorZ() == 2) balance -= cardIndex.getScm();
                        else balance += cardIndex.getScm();
                    }
                } else {
                    // Next pages: the balance goes on from the last loaded row's balance, by the
                    // first-page rule.
                    if (i == 0) balance = lastItem.getAdjustedScm();
                    // On later pages the first row does get its sign applied. With a previous
                    // balance of 90 and a first row of Scm 10, HorZ 2, the balance becomes 80.
                    if (cardIndex.getHorZ() == 2) balance -= cardIndex.getScm();
                    else balance += cardIndex.getScm();
                }
                cardIndex.setAdjustedScm(balance);
                cardIndexArray.add(cardIndex);
            }
            // This is read after the loop, so if the key is missing the whole computed page is
            // dropped and the parse-error dialog is queued.
            hasMoreRows = jsonResult.getBoolean("HasMoreRows");

            publishProgress(new Runnable[]{new CardIndexResultDelivery(this, cardIndexArray, hasMoreRows)});
        } catch (JSONException e) {
            e.printStackTrace();
            publishProgress(new Runnable[]{new CardIndexParseErrorDialog(this)});
            return;
        } finally {
            lastItem = null;
        }
    }

    /**
     * Parsing happens here on the background side. The method returns the raw response, or null
     * after reportError when the request or the parse throws.
     */
    private String fetchCardIndex() {
        String result = null;
        UniRequest request = new UniRequest("Idx/CardIndex.aspx", "table");
        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("UserC", UniRequest.userCode);
        request.addParam("Company", UniRequest.branch.getCode());
        request.addParam("idxC", UniRequest.customer.getCode());
        request.addParam("Sort", "DateDoc");
        if (lastItem != null) {
            request.addParam("lastC", lastItem.getCode().toString());
            request.addParam("SortValue", lastItem.getDocDate());
        }
        try {
            result = ApiClient.execute(request);
            parseCardIndex(result);
        } catch (Exception e) {
            reportError(context, e);
            result = null;
        }

        return result;
    }


    public final void setLastItem(Object item) {
        lastItem = (DocumentLine) item;
    }

    public final boolean isLoading() {
        return loading;
    }

    protected final void onResult(Object rawResult) {
        parseCardIndex((String) rawResult);
    }

    /**
     * Unlike the other overrides, this is not final. It dismisses progress before clearing
     * loading.
     */
    protected void finishLoad(String result) {
        super.onPostExecute(result);
        dismissProgress();
        loading = false;
    }

    protected Object doInBackground(Object[] args) {
        return fetchCardIndex();
    }

    protected void onPostExecute(Object result) {
        finishLoad((String) result);
    }

    protected void onPreExecute() {
        loading = true;
        showProgress();
    }
}
