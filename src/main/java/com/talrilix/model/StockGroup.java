/*
 * Reads a stock group from JSON without failing on any missing or mistyped key. Each field falls
 * back to null, or to false for the picture flags, and hasAnyPicture combines the four flags.
 */
package com.talrilix.model;

import org.json.JSONObject;

public final class StockGroup {
    private Long code = null;
    private String itemCode = null;
    private String name = null;
    private Long items = null;
    private Double balance = null;
    private boolean hasPicture = false;
    private boolean hasPicture1 = false;
    private boolean hasPicture2 = false;
    private boolean hasPicture3 = false;

    public StockGroup(final JSONObject object) {
        try {
            code = object.getLong("C");
        } catch (final Exception ignored) { }

        try {
            // Kod and SwPic share one try, so without Kod the main picture flag stays false even
            // when SwPic is present.
            itemCode = object.getString("Kod");
            hasPicture = object.getBoolean("SwPic");
        } catch (final Exception ignored) { }
        try {
            // The has check skips absent keys without an exception. A present value that is not a
            // boolean still throws and is swallowed, leaving the flag false.
            if (object.has("SwPic1")) {
                hasPicture1 = object.getBoolean("SwPic1");
            }
        } catch (final Exception ignored) { }
        try {
            if (object.has("SwPic2")) {
                hasPicture2 = object.getBoolean("SwPic2");
            }
        } catch (final Exception ignored) { }
        try {
            if (object.has("SwPic3")) {
                hasPicture3 = object.getBoolean("SwPic3");
            }
        } catch (final Exception ignored) { }
        try {
            name = object.getString("Nm");
        } catch (final Exception ignored) { }
        try {
            items = object.getLong("Items");
        } catch (final Exception ignored) { }
        try {
            balance = object.getDouble("Balance");
        } catch (final Exception ignored) { }
    }

    public final boolean hasAnyPicture() {
        // True if any of the four flags is set; for example, SwPic false and SwPic2 true gives
        // true.
        return hasPicture || hasPicture1 || hasPicture2 || hasPicture3;
    }

    public final Long getCode() {
        return code;
    }

    public final String getItemCode() {
        return itemCode;
    }

    public final String getName() {
        return name;
    }

    public final Long getItems() {
        return items;
    }

    public final Double getBalance() {
        return balance;
    }

    public final boolean hasPicture1() {
        return hasPicture1;
    }

    public final boolean hasPicture2() {
        return hasPicture2;
    }

    public final boolean hasPicture3() {
        return hasPicture3;
    }
}
