/*
 * Holds the header of one order. The JSON constructor copies the Params keys into fields, the
 * order screens change some of them through the setters, and fromJson rebuilds a stored header.
 * Text keys go through text, so a missing key or JSON null gives null, and any other value,
 * numbers included, becomes its string form. Numeric keys become Double or Integer only when
 * present, while the flags and the price mode fall back to false or 0. Gson matches stored drafts
 * by Java field name, not by the server keys, so renaming a field leaves it at its initial value
 * when a draft stored under the old name is read.
 */
package com.talrilix.model;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * The header of the order being written (UniRequest.params): read from the Params object of the
 * document start reply, then filled by the order screens. Stored with Gson in the order drafts,
 * all but the signature.
 */
public final class Order {
    private String docDate = null;
    private String aspDate = null;
    private String toStoreCode = null;
    private String storeId = null;
    private String storeName = null;
    /**
     * Not read from the Params object and with no getter here; only setCompanyId gives it a value,
     * and Gson keeps it in a stored draft.
     */
    private String companyId = null;
    private String companyName = null;
    private String customerId = null;
    /**
     * Not read from the Params object either, unlike customerId, which comes from IdxC; it stays
     * null until setCustomerName runs.
     */
    private String customerName = null;
    private String priceCode = null;
    private String compensation = null;
    private String mhrMin = null;
    private String projectIndex = null;
    private String reference = null;
    private String details = null;
    private String notes = null;
    private String phone = null;
    private String contact = null;
    /**
     * Null when AczMaam is missing or JSON null, so a caller must tell no rate apart from a rate
     * of 0 before unboxing.
     */
    private Double taxRate = null;
    private boolean taxIncluded = false;
    private Double creditLimit = null;
    private boolean obligoAllowed = false;
    private String obligoMessage = null;
    /**
     * Boxed, so a reply without MaxItems gives null, which an int field could not tell apart from
     * a limit of 0.
     */
    private Integer maxItems = null;
    private int priceMode = 0;
    private String sortMode = null;
    private boolean unitPriceLocked = false;
    // Totals written by DiscountDialog
    private String totalBeforeDiscount = null;
    private String discountType = null;
    private String discountPercent = null;
    private String discountAmount = null;
    private String netTotal = null;
    private String taxAmount = null;
    private String total = null;
    /**
     * Gson skips transient fields, so after fromJson this stays null until setSignature is called
     * again.
     */
    private transient Bitmap signature = null;

    /**
     * Gson uses this no-argument constructor, so a field missing from the stored JSON keeps its
     * initial value above, such as false for taxIncluded and 0 for priceMode.
     */
    public Order() {
    }

    /**
     * Absent keys leave their field null, false or 0.
     */
    public Order(final JSONObject object) {
        docDate = text(object, "DateDoc");
        aspDate = text(object, "DateAsp");
        toStoreCode = text(object, "ToStoreC");
        storeId = text(object, "StoreC");
        storeName = text(object, "StoreNm");
        companyName = text(object, "CompanyNm");
        customerId = text(object, "IdxC");
        priceCode = text(object, "MhrC");
        compensation = text(object, "MhrComp");
        mhrMin = text(object, "MhrMin");
        projectIndex = text(object, "IdxProj");
        reference = text(object, "Reference");
        details = text(object, "Details");
        notes = text(object, "Remarks");
        phone = text(object, "Phone");
        contact = text(object, "Contact");
        // isNull is true both for a missing key and for JSON null, so "AczMaam": null leaves
        // taxRate null. A present 17 gives 17.0, and a non-numeric string gives NaN from
        // optDouble.
        if (!object.isNull("AczMaam")) {
            taxRate = object.optDouble("AczMaam");
        }
        // optBoolean gives false when the key is missing, and it also accepts the strings "true"
        // and "false".
        taxIncluded = object.optBoolean("SwMaamIncluded");
        if (!object.isNull("Obligo")) {
            creditLimit = object.optDouble("Obligo");
        }
        obligoAllowed = object.optBoolean("SwObligo");
        obligoMessage = text(object, "ObligoMsg");
        // optInt truncates a fractional value, so "MaxItems": 12.7 gives 12.
        if (!object.isNull("MaxItems")) {
            maxItems = object.optInt("MaxItems");
        }
        // There is no isNull check here, so a missing or non-numeric PriceMode gives 0 rather than
        // null.
        priceMode = object.optInt("PriceMode");
        sortMode = text(object, "SortMode");
        unitPriceLocked = object.optBoolean("SwLockPrice");
        // The only one of the total fields read from the reply; the others stay null until their
        // setters run.
        discountPercent = text(object, "AczDis");
    }

    /**
     * For "StoreC": 12 this returns "12". A missing key or JSON null returns null rather than any
     * text.
     */
    private static String text(final JSONObject object, final String key) {
        return object.isNull(key) ? null : object.optString(key);
    }

    /**
     * Rebuilds a header saved with Gson, using field names rather than the server keys that the
     * JSON constructor reads. Malformed text makes Gson throw JsonSyntaxException.
     */
    public static Order fromJson(final String json) {
        return new com.google.gson.Gson().fromJson(json, Order.class);
    }

    public final String getDocDate() {
        return docDate;
    }

    public final void setDocDate(final String docDate) {
        this.docDate = docDate;
    }

    /**
     * The delivery date.
     */
    public final String getAspDate() {
        return aspDate;
    }

    /**
     * The store of the document, sent as StoreC: the same field as getStoreId, which the store
     * choosers set.
     */
    public final String getStoreCode() {
        return storeId;
    }

    public final String getToStoreCode() {
        return toStoreCode;
    }

    public final String getStoreId() {
        return storeId;
    }

    public final void setStoreId(final String storeId) {
        this.storeId = storeId;
    }

    public final String getStoreName() {
        return storeName;
    }

    public final void setStoreName(final String storeName) {
        this.storeName = storeName;
    }

    public final String getCompanyName() {
        return companyName;
    }

    /**
     * The agent picked in CompanyChooserDialog.
     */
    public final void setCompanyId(final String companyId) {
        this.companyId = companyId;
    }

    public final void setCompanyName(final String companyName) {
        this.companyName = companyName;
    }

    public final String getCustomerId() {
        return customerId;
    }

    public final void setCustomerId(final String customerId) {
        this.customerId = customerId;
    }

    public final String getCustomerName() {
        return customerName;
    }

    public final void setCustomerName(final String customerName) {
        this.customerName = customerName;
    }

    /**
     * The price list code, sent as MhrC.
     */
    public final String getPriceCode() {
        return priceCode;
    }

    /**
     * The compensation percent, sent as MhrComp.
     */
    public final String getCompensation() {
        return compensation;
    }

    public final String getMhrMin() {
        return mhrMin;
    }

    public final String getProjectIndex() {
        return projectIndex;
    }

    public final String getReference() {
        return reference;
    }

    public final String getDetails() {
        return details;
    }

    public final String getNotes() {
        return notes;
    }

    public final void setNotes(final String notes) {
        this.notes = notes;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(final String phone) {
        this.phone = phone;
    }

    public final String getContact() {
        return contact;
    }

    public final void setContact(final String contact) {
        this.contact = contact;
    }

    /**
     * Null when the reply had no AczMaam, so unboxing it into a double without a check throws
     * NullPointerException.
     */
    public final Double getTaxRate() {
        return taxRate;
    }

    public final boolean isTaxIncluded() {
        return taxIncluded;
    }

    public final Double getCreditLimit() {
        return creditLimit;
    }

    public final boolean isObligoAllowed() {
        return obligoAllowed;
    }

    public final String getObligoMessage() {
        return obligoMessage;
    }

    /**
     * Null when the reply had no MaxItems; a caller that unboxes it must check first.
     */
    public final Integer getMaxItems() {
        return maxItems;
    }

    /**
     * 0 picks the plain layouts of the order screens.
     */
    public final int getPriceMode() {
        return priceMode;
    }

    public final String getSortMode() {
        return sortMode;
    }

    public final boolean isUnitPriceLocked() {
        return unitPriceLocked;
    }

    public final String getTotalBeforeDiscount() {
        return totalBeforeDiscount;
    }

    public final void setTotalBeforeDiscount(final String totalBeforeDiscount) {
        this.totalBeforeDiscount = totalBeforeDiscount;
    }

    public final void setDiscountType(final String discountType) {
        this.discountType = discountType;
    }

    public final String getDiscountPercent() {
        return discountPercent;
    }

    public final void setDiscountPercent(final String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public final String getDiscountAmount() {
        return discountAmount;
    }

    public final void setDiscountAmount(final String discountAmount) {
        this.discountAmount = discountAmount;
    }

    /**
     * The total after discount and before tax.
     */
    public final String getNetTotal() {
        return netTotal;
    }

    public final void setNetTotal(final String netTotal) {
        this.netTotal = netTotal;
    }

    public final String getTaxAmount() {
        return taxAmount;
    }

    public final void setTaxAmount(final String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public final String getTotal() {
        return total;
    }

    public final void setTotal(final String total) {
        this.total = total;
    }

    public final Bitmap getSignature() {
        return signature;
    }

    public final void setSignature(final Bitmap signature) {
        this.signature = signature;
    }
}
