/*
 * Holds a customer read from JSON. C and Nm are required and throw JSONException when missing,
 * while IdxKupa is optional.
 */
package com.talrilix.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class Customer {

    private Long code = null;
    private Long customerIdx = null;
    private String name = null;

    public Customer(final JSONObject object) throws JSONException {
        code = object.getLong("C");
        try {
            // Without IdxKupa, or with a value that cannot be read as a number, customerIdx stays
            // null and construction still succeeds.
            customerIdx = object.getLong("IdxKupa");
        } catch (Exception ignored) { }

        name = object.getString("Nm");
    }

    public final Long getCode() {
        return code;
    }

    public final Long getCustomerIdx() {
        return customerIdx;
    }

    public final String getName() {
        return name;
    }
}
