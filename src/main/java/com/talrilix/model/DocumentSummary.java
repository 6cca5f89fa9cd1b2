package com.talrilix.model;

import org.json.JSONObject;

@SuppressWarnings("UnusedDeclaration")
public final class DocumentSummary {
    /**
     * מספר המסמך.
     */
    private Double doc = null;

    /**
     * קוד.
     */
    private Double code = null;

    /**
     * תאריך המסמך.
     */
    private String date = null;

    /**
     * שם המחסן הרלבנטי.
     */
    private String storeName = null;

    /**
     * הערות.
     */
    private String remarks = null;

    /**
     * כמות.
     */
    private Double quantity = null;

    /**
     * סכום המסמך.
     */
    private Double money = null;

    /**
     * קוד הלקוח.
     */
    private Double customerCode = null;

    /**
     * Constructs a document summary object.
     * @param documentSummary JSON representation of document summary.
     */
    public DocumentSummary(final JSONObject documentSummary) {

        // Fields are read in order, and the first missing or unconvertible key ends the block, so
        // every later field stays null. For example, without "Remarks", quantity, money and
        // storeName are null even when present. A null argument is caught the same way and gives
        // an all-null object.
        try {
            doc = documentSummary.getDouble("Doc");
            code = documentSummary.getDouble("C");
            date = documentSummary.getString("Date");
            remarks = documentSummary.getString("Remarks");
            quantity = documentSummary.getDouble("Quantity");
            money = documentSummary.getDouble("Money");
            storeName = documentSummary.getString("StoreNm");
            documentSummary.getString("Status");
        } catch (Exception e) {
        }

        // This key is read in its own block so a failure above never hides the customer code, and
        // its absence leaves only this field null.
        try {
            customerCode = documentSummary.getDouble("CustomerKod");

        } catch (Exception e) {
        }

    }

    /**
     * Get Doc property.
     * @return document number.
     */
    public Double getDoc() {
        return doc;
    }

    /**
     * Getter for property 'code'.
     *
     * @return Value for property 'code'.
     */
    public Double getCode() {
        return code;
    }


    /**
     * Get date property.
     * @return document date property.
     */
    public String getDate() {
        return date;
    }


    /**
     * Getter for property 'remarks'.
     *
     * @return Value for property 'remarks'.
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * Getter for property 'quantity'.
     *
     * @return Value for property 'quantity'.
     */
    public Double getQuantity() {
        return quantity;
    }

    /**
     * Getter for property 'money'.
     *
     * @return Value for property 'money'.
     */
    public Double getMoney() {
        return money;
    }


    /**
     * Getter for property 'customerCode'.
     *
     * @return Value for property 'customerCode'.
     */
    public Double getCustomerCode() {
        return customerCode;
    }

    /**
     * Returns null when "StoreNm" was absent or never reached.
     */
    public CharSequence getStoreName() {
        return storeName;
    }
}
