/*
 * Reads an id from key C and a name from Nm; each read is isolated, so a missing key leaves only
 * that getter returning null.
 */
package com.talrilix.model;

import org.json.JSONObject;

public final class Entity {

	private Long id = null;         // C
	private String name = null;     // Nm

	public Entity(final JSONObject jo)
	{
		try {
			id = Long.valueOf(jo.getLong("C"));

		}catch (final Exception ex){}

		try {
			Long.valueOf(jo.getLong("Kod"));

		}catch (final Exception ex){}

		try {
			name = jo.getString("Nm");

		}catch (final Exception ex){}
	}

	public final Long getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

}
