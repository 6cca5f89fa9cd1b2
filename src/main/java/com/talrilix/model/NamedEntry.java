/*
 * Holds a string code and name, which are either left null, set directly, or read from the JSON
 * keys C and Nm. The JSON constructor also requires a Kod key and throws JSONException if any of
 * the three is missing.
 */
package com.talrilix.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class NamedEntry {

    private String code = null;
    private String name = null;

    public NamedEntry() { }

    public NamedEntry(final String code, final String kod, final String name) {
        this.code = code;
        this.name = name;
    }

    public NamedEntry(final JSONObject object) throws JSONException {
        code = object.getString("C");
        final String kod = object.getString("Kod");
        name = object.getString("Nm");
    }

    public final String getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }
}
