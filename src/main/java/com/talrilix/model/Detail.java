package com.talrilix.model;

import org.json.JSONObject;

/**
 * A row of a customer's price list (Prt/Mhr_Prt.aspx), also a price list row of the
 * Server/Combo/Mhr.aspx list, which carries only C and Nm.
 */
public final class Detail {
    private Long code = null;
    private Double barcode = null;
    private String name = null;
    private Double price = null;
    private Double discount = null;
    private Double netPrice = null;

    /**
     * Absent keys leave their field null.
     */
    public Detail(final JSONObject object) {
        if (!object.isNull("C")) {
            code = object.optLong("C");
        }
        barcode = number(object, "BarKod");
        if (!object.isNull("Nm")) {
            name = object.optString("Nm");
        }
        price = number(object, "Price");
        discount = number(object, "Discount");
        netPrice = number(object, "NetoPrice");
    }

    private static Double number(final JSONObject object, final String key) {
        return object.isNull(key) ? null : object.optDouble(key);
    }

    public final Long getCode() {
        return code;
    }

    public final Double getBarcode() {
        return barcode;
    }

    public final String getName() {
        return name;
    }

    public final Double getPrice() {
        return price;
    }

    /**
     * Discount percent.
     */
    public final Double getDiscount() {
        return discount;
    }

    /**
     * The price after discount.
     */
    public final Double getNetPrice() {
        return netPrice;
    }
}
