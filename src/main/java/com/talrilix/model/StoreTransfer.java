/*
 * Holds a stock transfer between two stores parsed from JSON. The JSON constructor requires all
 * ten keys it reads, including Remarks, ToStoreKod and FromStoreKod, and throws JSONException at
 * the first missing one. The no-argument constructor leaves every field null.
 */
package com.talrilix.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class StoreTransfer {
    private Double code;
    private Double docNumber;
    private String date;
    private String toStoreName;
    private String fromStoreName;
    private Double quantity;
    private Double money;

    public StoreTransfer() {
    }

    public StoreTransfer(final JSONObject object) throws JSONException {

        // C and Doc are read as doubles, so a code of 17 is returned as 17.0 by getCode.
        code = object.getDouble("C");
        docNumber = object.getDouble("Doc");
        date = object.getString("Date");
        final String remarks = object.getString("Remarks");
        toStoreName = object.getString("ToStoreNm");
        final Double toStoreKod = object.getDouble("ToStoreKod");
        fromStoreName = object.getString("FromStoreNm");
        final Double fromStoreKod = object.getDouble("FromStoreKod");
        quantity = object.getDouble("Quantity");
        money = object.getDouble("Money");
    }

    public final Double getCode() {
        return code;
    }

    public final Double getDocNumber() {
        return docNumber;
    }

    public final String getDate() {
        return date;
    }

    public final String getToStoreName() {
        return toStoreName;
    }

    public final String getFromStoreName() {
        return fromStoreName;
    }

    public final Double getQuantity() {
        return quantity;
    }

    public final Double getMoney() {
        return money;
    }
}
