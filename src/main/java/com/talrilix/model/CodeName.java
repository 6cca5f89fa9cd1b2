/*
 * Holds a code from the Kod key and a name from Nm. The constructor throws JSONException when
 * either key is missing or cannot be converted.
 */
package com.talrilix.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class CodeName {
    private Long code = null;
    private String name = null;

    public CodeName(final JSONObject object) throws JSONException {
        code = object.getLong("Kod");
        name = object.getString("Nm");
    }

    public final Long getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }
}
