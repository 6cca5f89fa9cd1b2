/*
 * Wraps a name and a numeric code read from the JSON keys Nm and C, and toString prints both.
 */
package com.talrilix.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class Attribute {

	@Override
	public final String toString() {
		final StringBuffer sb = new StringBuffer("Attribute{");
		sb.append("name='").append(name).append('\'');
		sb.append(", code=").append(code);
		sb.append('}');
		return sb.toString();
	}

	private String name = null;     // Nm
	private Long code = null;       // C

	/**
	 * Both keys are required, and a missing one lets the JSONException escape, so a half-filled
	 * instance is never returned.
	 */
	public Attribute(final JSONObject jo) throws JSONException {
		code = Long.valueOf(jo.getLong("C"));
		name = jo.getString("Nm");
	}

	public final String getName() {
		return name;
	}

	public final Long getCode() {
		return code;
	}
}
