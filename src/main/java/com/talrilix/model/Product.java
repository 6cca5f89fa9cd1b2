/*
 * Builds a catalogue entry from one JSON object. C, BarKod, Nm, Supp and SuppKod are required;
 * every other key is optional and falls back to null, false or zero. A missing required key aborts
 * construction with a JSONException, which the catch-all block rethrows unchecked.
 */
package com.talrilix.model;

import org.json.JSONObject;

public final class Product {
    private Long code = null;
    private Double barCode = null;
    private Double productCode = null;
    private String name = null;
    private String supplier = null;
    private boolean hasPicture = false;
    private String department = null;
    private String group = null;
    private Double stock = null;
    private String groupTitle = null;
    private String alternateId = null;

    public Product(final JSONObject object) {
        try {
            code = object.getLong("C");
            barCode = object.getDouble("BarKod");
            try {
                // Kod and SwPic share one try, so a missing Kod also leaves hasPicture false even
                // when SwPic is present.
                productCode = object.getDouble("Kod");
                hasPicture = object.getBoolean("SwPic");
            } catch (final Exception e) {
                // Ignore
            }
            try
            {
                object.getString("PicSrc");
            }catch (Exception ignored) { }
            name = object.getString("Nm");
            supplier = object.getString("Supp");
            final Long suppKod = object.getLong("SuppKod");
            try {
                department = object.getString("DepNm");
            } catch (final Exception ignored) { }
            try {
                group = object.getString("GrpNm");
            } catch (final Exception ignored) {
            }
            try {
                // Stock prefers Yitra, then Balance, then 0.0. For example, an object with only
                // Balance 4 gives 4.0, and one with neither key gives 0.0.
                stock = object.getDouble("Yitra");
            } catch (final Exception ignored) {
                try {
                    stock = object.getDouble("Balance");
                } catch (final Exception ignored_) {
                    stock = 0.0;
                }
            }
            try {
                groupTitle = object.getString("GrpTtNm");
            } catch (final Exception ignored) { }
            try {
                alternateId = object.getString("AlternateId");
            } catch (final Exception ignored) { }
        } catch (final Throwable tr) {
            // Every Throwable goes through rethrow, including a JSONException from a required key,
            // so the constructor needs no throws clause while still failing with the original
            // exception.
            throw rethrow(tr);
        }
    }

    public final Long getCode() {
        return code;
    }

    public final Double getBarCode() {
        return barCode;
    }

    public final Double getProductCode() {
        return productCode;
    }

    public final String getName() {
        return name;
    }

    public final String getSupplier() {
        return supplier;
    }

    public final boolean hasPicture() {
        return hasPicture;
    }

    public final String getDepartment() {
        return department;
    }

    public final String getGroup() {
        return group;
    }

    public final Double getStock() {
        return stock;
    }

    public final String getGroupTitle() {
        return groupTitle;
    }

    public final String getAlternateId() {
        return alternateId;
    }

    // throws the checked JSON error on without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The unchecked cast to T lets the original exception object be thrown unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(...) so the compiler
        // sees the path end.
        throw (T) thrown;
    }
}
