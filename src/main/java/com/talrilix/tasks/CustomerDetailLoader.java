/*
 * Loads one customer's profile and two sets of twelve monthly values, then fills a YearChartDialog
 * with a summary and a chart. In the background, queryCustomerDetail sends a lookup for the
 * customer and reads the first row's C. It uses that value to fetch a table series and an item
 * series, keeping both raw responses in fields. onPreExecute must first look up the two tab
 * layouts and labels, because onPostExecute wires their click listeners. Each tab click switches
 * selectedJson and redraws the chart. onPostExecute then shows the profile summary and draws the
 * default monthly series. The chart type comes from the shared preference lineGraph, and the
 * parsed profile is also stored in the static UniRequest.customer.
 */
package com.talrilix.tasks;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;
import com.talrilix.dialogs.YearChartDialog;
import com.talrilix.model.Customer2;
import com.talrilix.prefs.ApiClient;
import com.talrilix.prefs.UniRequest;
import com.talrilix.printer.ReceiptPrinter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CustomerDetailLoader extends ServerTask {

    /**
     * Dialog that owns the tab views and receives the summary, the chart arrays and the parsed
     * customer.
     */
    YearChartDialog chartDialog = null;

    LinearLayout layoutMonthly;
    LinearLayout layoutItems;

    TextView monthlyLabel;
    TextView itemsLabel;

    /**
     * Raw response of the table series request, filled on the background thread and read later by
     * the monthly tab listener and onPostExecute.
     */
    String monthlyJson = null;
    String itemJson = null;
    /**
     * Points at whichever raw series is shown; it starts as monthlyJson, and the tab listeners
     * swap it.
     */
    String selectedJson = null;

    JSONObject detailJson = null;

    public CustomerDetailLoader(Context ctx, YearChartDialog listener) {
        super(ctx);

        this.chartDialog = listener;
    }

    /**
     * Expects at least three values: params[0] is the customer code sent as C, params[1] the sort
     * value and params[2] the request type, read before the try so a shorter array throws out of
     * the task.
     */
    private String queryCustomerDetail(String... params) {

        UniRequest r = new UniRequest("Lk/Lk.aspx", params[2]);
        r.addParam("Lk", UniRequest.lkCode);
        r.addParam("SwSQL", UniRequest.swSql);
        r.addParam("UserC", UniRequest.userCode);
        r.addParam("Company", UniRequest.branch.getCode());
        r.addParam("C", params[0]);
        r.addParam("Sort", "Nm");

        // A request type equal to item in any letter case sends no SortValue; any other type sends
        // params[1].
        if (params[2].compareToIgnoreCase("item") != 0) {
            r.addParam("SortValue", params[1]);
        }

        String res = null;

        try {
            res = ApiClient.send(r);

            JSONObject json = new JSONObject(res);
            JSONArray customerProfile = json.getJSONArray("Table");
            // Taking row 0 of an empty Table throws JSONException, which skips both series
            // requests and makes the result null.
            JSONObject profile = customerProfile.getJSONObject(0);

            UniRequest r2 = new UniRequest("Idx/MonthlyAccountMovements.aspx", "table");
            r2.addParam("Lk", UniRequest.lkCode);
            r2.addParam("SwSQL", UniRequest.swSql);
            r2.addParam("UserC", UniRequest.userCode);
            r2.addParam("Company", UniRequest.branch.getCode());
            // Both series requests key on the C read from the profile row, not on the code passed
            // in.
            r2.addParam("idxC", profile.getString("C"));

            monthlyJson = ApiClient.send(r2);
            // Makes the monthly series the default, matching the tab state that onPreExecute
            // prepares.
            selectedJson = monthlyJson;

            UniRequest r3 = new UniRequest("Idx/MonthlyAccountMovements.aspx", "item");
            r3.addParam("Lk", UniRequest.lkCode);
            r3.addParam("SwSQL", UniRequest.swSql);
            r3.addParam("UserC", UniRequest.userCode);
            r3.addParam("Company", UniRequest.branch.getCode());
            r3.addParam("idxC", profile.getString("C"));

            itemJson = ApiClient.send(r3);

            // builds text that is never used
            new StringBuilder("JSON = ").append(monthlyJson);
            new StringBuilder("JSON = ").append(itemJson);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null even if the first response arrived, though a series fetched
            // before the failure stays in its field.
            res = null;
        }

        return res;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return queryCustomerDetail((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        String res = (String) result;
        super.onPostExecute(res);

        // Listeners are attached before the result is checked, so the tabs respond even when the
        // profile could not be loaded; with selectedJson null, a click only changes the tab
        // styling.
        layoutMonthly.setOnClickListener(new View.OnClickListener() {
            private Dialog dialog = null;

            @Override
            public void onClick(View v) {

                selectedJson = monthlyJson;

                layoutMonthly.setActivated(true);
                monthlyLabel.setTextColor(Color.WHITE);

                layoutItems.setActivated(false);
                itemsLabel.setTextColor(Color.DKGRAY);

                // Passes the same resource id as onPreExecute, restoring the monthly setting when
                // this tab is chosen.
                chartDialog.dpToPx(2131099977);

                try {
                    if(selectedJson!=null){
                        detailJson = new JSONObject(selectedJson);
                        JSONArray customerProfile = detailJson.getJSONArray("Table");
                        JSONObject profile = customerProfile.getJSONObject(0);

                        double[] sales = new double[12];
                        double[] credits = new double[12];

                        for (int i = 0; i < 12; i++) {
                            // Reads keys Scm1_1 to Scm1_12 and Scm2_1 to Scm2_12 from the first
                            // row and rounds each to a whole number, e.g. 1234.6 becomes 1235.0; a
                            // missing key throws JSONException and opens the message dialog.
                            sales[i] = Math.round(profile.getDouble("Scm1_" + (i + 1)));
                            credits[i] = Math.round(profile.getDouble("Scm2_" + (i + 1)));
                        }

                        // Defaults to a bar chart when lineGraph has never been stored.
                        boolean isLine = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("lineGraph", false);
                        if (isLine) {
                            chartDialog.showLineChart(sales, credits);
                        } else {
                            chartDialog.showBarChart(sales, credits);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog = new MessageDialog(context, context.getString(2131099970), context.getString(2131099772));
                    dialog.show();
                }
            }
        });

        layoutItems.setOnClickListener(new View.OnClickListener() {
            private Dialog dialog = null;

            @Override
            public void onClick(View v) {

                selectedJson = itemJson;
                layoutItems.setActivated(true);
                itemsLabel.setTextColor(Color.WHITE);

                layoutMonthly.setActivated(false);
                monthlyLabel.setTextColor(Color.DKGRAY);

                // Uses a different resource id from the monthly tab, so switching tabs changes
                // this setting too.
                chartDialog.dpToPx(2131099920);

                try {
                    if(selectedJson!=null){
                        detailJson = new JSONObject(selectedJson);
                        JSONArray customerProfile = detailJson.getJSONArray("Table");
                        JSONObject profile = customerProfile.getJSONObject(0);

                        double[] sales = new double[12];
                        double[] credits = new double[12];

                        for (int i = 0; i < 12; i++) {
                            sales[i] = Math.round(profile.getDouble("Scm1_" + (i + 1)));
                            credits[i] = Math.round(profile.getDouble("Scm2_" + (i + 1)));
                        }

                        boolean isLine = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("lineGraph", false);
                        if (isLine) {
                            chartDialog.showLineChart(sales, credits);
                        } else {
                            chartDialog.showBarChart(sales, credits);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog = new MessageDialog(context, context.getString(2131099970), context.getString(2131099772));
                    dialog.show();
                }
            }
        });

        // A blank string counts the same as a failed load.
        if (res == null || res.trim().isEmpty()) {

            new MessageDialog(context, context.getResources().getString(2131099970), context.getString(2131099772)).show();

        } else {

            try {
                detailJson = new JSONObject(res);
                JSONArray customerProfile = detailJson.getJSONArray("Table");
                JSONObject profile;
                try {
                    profile = customerProfile.getJSONObject(0);
                } catch (Exception e) {
                    Toast.makeText(context.getApplicationContext(), context.getString(2131099879), Toast.LENGTH_SHORT).show();
                    // Needed because the early return skips the dismissProgress call at the end of
                    // this method.
                    dismissProgress();
                    return;
                }

                // Stored in shared static state, so other code reading UniRequest.customer sees
                // this customer after the load.
                UniRequest.customer = new Customer2(profile);

                chartDialog.setItem(UniRequest.customer);

                String name;
                // Kod is printed with no decimals, so 1234.0 becomes 1234; when containsHebrew is
                // true for the name the code comes first as "(1234) name", otherwise last as "name
                // (1234)".
                if (ReceiptPrinter.containsHebrew(profile.getString("Nm"))) {
                    name = "("+String.format("%.0f", profile.getDouble("Kod"))+") "+profile.getString("Nm");

                } else {
                    name = profile.getString("Nm") + " (" + String.format("%.0f", profile.getDouble("Kod")) + ")";
                }
                String address;
                // The comma is added only when Address is neither a single space nor empty and
                // City is not empty; for example "Main 5" and "" give "Main 5", while "Main 5" and
                // "Town" give "Main 5,Town".
                if (profile.getString("Address").equals(" ") || profile.getString("Address").length() == 0 || profile.getString("City").length() == 0) {
                    address = profile.getString("Address") + profile.getString("City");
                } else {
                    address = profile.getString("Address") + "," + profile.getString("City");
                }
                chartDialog.showSummary(
                        name,
                        profile.getString("Pelefon"),
                        profile.getString("Tel"),
                        address,
                        profile.getString("Group_Nm")
                );

                // Draws the series selected in the background, normally the table one, so the
                // chart appears without a tab click.
                if(selectedJson!=null) {
                    detailJson = new JSONObject(selectedJson);
                    JSONArray customerProfile2 = detailJson.getJSONArray("Table");
                    JSONObject profile2 = customerProfile2.getJSONObject(0);

                    double[] sales = new double[12];
                    double[] credits = new double[12];

                    for (int i = 0; i < 12; i++) {
                        sales[i] = Math.round(profile2.getDouble("Scm1_" + (i + 1)));
                        credits[i] = Math.round(profile2.getDouble("Scm2_" + (i + 1)));
                    }

                    boolean isLine = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("lineGraph", false);
                    if (isLine) {
                        chartDialog.showLineChart(sales, credits);
                    } else {
                        chartDialog.showBarChart(sales, credits);
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
                new MessageDialog(context, context.getString(2131099970), context.getString(2131099772)).show();
            }

        }

        dismissProgress();
    }

    @Override
    protected void onPreExecute() {

        // These lookups must run before onPostExecute, whose listeners dereference the four
        // fields.
        layoutMonthly = (LinearLayout) chartDialog.findViewById(R.id.layoutMonthly);
        layoutItems = (LinearLayout) chartDialog.findViewById(R.id.layoutItems);

        monthlyLabel = (TextView) chartDialog.findViewById(R.id.labelMonthly);
        itemsLabel = (TextView) chartDialog.findViewById(R.id.labelItems);

        // Sets up the monthly tab's resource value as the starting state, in line with
        // selectedJson defaulting to monthlyJson.
        chartDialog.dpToPx(2131099977);

        showProgress();
    }

}
