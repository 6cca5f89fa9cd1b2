/*
 * Reads one monthly sales target from JSON in a single try and swallows any error, so construction
 * never fails even on a missing key.
 */
package com.talrilix.model;

import org.json.JSONObject;

public final class SalesTarget {

    private Long year = null;
    private Long month = null;
    private Double target = null;
    private Double orders = null;
    private Double shippingDocument = null;
    private String status = null;

    public SalesTarget(final JSONObject salesTarget) {
        try {
            // Keys are read in the order Year, Month, target, orders, shippingDocument, Status,
            // with case exactly as written. The first missing key leaves it and every later field
            // null; for example, without orders only year, month and target are set.
            year = salesTarget.getLong("Year");
            month = salesTarget.getLong("Month");
            target = salesTarget.getDouble("target");
            orders = salesTarget.getDouble("orders");
            shippingDocument = salesTarget.getDouble("shippingDocument");
            status = salesTarget.getString("Status");
        } catch (final Exception e) {
            // Ignore
        }
    }

    public final Long getYear() {
        return year;
    }

    public final Long getMonth() {
        return month;
    }

    public final Double getTarget() {
        return target;
    }

    public final Double getOrders() {
        return orders;
    }

    public final Double getShippingDocument() {
        return shippingDocument;
    }

    public final String getStatus() {
        return status;
    }
}
