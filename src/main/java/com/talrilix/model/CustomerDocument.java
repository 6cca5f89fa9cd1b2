package com.talrilix.model;

import org.json.JSONObject;

@SuppressWarnings({"UnusedDeclaration"})
public final class CustomerDocument {
    private Double code = null;
    private Double doc = null;
    private String date = null;
    private String supplyDate = null;
    private String remarks = null;
    private Double quantity = null;
    private Double money = null;
    private String status = null;
    /**
     * Customer referenced by this document.
     */

    private Double customerKod = null;
    /**
     * Customer name.
     */
    private String customerName = null;


    /**
     * Constructs a customer document object.
     *
     * @param customerDocument JSON representation of this object.
     */
    public CustomerDocument(final JSONObject customerDocument) {
        // Reading stops at the first missing or mistyped key, leaving that field and all later
        // ones null. For example, without "Date", supplyDate through status are null. A null
        // argument is caught too and gives an all-null object, so bad input never makes the
        // constructor throw.
        try {
            code = customerDocument.getDouble("C");
            doc = customerDocument.getDouble("Doc");
            date = customerDocument.getString("Date");
            supplyDate = customerDocument.getString("SupplyDate");
            remarks = customerDocument.getString("Remarks");
            quantity = customerDocument.getDouble("Quantity");
            money = customerDocument.getDouble("Money");
            status = customerDocument.getString("Status");
        } catch (Exception e) {
        }

        // This block is separate from the one above so document fields and customer fields fail
        // independently. Within it, a missing "CustomerKod" also leaves customerName null, while a
        // missing "CustomerNm" still keeps the code.
        try {
            customerKod = customerDocument.getDouble("CustomerKod");
            customerName = customerDocument.getString("CustomerNm");
        } catch (Exception e) {
        }
    }

    /**
     * Getter for property 'doc'.
     *
     * @return Value for property 'doc'.
     */
    public Double getDoc() {
        return doc;
    }

    /**
     * Getter for property 'date'.
     *
     * @return Value for property 'date'.
     */
    public String getDate() {
        return date;
    }

    /**
     * Getter for property 'supplyDate'.
     *
     * @return Value for property 'supplyDate'.
     */
    public String getSupplyDate() {
        return supplyDate;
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
     * Getter for property 'status'.
     *
     * @return Value for property 'status'.
     */
    public String getStatus() {
        return status;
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
     * Getter for property 'customerKod'.
     *
     * @return Value for property 'customerKod'.
     */
    public Double getCustomerKod() {
        // Null whenever "CustomerKod" is absent or not numeric.
        return customerKod;
    }

    /**
     * Getter for property 'customerName'.
     *
     * @return Value for property 'customerName'.
     */
    public String getCustomerName() {
        return customerName;
    }
}
