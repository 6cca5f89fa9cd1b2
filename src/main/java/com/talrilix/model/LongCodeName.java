package com.talrilix.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logical representation of code / name pair.
 */
public final class LongCodeName {
    /**
     * Code of entity.
     */
    private Long code = null;

    /**
     * Key of entity.
     */
    private Long key = null;

    /**
     * Display name.
     */
    private String name = null;

    /**
     * Constructs a code / name object.
     * @param codeName JSON representation of this object.
     */
    public LongCodeName(final JSONObject codeName) {

        // Construction fails on the first missing or non-numeric key, so no instance holds null
        // fields. A fractional number is cut to its whole part.
        try {
            code = codeName.getLong("C");
            key = codeName.getLong("Kod");
            name = codeName.getString("Nm");
        } catch (JSONException e) {
            // Rethrows the JSONException unchecked; the throw keyword marks that control ends
            // here.
            throw sneakyThrow(e);
        }
    }

    /**
     * Get code.
     * @return code of entity
     */
    public Long getCode() {
        return code;
    }

    /**
     * Get key.
     * @return key of entity
     */
    public Long getKey() {
        return key;
    }

    /**
     * Get name.
     * @return display name of this entity.
     */
    public String getName() {
        return name;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
