package com.shared.data.model;

import org.json.JSONObject;

/**
 * One row of a combo list such as Server/Combo/Sochen.aspx (the agents): C and Nm.
 */
public final class ComboItem {
    private Long code = null;
    private String name = null;

    /**
     * A missing C or Nm leaves that field null.
     */
    public ComboItem(final JSONObject object) {
        if (!object.isNull("C")) {
            code = object.optLong("C");
        }
        if (!object.isNull("Nm")) {
            name = object.optString("Nm");
        }
    }

    public final Long getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }
}
