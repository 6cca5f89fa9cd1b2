package com.talrilix.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logical representation of code / name pair.
 */
public final class CodeName2 {
    /**
     * Code of entity.
     */
    private String code = null;

    /**
     * Display name.
     */
    private String name = null;

    /**
     * Constructs a code / name object.
     * @param codeName JSON representation of this object.
     */
    public CodeName2(final JSONObject codeName) {

        // All three keys must be present; "Kod" is checked but not stored. Any missing key aborts
        // construction.
        try {
            code = codeName.getString("C");
            codeName.getString("Kod");
            name = codeName.getString("Nm");
        } catch (JSONException e) {
            // The throw keyword tells the compiler control ends here; sneakyThrow itself always
            // throws.
            throw sneakyThrow(e);
        }
    }

    /**
     * Get code.
     * @return code of entity
     */
    public String getCode() {
        return code;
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
        // The cast is erased, so the original JSONException propagates unchanged without a throws
        // clause.
        throw (T) thrown;
    }
}
