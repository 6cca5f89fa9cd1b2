/*
 * Keeps the session as public static fields (credentials, branch, customer, lists, mode) that any
 * code reads and writes, and builds request descriptors as instances. A new instance joins the
 * ServerConfig base URL with a path, sets a fixed Device header and seeds the parameters with cmd
 * and AppVersion; callers add more with addParam and read back the URL, headers and parameters.
 * logout clears the credentials and branch, and describeStatics prints the static state for
 * logging.
 */
package com.talrilix.prefs;

import android.util.Log;

import com.talrilix.ComaxApplication;
import com.talrilix.model.BarcodeRecord;
import com.talrilix.model.Customer2;
import com.talrilix.model.Link;
import com.talrilix.model.Order;
import com.talrilix.model.OrderItem;

import java.util.ArrayList;
import java.util.HashMap;

public final class UniRequest {
    private String url = null;
    private HashMap mHeadersMap;
    /**
     * Created lazily by putParam; the constructor's first putParam guarantees it is non-null
     * afterward.
     */
    private HashMap mParamsMap;
    /**
     * Used as the first path segment of the picture URLs built in AppUtils.
     */
    public static String lkCode = "";
    public static String swSql = "";
    public static String userCode = "";
    public static String logCode = "";
    public static String language = "en";
    public static int currentOrderId = 0;
    public static boolean workWithModels = false;
    /**
     * Must be set before AppUtils builds picture URLs; logout sets it back to null.
     */
    public static Link branch = null;
    public static Customer2 customer = null;
    public static OrderItem product = null;
    public static ArrayList lastCustomers = new ArrayList();
    public static ArrayList<com.talrilix.model.Status> statuses = null;
    public static ArrayList<com.talrilix.model.DocumentType> types = null;
    public static ArrayList<com.talrilix.model.Attribute> attributes = null;
    public static short modeFlag = 1;
    public static boolean[][] flagGrid = new boolean[9][11];
    public static short mode = 1;
    public static Order params = null;
    public static ArrayList products = null;
    public static BarcodeRecord supplier = null;

    static {
        // Java already starts boolean arrays as false, so the grid is all false either way.
        for (int i = 0; i < flagGrid.length; i++) {
            for (int k = 0; k < flagGrid.length; k++) {
                flagGrid[i][k] = false;
            }
        }
    }

    /**
     * The base URL is read now, so later changes to the server setting do not affect an existing
     * request. No separator is added: the path must fit the base, which ends in a slash.
     * AppVersion comes from AppUtils.getVersionCode and is "0" when the lookup fails.
     */
    public UniRequest(String localUrl, String cmd) {

        Log.w("atf", "START REQUEST");

        url = ServerConfig.getBaseUrl() + localUrl;

        if (mHeadersMap == null) {
            mHeadersMap = new HashMap();
        }

        mHeadersMap.put("Device", "Ipad");

        putParam("cmd", cmd);
        addParam("AppVersion", String.valueOf(AppUtils.getVersionCode(ComaxApplication.getContext())));
    }

    /**
     * True only when all three credentials are non-null and non-empty; logCode is not checked, and
     * after logout this returns false.
     */
    public static boolean hasCredentials() {

        return lkCode != null
                && !lkCode.isEmpty()
                && swSql != null
                && !swSql.isEmpty()
                && userCode != null
                && !userCode.isEmpty();
    }

    public static boolean hasBranch() {
        return branch != null;
    }

    /**
     * Only the three credentials and branch are reset; logCode, customer, lists and mode keep
     * their values.
     */
    public static void logout() {
        lkCode = "";
        swSql = "";
        userCode = "";
        Log.i("MainMenuFragment", "LOGOUT");
        branch = null;
    }

    /**
     * A null key is silently dropped, a null value is stored, and a repeated key overwrites, so
     * addParam("cmd", ...) replaces the constructor's value.
     */
    private void putParam(String key, String value) {

        if (key != null) {
            if (mParamsMap == null) {
                mParamsMap = new HashMap();
            }

            mParamsMap.put(key, value);
        }
    }

    /**
     * Relies on each model's toString; modeFlag and flagGrid are left out.
     */
    public static String describeStatics() {
        return
                "{UniStatic: LkC=" + lkCode +
                        ", SwSQL=" + swSql +
                        ", UserC=" + userCode +
                        ", LogC=" + logCode +
                        ", Language=" + language +
                        ", CurrentOrderId=" + currentOrderId +
                        ", workWithModels=" + workWithModels +
                        ", branch=" + branch +
                        ", customer=" + customer +
                        ", product=" + product +
                        ", lastCustomers=" + lastCustomers +
                        ", statuses=" + statuses +
                        ", types=" + types +
                        ", attributes=" + attributes +
                        ", mode=" + mode +
                        ", params=" + params +
                        ", products=" + products +
                        ", supplier=" + supplier
                        + "}";
    }

    /**
     * Both branches pass the value through, so a null value is stored as a null entry.
     */
    public final void addParam(String key, String value) {

        if (value != null) {
            putParam(key, value);
        } else {
            putParam(key, null);
        }
    }

    /**
     * Returns the live map, so changes by the caller alter this request.
     */
    public final HashMap getHeaders() {
        return mHeadersMap;
    }

    public final HashMap getParams() {
        return mParamsMap;
    }

    public final String getUrl() {
        return url;
    }

    @Override
    public final String toString() {
        // Appends the full static session dump to the instance fields.
        return "UniRequest{" +
                "url='" + url + '\'' +
                ", mHeadersMap=" + mHeadersMap +
                ", mParamsMap=" + mParamsMap +
                ", unirequest_static_params=" + describeStatics() +
                '}';
    }
}
