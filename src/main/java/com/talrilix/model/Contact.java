/*
 * Parses a contact from JSON in which only Nm is required. The identifier, flag, code and phone
 * fields are optional and fall back to null.
 */
package com.talrilix.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class Contact {
    private Long idxCode = null;
    private String name = null;
    private Long suggestionFlag = null;
    private Long code = null;
    private String cellPhone = null;
    private String phone = null;
    private String fax = null;
    private String address = null;

    public Contact(final JSONObject object) throws JSONException {
        try {
            // IdxC and SwSug share one try, so a missing IdxC also leaves suggestionFlag null even
            // when SwSug is present.
            idxCode = object.getLong("IdxC");
            suggestionFlag = object.getLong("SwSug");
        } catch (final Exception ignored) { }
        name = object.getString("Nm");
        try {
            // Reads stop at the first missing key. For example, with Kod and CellPhone but no
            // Phone, code and cellPhone are set while phone, fax and address stay null.
            code = object.getLong("Kod");

            cellPhone = object.getString("CellPhone");
            phone = object.getString("Phone");
            fax = object.getString("Fax");
            address = object.getString("Address");
        } catch (final Exception e) {
            // Ignore
        }
    }

    public final Long getCode() {
        return code;
    }

    public final String getCellPhone() {
        return cellPhone;
    }

    public final String getPhone() {
        return phone;
    }


    public final String getFax() {
        return fax;
    }

    public final String getAddress() {
        return address;
    }

    public final Long getIdxCode() {
        return idxCode;
    }

    public final String getName() {
        return name;
    }

    public final Long getSuggestionFlag() {
        return suggestionFlag;
    }
}
