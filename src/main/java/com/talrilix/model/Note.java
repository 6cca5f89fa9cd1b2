package com.talrilix.model;

import org.json.JSONObject;

/**
 * A row of a product's price history (/Prt/Mhr_Prt_His.aspx): the date with the price and the
 * discount given then. The amounts stay text, as the server sent them.
 */
public final class Note {
    private String label = null;
    private String firstAmount = null;
    private String secondAmount = null;

    /**
     * Absent keys leave their field null.
     */
    public Note(final JSONObject object) {
        label = text(object, "Date");
        firstAmount = text(object, "Mhr");
        secondAmount = text(object, "AczDis");
    }

    private static String text(final JSONObject object, final String key) {
        return object.isNull(key) ? null : object.optString(key);
    }

    /**
     * The date of the price.
     */
    public final String getLabel() {
        return label;
    }

    /**
     * The price.
     */
    public final String getFirstAmount() {
        return firstAmount;
    }

    /**
     * The discount percent.
     */
    public final String getSecondAmount() {
        return secondAmount;
    }
}
