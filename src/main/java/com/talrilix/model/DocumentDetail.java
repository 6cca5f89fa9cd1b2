package com.talrilix.model;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"UnusedDeclaration"})
public final class DocumentDetail {
    private Long code = null;
    private String docDate = null;
    private String personDate = null;
    private Long docType = null;
    private Long doc = null;
    private String details = null;
    private Double scm = null;
    private Double yitra = null;

    private Long line = null;
    private String idx = null;
    private Long idxKod = null;
    private String docTypeName = null;
    private String ref = null;
    private String updateDate = null;
    private String itDate = null;

    private String idxNegdi = null;
    private String idxNegdiKod = null;

    /**
     * Constructs a document detail object.
     *
     * @param documentPlus JSON representation of document detail object.
     */
    public DocumentDetail(final JSONObject documentPlus) throws JSONException {
        // These five keys are required; a missing or non-numeric one throws JSONException before
        // any optional field is read.
        code = documentPlus.getLong("C");
        docDate = documentPlus.getString("DateDoc");
        personDate = documentPlus.getString("DatePeraon");
        docType = documentPlus.getLong("DocType");
        doc = documentPlus.getLong("Doc");

        //Optional
        //

        try {
            // This is one shared block: a missing "Details" leaves scm and yitra null, and a
            // missing "ScmDoc" leaves yitra null, even when those keys exist.
            details = documentPlus.getString("Details");
            scm = documentPlus.getDouble("ScmDoc");
            yitra = documentPlus.getDouble("Yitra");
        } catch (Exception e) {
        }


        // Each remaining key has its own block, so one absent key affects only its own field.
        try {
            docTypeName = documentPlus.getString("DocTypeNm");
        } catch (Exception e) {
        }

        try {
            line = documentPlus.getLong("Line");
        } catch (Exception e) {
        }

        try {
            idx = documentPlus.getString("Idx");
        } catch (Exception e) {
        }

        try {
            idxKod = documentPlus.getLong("IdxKod");
        } catch (Exception e) {
        }

        try {
            ref = documentPlus.getString("Ref");
        } catch (Exception e) {
        }

        try {
            idxNegdi = documentPlus.getString("IdxNegdi");
        } catch (Exception e) {
        }

        // Kept as a string, unlike idxKod, which is read as a long.
        try {
            idxNegdiKod = documentPlus.getString("IdxNegdiKod");
        } catch (Exception e) {
        }

        try {
            updateDate = documentPlus.getString("DateUpdate");
        } catch (Exception e) {
        }

        try {
            itDate = documentPlus.getString("DateIt");
        } catch (Exception e) {
        }

        // Runs after the ScmDoc read, so "Scm" wins when both exist; for example, ScmDoc 10 and
        // Scm 12 give scm 12. If "Scm" is absent, the earlier value stays.
        try {
            scm = documentPlus.getDouble("Scm");
        } catch (Exception e) {
        }

        // The same order rule applies: "Remarks" replaces the value from "Details", and a missing
        // "Remarks" keeps it.
        try {
            details = documentPlus.getString("Remarks");
        } catch (Exception e) {
        }

    }

    // Null when "Line" is absent or not numeric.
    public Long getLine() {
        return line;
    }

    public String getIdx() {
        return idx;
    }

    public Long getIdxKod() {
        return idxKod;
    }

    public String getDocTypeName() {
        return docTypeName;
    }

    public String getRef() {
        return ref;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getItDate() {
        return itDate;
    }

    /**
     * Getter for property 'docDate'.
     *
     * @return Value for property 'docDate'.
     */
    public String getDocDate() {
        return docDate;
    }

    /**
     * Getter for property 'personDate'.
     *
     * @return Value for property 'personDate'.
     */
    public String getPersonDate() {
        return personDate;
    }

    /**
     * Getter for property 'docType'.
     *
     * @return Value for property 'docType'.
     */
    public Long getDocType() {
        return docType;
    }

    /**
     * Getter for property 'doc'.
     *
     * @return Value for property 'doc'.
     */
    public Long getDoc() {
        return doc;
    }

    /**
     * Getter for property 'details'.
     *
     * @return Value for property 'details'.
     */
    public String getDetails() {
        // Comes from "Remarks" when present, otherwise from "Details".
        return details;
    }

    /**
     * Getter for property 'scm'.
     *
     * @return Value for property 'scm'.
     */
    public Double getScm() {
        return scm;
    }

    /**
     * Getter for property 'yitra'.
     *
     * @return Value for property 'yitra'.
     */
    public Double getYitra() {
        return yitra;
    }

    /**
     * Getter for property 'code'.
     *
     * @return Value for property 'code'.
     */
    public Long getCode() {
        return code;
    }

    /**
     * Getter for property 'idxNegdi'.
     *
     * @return Value for property 'idxNegdi'.
     */
    public String getIdxNegdi() {
        return idxNegdi;
    }

    /**
     * Getter for property 'idxNegdiKod'.
     *
     * @return Value for property 'idxNegdiKod'.
     */
    public String getIdxNegdiKod() {
        return idxNegdiKod;
    }
}
