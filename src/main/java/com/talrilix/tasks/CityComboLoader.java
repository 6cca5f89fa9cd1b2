/*
 * Fetches one page of cities from the server in the background and appends them to a
 * NameRowAdapter. Rows are sorted by name and can be narrowed by search text. A caller may set a
 * keyset cursor with setLastItem before running; queryCities sends it as lastC and SortValue, and
 * parseCities clears it once a response is parsed. Parsed rows and the more-rows flag, or an error
 * dialog, are passed out as Runnables through publishProgress rather than applied on the
 * background thread. The running flag covers onPreExecute through onPostExecute, so a caller can
 * tell whether a load is in progress.
 */
package com.talrilix.tasks;

import android.content.Context;

import com.talrilix.adapters.NameRowAdapter;
import com.talrilix.dialogs.MessageDialog;
import com.talrilix.model.Branch;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CityComboLoader extends ServerTask {

    /**
     * Receives each parsed page: addItems is called first, then setLoading with the server's
     * HasMoreRows value.
     */
    NameRowAdapter adapter = null;
    private Branch lastItem = null;
    /**
     * True from onPreExecute until onPostExecute has dismissed the progress indicator.
     */
    private boolean running = false;

    public CityComboLoader(Context ctx, NameRowAdapter listener) {
        super(ctx);
        this.adapter = listener;
    }
    private String queryCities(String... vals) {
        UniRequest r = new UniRequest("Server/Combo/City.aspx", "table");
        r.addParam("Lk", UniRequest.lkCode);
        r.addParam("SwSQL", UniRequest.swSql);
        r.addParam("UserC", UniRequest.userCode);
        r.addParam("Company", UniRequest.branch.getCode());
        r.addParam("Sort", "Nm");
        // Only the first value is used, as the search text q; a null or empty array sends no
        // filter.
        if (vals != null && vals.length > 0)
            r.addParam("q", vals[0]);
        // Keyset paging: with a cursor row of code 17 and name "B", the request carries lastC=17
        // and SortValue=B, so the server can continue after that row in Nm order.
        if (lastItem != null) {
            r.addParam("lastC", String.valueOf(lastItem.getCode()));
            r.addParam("SortValue", lastItem.getName());
        }
        String res = null;

        try {
            // If send throws, parseCities is skipped, the cursor stays set and the method returns
            // null.
            res = ApiClient.send(r);
            parseCities(res);
        } catch (Exception e) {
            res = null;
            e.printStackTrace();
            reportError(context, e);
        }

        return res;
    }

    private void parseCities(String result) {
        super.checkResponse(result);

        if (result == null){
            publishProgress(new Runnable() {
                                public void run() {
                                    new MessageDialog(context, context.getResources().getString(2131099970), context.getString(2131099772)).show();
                                }
                            }
            );
        }
        else {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray cities = json.getJSONArray("Table");

                final ArrayList<Branch> list = new ArrayList<Branch>();
                for (int i = 0; i < cities.length(); i++) {
                    JSONObject threedates = cities.getJSONObject(i);
                    Branch c = new Branch(threedates);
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
                // Runs after both success and JSONException, so the next load starts from the
                // first page unless setLastItem is called again; a null response skips this and
                // leaves the cursor in place.
                lastItem = null;
            }
        }
    }
    @Override
    protected void onResult(Object result) {
        String res = (String) result;
        parseCities(res);
    }
    public void setLastItem(Object lastItem) {
        this.lastItem = (Branch) lastItem;
    }
    public boolean isRunning() {
        return running;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The varargs array must really be a String[], for example a String[] passed to execute;
        // an Object[], such as the empty one built for execute() with no arguments, fails this
        // cast.
        return queryCities((String[]) params);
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
