/*
 * Holds one document line parsed from JSON. All ten keys read in the constructor are required, and
 * the first missing one throws JSONException. adjustedScm is the only field not taken from JSON:
 * it stays null until setAdjustedScm is called.
 */
package com.talrilix.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class DocumentLine {
    private Long code = null;
    private String docDate = null;
    private String personDate = null;
    private Long docType = null;
    private Double docNumber = null;
    private Long line = null;
    private Long ref = null;
    private String remarks = null;
    private Double scm = null;
    private Double adjustedScm = null;
    private Long horZ = null;

    public DocumentLine(final JSONObject object) throws JSONException {
        code = object.getLong("C");
        docDate = object.getString("DateDoc");
        personDate = object.getString("DatePeraon");
        docType = object.getLong("DocType");
        // Doc is read as a double, so a document number of 1005 comes back as 1005.0.
        docNumber = object.getDouble("Doc");
        line = object.getLong("Line");
        ref = object.getLong("Ref");
        remarks = object.getString("Remarks");
        scm = object.getDouble("Scm");
        horZ = object.getLong("HorZ");
    }

    public final String getDocDate() {
        return docDate;
    }

    /**
     * Callers set this after parsing. getAdjustedScm returns null until then, and the value has no
     * link to scm unless the caller derives it.
     */
    public final void setAdjustedScm(final Double adjustedScm) {
        this.adjustedScm = adjustedScm;
    }

    public final String getPersonDate() {
        return personDate;
    }

    public final Long getDocType() {
        return docType;
    }

    public final Double getDocNumber() {
        return docNumber;
    }

    public final Long getLine() {
        return line;
    }

    public final Long getRef() {
        return ref;
    }

    public final String getRemarks() {
        return remarks;
    }

    public final Double getScm() {
        return scm;
    }

    public final Double getAdjustedScm() {
        return adjustedScm;
    }

    public final Long getHorZ() {
        return horZ;
    }

    public final Long getCode() {
        return code;
    }
}
