/*
 * Loads one page of order-document lines in the background and parses the reply in the same call.
 * The request is built from session state in UniRequest, the Order passed in and a positional
 * selection array. Paging relies on two pieces of state: the setLastDoc cursor, which adds lastC
 * and SortValue and is cleared after every parse, and the adapter's current last item, which is
 * used to drop a repeated row. Parsed rows reach the adapter through DocListDelivery2. Progress is
 * shown in onPreExecute and dismissed in onLoadFinished.
 */
package com.talrilix.tasks;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.adapters.OrderItemAdapter;
import com.talrilix.model.Order;
import com.talrilix.model.OrderItem;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;

public class DocListLoader2 extends ServerTask {

    OrderItemAdapter adapter = null;
    /**
     * Paging cursor set by setLastDoc before execute; parseDocs clears it in finally, so each page
     * request needs it set again.
     */
    private OrderItem lastDoc = null;
    /**
     * Supplies the price code, store, date, compensation, minimum and project index; mode 8 takes
     * compensation from UniRequest.params instead.
     */
    private Order params = null;

    public DocListLoader2(Context context, OrderItemAdapter callback, Order params) {
        super(context);

        adapter = callback;
        this.params = params;
    }

    private String requestDocs(String... selection) {
        // The endpoint is chosen in order, with workWithModels ahead of mode: workWithModels true
        // with mode 8 still posts to Models_Doc, but with the mode-8 parameter set below.
        boolean call = UniRequest.mode == 8;

        UniRequest request = new UniRequest(UniRequest.workWithModels ? "Erp/Models_Doc.aspx" : (call ? "Erp/Doc416/Prt.aspx" : "Erp/Prt.aspx"), "table");
        // Mode 8 sends document type 416 with the session's LogC. Other modes send 616 plus index,
        // minimum and project params.
        if (call) {
            request.addParam("MhrComp", UniRequest.params.getCompensation());
            request.addParam("DocType", "416");
            request.addParam("Prt_Company", UniRequest.branch.getPrtCompany());
            request.addParam("LogC", UniRequest.logCode);
            request.addParam("Lk", UniRequest.lkCode);
            request.addParam("MhrC", params.getPriceCode());
            request.addParam("DateDoc", params.getDocDate());
            request.addParam("Company", UniRequest.branch.getCompany());
            request.addParam("UserC", UniRequest.userCode);
            request.addParam("SwSQL", UniRequest.swSql);
            request.addParam("StoreC", params.getStoreCode());

        } else {
            // Authentication parameters
            request.addParam("Lk", UniRequest.lkCode);
            request.addParam("SwSQL", UniRequest.swSql);
            request.addParam("UserC", UniRequest.userCode);
            request.addParam("Company", UniRequest.branch.getCompany());
            request.addParam("Prt_Company", UniRequest.branch.getPrtCompany());
            request.addParam("idxC", UniRequest.customer != null ? UniRequest.customer.getCode() : "0");

            // Doc parameters
            request.addParam("DocType", "616");
            request.addParam("MhrC", params.getPriceCode());
            // A null minimum is sent as "0", while a null project index leaves IdxProj out
            // entirely.
            request.addParam("MhrMin", params.getMhrMin() != null ? params.getMhrMin() : "0");
            request.addParam("StoreC", params.getStoreCode());
            request.addParam("MhrComp", params.getCompensation());
            request.addParam("DateDoc", params.getDocDate());
            if (params.getProjectIndex() != null)
                request.addParam("IdxProj", params.getProjectIndex());
        }
        // Page size is fixed at 20 rows in both modes.
        request.addParam("TableRows", "20");

        // Diagnostic output only; nothing here changes the request.
        Log.w("atf", "Lk***");
        Log.w("atf", "SwSQL" + UniRequest.swSql);
        Log.w("atf", "UserC" + UniRequest.userCode);
        Log.w("atf", "Company" + UniRequest.branch.getCompany());
        Log.w("atf", "Prt_Company" + UniRequest.branch.getPrtCompany());
        Log.w("atf", "idxC" + (UniRequest.customer != null ? UniRequest.customer.getCode() : ""));
        Log.w("atf", "DocType" + "616");
        Log.w("atf", "MhrC" + params.getPriceCode());
        Log.w("atf", "MhrMin" + params.getMhrMin());
        Log.w("atf", "StoreC" + params.getStoreCode());
        Log.w("atf", "MhrComp" + params.getCompensation());
        Log.w("atf", "DateDoc" + params.getDocDate());
        Log.w("atf", "IdxProj" + params.getProjectIndex());
        Log.w("atf", "MhrBuyLast" + null);

        // Selection by position: 0 sort, 1 department, 2 group, 3 list type, 4 search text, 5
        // supplier, 6 descending flag (the sort order), 7 linked items (the stock flag). Each slot is
        // checked against the length, so
        // shorter arrays are accepted. Department and group are read only when at least three
        // entries exist.
        if (selection.length > 0) {
            if (selection[0] != null)
                request.addParam("Sort", selection[0]);
            if (selection.length > 2) {
                if (selection[1] != null) {
                    request.addParam("DepC", selection[1]);
                    if (selection[2] != null)
                        request.addParam("Prt_GrpC", selection[2]);
                }
            }
            if (selection.length > 3) {
                if (selection[3] != null)
                    request.addParam("SwListType", selection[3]);
            }
            if (selection.length > 4) {
                if (selection[4] != null) {
                    request.addParam("q", selection[4]);
                }
            }
            if (selection.length > 5) {
                if (selection[5] != null) {
                    request.addParam("SupplierC", selection[5]);
                }
            }
            if (selection.length > 7) {
                if (selection[7] != null) {
                    request.addParam("SwLinkedItems", selection[7]);
                }
            }
            if (selection.length > 6) {
                if (selection[6] != null) {
                    // Only a value containing "1" is sent: "1" adds IsSortDesc=1, while "0" or ""
                    // sends nothing.
                    if (selection[6].contains("1"))
                        request.addParam("IsSortDesc", selection[6]);
                }
            }
        }

        // Precondition: when a cursor is set, selection must have a non-null slot 0, because the
        // sort name is read without a length or null check and this code runs outside the try.
        if (lastDoc != null) {
            request.addParam("lastC", lastDoc.getCode());
            // SortValue is the cursor row's value in the active sort column; sort "Nm" sends its
            // name and "Mhr" its price as text. The first four names are trimmed before comparing,
            // DepKod and GrpKod are compared as given, and any other sort sends lastC alone.
            if (selection[0].trim().compareToIgnoreCase("BarKod") == 0) {
                request.addParam("SortValue", lastDoc.getBarcode());
            } else if (selection[0].trim().compareToIgnoreCase("Nm") == 0) {
                request.addParam("SortValue", lastDoc.getName());
            } else if (selection[0].trim().compareToIgnoreCase("Mhr") == 0) {
                request.addParam("SortValue", String.valueOf(lastDoc.getPrice()));
            } else if (selection[0].trim().compareToIgnoreCase("C") == 0) {
                request.addParam("SortValue", lastDoc.getCode());
            } else if ("DepKod".equalsIgnoreCase(selection[0])) {
                request.addParam("SortValue", String.valueOf(lastDoc.getDepCode()));
            } else if ("GrpKod".equalsIgnoreCase(selection[0])) {
                request.addParam("SortValue", String.valueOf(lastDoc.getGrpCode()));
            }
        }

        String json;
        try {
            // Parsing runs inside this try, so an exception from either the call or parsing
            // returns null and goes through reportError.
            json = ApiClient.execute(request);
            parseDocs(json);
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
            reportError(context, e);
            // After a failure an empty runnable is handed to runRunnables; NoOpNotifier's run does
            // nothing.
            runRunnables(new NoOpNotifier(this));
        }

        return json;
    }

    private void parseDocs(String json) {
        super.checkResponse(json);

        // An empty string is not caught here; it reaches the JSON parser and ends in the
        // JSONException branch.
        if (json == null) {
            showToast(context);
            return;
        }

        try {
            JSONObject jObj = new JSONObject(json);
            JSONArray jTable = jObj.getJSONArray("Table");
            ArrayList<OrderItem> orderItems = new ArrayList<OrderItem>();
            // Read once before the loop, so only the adapter's final row is compared and a repeat
            // of any other row is kept; the match ignores case, so a last code "ab1" drops an
            // incoming "AB1".
            OrderItem last = adapter.getLastItem();
            for (int i = 0; i < jTable.length(); i++) {
                JSONObject fieldObject = jTable.getJSONObject(i);
                OrderItem item = new OrderItem(fieldObject);
                // Skip the entry that is already shown as the last item
                if (last != null && last.getCode() != null) {
                    if (!last.getCode().equalsIgnoreCase(item.getCode()))
                        orderItems.add(item);
                } else
                    orderItems.add(item);

            }

            boolean expand = true;
            // The adapter's selection is enabled straight from HasMoreRows before the rows are
            // published; a missing key throws, and nothing is published.
            expand = (jObj.getBoolean("HasMoreRows"));
            adapter.setSelectionEnabled(expand);
            publishProgress(new DocListDelivery2(this, orderItems)); // Get back to GUI thread
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(context); // Synonymous to 'json == null'
        } finally {
            lastDoc = null;
        }
    }

    @Override
    protected final void onResult(Object raw) {
        parseDocs((String) raw);
    }

    /**
     * Protected and overridable; it forwards the raw string to ServerTask's onPostExecute and then
     * hides progress.
     */
    protected void onLoadFinished(String result) {
        super.onPostExecute(result);
        dismissProgress();
    }

    public final void setLastDoc(Object order) {
        lastDoc = (OrderItem) order;
    }

    /**
     * A task counts as loading until it finishes, so one that is created but not yet started
     * (PENDING) also returns true.
     */
    public final boolean isLoading() {
        Status status = getStatus();
        synchronized (DocListLoader2.class) {
            return (status == Status.PENDING || status == Status.RUNNING);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestDocs((String[]) params);
    }

    @Override
    protected void onPostExecute(final Object docs) {
        onLoadFinished((String) docs);
    }

    @Override
    protected void onPreExecute() {
        showProgress();
    }

}
