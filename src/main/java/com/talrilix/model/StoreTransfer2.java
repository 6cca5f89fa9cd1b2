/*
 * Represents a transfer between two stores, parsed from a JSON object with keys read in a fixed
 * order. The first absent or unconvertible key aborts construction with JSONException.
 */
package com.talrilix.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class StoreTransfer2 {
    private Double code;
    private Double doc;
    private String date;
    private String supplyDate;
    private String toStoreName;
    private String fromStoreName;
    private Double quantity;
    private Double money;
    private String status;

    /**
     * Leaves every field null, and each getter then returns null.
     */
    public StoreTransfer2() {
    }

    public StoreTransfer2(final JSONObject storeTransfer) throws JSONException {
        // getDouble returns a primitive that Double.valueOf boxes, so after this constructor the
        // numeric fields are never null.
        code = Double.valueOf(storeTransfer.getDouble("C"));
        doc = Double.valueOf(storeTransfer.getDouble("Doc"));
        date = storeTransfer.getString("Date");
        supplyDate = storeTransfer.getString("SupplyDate");

        // Remarks, both store Kod values and StatusKod are read without being stored. They only
        // have to be present and convertible for construction to succeed.
        storeTransfer.getString("Remarks");

        toStoreName = storeTransfer.getString("ToStoreNm");
        Double.valueOf(storeTransfer.getDouble("ToStoreKod"));

        fromStoreName = storeTransfer.getString("FromStoreNm");
        Double.valueOf(storeTransfer.getDouble("FromStoreKod"));
        quantity = Double.valueOf(storeTransfer.getDouble("Quantity"));
        money = Double.valueOf(storeTransfer.getDouble("Money"));
        status = storeTransfer.getString("Status");
        Double.valueOf(storeTransfer.getDouble("StatusKod"));

    }

    public Double getCode() {
        return code;
    }

    public Double getDoc() {
        return doc;
    }

    public String getDate() {
        return date;
    }

    public String getSupplyDate() {
        return supplyDate;
    }

    public String getToStoreName() {
        return toStoreName;
    }

    public String getFromStoreName() {
        return fromStoreName;
    }

    public Double getQuantity() {
        return quantity;
    }

    public Double getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }
}
