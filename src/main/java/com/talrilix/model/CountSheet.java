/*
 * Builds a count-sheet record from one JSON object; the constructor reads every field and the
 * getters only return them.
 */
package com.talrilix.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class CountSheet {
    private Double lineCount;
    private Double page;
    private String sfiraDate;
    private String sfiraTime;
    private String storeName;

    public CountSheet() {
    }

    /**
     * Each read throws JSONException on a missing key, so no object results. SfiraRemark is read
     * but not kept, which still makes it a required key.
     */
    public CountSheet(final JSONObject countSheet) throws JSONException {
        lineCount = Double.valueOf(countSheet.getDouble("CountLines"));
        page = Double.valueOf(countSheet.getDouble("Page"));
        sfiraDate = countSheet.getString("SfiraDate");
        countSheet.getString("SfiraRemark");
        sfiraTime = countSheet.getString("SfiraTime");
        storeName = countSheet.getString("StoreNm");
    }

    public Double getLineCount() {
        return lineCount;
    }

    public Double getPage() {
        return page;
    }

    public String getSfiraDate() {
        return sfiraDate;
    }

    public String getSfiraTime() {
        return sfiraTime;
    }

    public String getStoreName() {
        return storeName;
    }    
}
