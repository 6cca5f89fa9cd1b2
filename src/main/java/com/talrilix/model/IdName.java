/*
 * Holds a code and a name read from the JSON keys C and Nm. The constructor throws JSONException
 * when either key is missing or cannot be converted.
 */
package com.talrilix.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class IdName {
    private Long code = null;
    private String name = null;

    public IdName(final JSONObject object) throws JSONException {
        code = object.getLong("C");
        name = object.getString("Nm");
    }

    public final Long getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }
}
