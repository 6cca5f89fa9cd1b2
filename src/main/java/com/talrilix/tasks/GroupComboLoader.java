/*
 * Fetches one page of item groups, sorted by name, from the server in the background and appends
 * them to an ItemAdapter. queryGroups adds the shared session parameters, the optional search text
 * and an optional cursor row. It then sends the request and parses the reply on the same
 * background thread. parseGroups builds LongCodeName rows and publishes a Runnable that adds them
 * and sets the loading flag, or publishes an error dialog. The cursor set through setLastItem is
 * used once and cleared after each parsed response. running tracks the task between onPreExecute
 * and onPostExecute.
 */
package com.talrilix.tasks;

import android.content.Context;

import com.talrilix.adapters.ItemAdapter;
import com.talrilix.dialogs.MessageDialog;
import com.talrilix.model.LongCodeName;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupComboLoader extends ServerTask {

    /**
     * Gets rows through addItems and then the server's HasMoreRows flag through setLoading.
     */
    ItemAdapter adapter = null;
    /**
     * Cursor for the next page; null means the request starts at the first row.
     */
    private LongCodeName lastItem = null;
    private boolean running = false;

    public GroupComboLoader(Context ctx, ItemAdapter listener) {
        super(ctx);
        this.adapter = listener;
    }

    private String queryGroups(String... vals) {
        UniRequest r = new UniRequest("Server/Combo/Idx_Grp.aspx", "table");
        r.addParam("Lk", UniRequest.lkCode);
        r.addParam("SwSQL", UniRequest.swSql);
        r.addParam("UserC", UniRequest.userCode);
        r.addParam("Company", UniRequest.branch.getCode());

        r.addParam("Sort", "Nm");

        // Only the first value is read; it becomes the q filter.
        if (vals != null && vals.length > 0) {
            r.addParam("q", vals[0]);
        }

        // With a cursor row of code 5 and name "K", the request adds lastC=5 and SortValue=K,
        // continuing after that row in Nm order.
        if (lastItem != null) {
            r.addParam("lastC", String.valueOf(lastItem.getCode()));
            r.addParam("SortValue", lastItem.getName());
        }


        String res = null;

        try {
            res = ApiClient.send(r);
            // A failure in send skips parsing, keeps the cursor and makes the method return null
            // after reportError.
            parseGroups(res);
        } catch (Exception e) {
            res = null;
            reportError(context, e);
        }

        return res;
    }

    private void parseGroups(String result) {
        // Unlike the other two parse paths, a null reply never reaches the finally block, so the
        // cursor survives it.
        if (result == null) {
            publishProgress(new Runnable() {

                public void run() {
                    new MessageDialog(context, context.getResources().getString(2131099970), context.getString(2131099772)).show();
                }

            });
        } else {

            try {
                JSONObject json = new JSONObject(result);
                JSONArray groups = json.getJSONArray("Table");

                final ArrayList<LongCodeName> list = new ArrayList<LongCodeName>();
                for (int i = 0; i < groups.length(); i++) {
                    JSONObject threedates = groups.getJSONObject(i);

                    // Each Table element maps to one LongCodeName in server order.
                    LongCodeName c = new LongCodeName(threedates);
                    list.add(c);
                }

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
                // Resets the cursor after success or JSONException alike.
                lastItem = null;
            }

        }
    }
    @Override
    protected void onResult(Object result) {
        String res = (String) result;
        parseGroups(res);
    }
    public void setLastItem(Object lastItem) {
        this.lastItem = (LongCodeName) lastItem;
    }
    public boolean isRunning() {
        return running;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // execute must be given a real String[]; any other array type fails this cast.
        return queryGroups((String[]) params);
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
