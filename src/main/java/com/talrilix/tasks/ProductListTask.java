/*
 * Loads the product list in pages into a MultiImageAdapter. doInBackground builds one request from
 * positional filters and the previous page's last product, sends it, and parses the "Table" rows
 * into Products on the background thread. Additions and errors are handed on as Runnables through
 * publishProgress. The loading flag brackets each run, and lastItem must be set again through
 * setLastItem before each next page because parsing clears it.
 */
package com.talrilix.tasks;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.MultiImageAdapter;
import com.talrilix.model.Product;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

/**
 * class ProductListTask
 * <p/>
 * Da dobimo artikle.
 */

public final class ProductListTask extends ServerTask {
    /**
     * Package-visible so ProductListResultRunnable can fill it.
     */
    MultiImageAdapter adapter = null;
    /**
     * Last product of the shown page; when set, the next request continues after it.
     */
    private Product lastItem = null;
    private boolean loading = false;

    public ProductListTask(Context ctx, MultiImageAdapter adapter) {
        super(ctx);
        this.adapter = adapter;
    }

    /**
     * filters is either empty, giving a "BarKod" sort, or holds at least seven positional values:
     * sort, department, category, archive, procurement block, search and model, each sent only
     * when non-null.
     */
    private String loadProducts(String... filters) {
        String response = null;

        final UniRequest request = new UniRequest("prt/Prt.aspx",
                "table");
        request.addParam("Lk", UniRequest.lkCode);
        request.addParam("SwSQL", UniRequest.swSql);
        request.addParam("UserC", UniRequest.userCode);

        request.addParam("Company", UniRequest.branch.getCompany());

        try {
            if (filters.length > 0) {

                // sort in filter
                if (filters[0] != null)
                    request.addParam("Sort", filters[0]);

                // Prt_GrpC is nested under DepC, so a category without a department is not sent.
                if (filters[1] != null) {
                    request.addParam("DepC", filters[1]);

                    if (filters[2] != null)
                        request.addParam("Prt_GrpC", filters[2]);
                }
                if (filters[3] != null)
                    request.addParam("SwArchive", filters[3]);

                if (filters[4] != null)
                    request.addParam("SwBlockProcurement", filters[4]);

                if (filters[5] != null)
                    request.addParam("q", filters[5]);
                if (filters[6] != null)
                    request.addParam("ModelC", filters[6]);

            } else {
                request.addParam("Sort", "BarKod");
            }

            // Example: with sort "Nm" and a last product named X, the request carries lastC with
            // that product's code and SortValue X; any sort other than "BarKod" or "Nm" sends
            // lastC alone.
            if (this.lastItem != null) {
                request.addParam("lastC", this.lastItem.getCode().toString());
                final String sort = filters.length > 0 ? filters[0] : "BarKod";
                if (sort != null && sort.trim().compareToIgnoreCase("BarKod") == 0)
                    request.addParam("SortValue", this.lastItem.getBarCode()
                            .toString());
                else if (sort != null && sort.trim().compareToIgnoreCase("Nm") == 0)
                    request.addParam("SortValue", this.lastItem.getName());
            }

            // Parsing runs before the response is returned, so adapter updates are published
            // during doInBackground rather than in onPostExecute.
            response = ApiClient.send(request); // pri uspehu vze JSONObject iz
            // te Stringe in ga parsira.

            this.parseProducts(response);
        } catch (final Exception err) {
            // Any failure, including a filters array shorter than seven, goes to reportError and
            // makes the result null; a short array fails before anything is sent.
            reportError(this.context, err);
            response = null;
        }

        return response;
    }

    /**
     * Parses the "Table" rows into products and hands them, with the
     * "HasMoreRows" flag, to the adapter on the UI thread.
     */
    private void parseProducts(String response) {
        Runnable ret = null;

        // Only null counts as empty here; a blank string fails JSON parsing and posts the
        // parse-error Runnable instead.
        if (response == null) {
            ret = new ProductListErrorRunnable(this);
            publishProgress(ret);
        } else {
            try {
                final JSONObject json = new JSONObject(response);
                final JSONArray msgs = json.getJSONArray("Table");

                final ArrayList products = new ArrayList();
                for (int i = 0; i < msgs.length(); i++) {
                    final JSONObject msg = msgs.getJSONObject(i);
                    products.add(new Product(msg));
                }

                // Read after the loop, so a missing key discards the whole page through the
                // JSONException path.
                boolean list = json.getBoolean("HasMoreRows");

                publishProgress(new ProductListResultRunnable(this, products, list));
            } catch (JSONException e) {
                e.printStackTrace();
                publishProgress(new ProductListParseErrorRunnable(this));
            } finally {
                // Cleared whether parsing worked or not, so the next request starts from the top
                // unless setLastItem is called again.
                this.lastItem = null;
            }
        }
    }

    /**
     * Parses a response passed in as an Object, which must be a String or null.
     */
    protected void onResult(Object obj) {
        this.parseProducts((String) obj);
    }

    public void setLastItem(Object item) {
        lastItem = (Product) item;
    }

    public boolean isLoading() {
        return loading;
    }


    protected Object doInBackground(Object... params) {
        return loadProducts((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((String) result);
        dismissProgress();
        loading = false;
    }

    @Override
    protected void onPreExecute() {
        // Set before showProgress so isLoading is true for the whole run; onPostExecute clears it
        // after dismissing progress.
        loading = true;
        showProgress();
    }

}
