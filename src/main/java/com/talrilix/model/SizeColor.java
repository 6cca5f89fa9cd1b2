/*
 * Holds size, color and part codes parsed from one JSON object. The constructor fills every field,
 * and the getters only read them back.
 */
package com.talrilix.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class SizeColor {

    private long sizeCode;
    private String sizeKod = null;
    private String colorName = null;
    private long colorCode;
    private long prtCode;


    public SizeColor(final JSONObject json) throws JSONException {

        sizeCode = json.getLong("SizeC");

        sizeKod = json.getString("SizeKod");

        colorName = json.getString("ColorNm");

        // Mhr and AczDis are read but not stored. Each must still be present and readable as a
        // number, or JSONException ends construction.
        json.getDouble("Mhr");

        json.getDouble("AczDis");

        colorCode = json.getLong("ColorC");

        prtCode = json.getLong("PrtC");

    }


    public long getSizeCode() {
        return sizeCode;
    }

    public String getSizeKod() {
        return sizeKod;
    }

    public long getColorCode() {
        return colorCode;
    }

    public String getColorName() {
        return colorName;
    }

    public long getPrtCode() {
        return prtCode;
    }
}
