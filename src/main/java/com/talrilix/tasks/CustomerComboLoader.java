/*
 * Loads one name-sorted page of customer combo rows from the server in the background and appends
 * them to a CodeRowAdapter. queryCustomers builds the request from the shared UniRequest session
 * values, the optional search text and an optional cursor row, sends it, and hands the text to
 * parseCustomers. parseCustomers turns each Table entry into a ComboItem and publishes one
 * Runnable that applies the page to the adapter. Any response that fails to parse produces an
 * error dialog instead. The cursor is cleared after each parsed response, and running marks the
 * span between onPreExecute and onPostExecute.
 */
package com.talrilix.tasks;

import android.content.Context;

import com.shared.data.model.ComboItem;
import com.talrilix.adapters.CodeRowAdapter;
import com.talrilix.dialogs.MessageDialog;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CustomerComboLoader extends ServerTask {

    /**
     * Target for each page; the Runnable calls addItems first and setLoading second, so the
     * loading state reflects the page just added.
     */
    CodeRowAdapter adapter = null;
    private ComboItem lastItem = null;
    /**
     * Set in onPreExecute and cleared only after dismissProgress in onPostExecute.
     */
    private boolean running = false;

    public CustomerComboLoader(Context ctx, CodeRowAdapter listener) {
        super(ctx);
        this.adapter = listener;
    }

    private String queryCustomers(String... vals) {
        UniRequest r = new UniRequest("Server/Combo/Sochen.aspx", "table");
        r.addParam("Lk", UniRequest.lkCode);
        r.addParam("SwSQL", UniRequest.swSql);
        r.addParam("UserC", UniRequest.userCode);
        r.addParam("Company", UniRequest.branch.getCode());
        r.addParam("Sort", "Nm");
        // Only vals[0] is read, as the search text; without it the request lists customers
        // unfiltered.
        if (vals != null && vals.length > 0)
            r.addParam("q", vals[0]);
        // The cursor row's code and name become lastC and SortValue; for a row with code 42 and
        // name "M", the server receives lastC=42 and SortValue=M.
        if (lastItem != null) {
            r.addParam("lastC", String.valueOf(lastItem.getCode()));
            r.addParam("SortValue", lastItem.getName());
        }
        String res = null;

        try {
            // Parsing happens here on the background thread; any exception other than
            // JSONException, including one from send, lands in the catch below and the task
            // returns null.
            res = ApiClient.send(r);
            parseCustomers(res);
        } catch (Exception e) {
            res = null;
            reportError(context, e);
        }

        return res;
    }

    private void parseCustomers(String result) {
        super.checkResponse(result);

        if (result == null) {
            publishProgress(new Runnable() {
                public void run() {
                    new MessageDialog(context, context.getResources().getString(2131099970), context.getString(2131099772)).show();
                }

			}
            );
        } else {

            try {
                JSONObject json = new JSONObject(result);
                JSONArray customers = json.getJSONArray("Table");

                final ArrayList<ComboItem> list = new ArrayList<ComboItem>();
                for (int i = 0; i < customers.length(); i++) {
                    JSONObject threedates = customers.getJSONObject(i);
                    // Each element of Table becomes one ComboItem, keeping server order; an empty
                    // Table yields an empty page that is still delivered with its HasMoreRows
                    // flag.
                    ComboItem c = new ComboItem(threedates);
                    list.add(c);
                }

                // A missing HasMoreRows key throws JSONException, so the already parsed rows are
                // not published and the error dialog is shown instead.
                final boolean hasMoreRows = json.getBoolean("HasMoreRows");

                publishProgress(new Runnable[]{new Runnable() {
                                                    public void run() {
                                                        adapter.addItems(list);
                                                        adapter.setLoading(hasMoreRows);
                                                    }
                                                }
                });


            } catch (JSONException e) {
                e.printStackTrace();
                publishProgress(new Runnable[]{new Runnable() {
                                                    public void run() {
                                                        new MessageDialog(context, context.getString(2131099970), context.getString(2131099772)).show();
                                                    }
                                                }
                });
            } finally {
                // Clears the cursor whether parsing succeeded or failed, so a later execute
                // without setLastItem requests the first page again.
                lastItem = null;
            }

        }
    }
    @Override protected void onResult(Object result) {
        String res = (String) result;
        parseCustomers(res);
    }
    /**
     * Must receive a ComboItem or null; any other type throws ClassCastException. Call it
     * before execute so the cursor is included in the request.
     */
    public void setLastItem(Object lastItem) {
        this.lastItem = (ComboItem) lastItem;
    }
    public boolean isRunning() {
        return running;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Throws ClassCastException unless execute was given an actual String[] rather than
        // separate arguments.
        return queryCustomers((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((String) result);
        dismissProgress();
        running = false;
    }

    @Override
    protected void onPreExecute() {
        running = true;
        showProgress();
    }
}
