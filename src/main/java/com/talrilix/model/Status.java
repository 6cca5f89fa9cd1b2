/*
 * Holds a status code and name with an optional company code. It is built either from JSON, where
 * Kod, Nm and C are each read in their own try and a missing key leaves only that field null, or
 * directly from a code and a name.
 */
package com.talrilix.model;

import org.json.JSONObject;

public final class Status {
    private Long code = null;
    private String name = null;
    private Long companyCode = null;

    public Status(final JSONObject object) {
        try {
            code = object.getLong("Kod");
        } catch (Exception e) {
            // Ignore
        }
        try {
            name = object.getString("Nm");
        } catch (Exception e) {
            // Ignore
        }
        try {
            companyCode = object.getLong("C");
        } catch (Exception e) {
            // Ignore
        }
    }

    public Status(final Long code, final String name) {
        // This constructor leaves companyCode null.
        this.code = code;
        this.name = name;
    }

    public final Long getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }

    public final Long getCompanyCode() {
        return companyCode;
    }

    @Override
    public final String toString() {
        // Produces text such as Status{code=2, name='A', c=null} for an object built from a code
        // and a name.
        final StringBuffer sb = new StringBuffer("Status{");
        sb.append("code=").append(code);
        sb.append(", name='").append(name).append('\'');
        sb.append(", c=").append(companyCode);
        sb.append('}');
        return sb.toString();
    }
}
