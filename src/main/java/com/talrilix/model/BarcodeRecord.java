/*
 * Holds one supplier row read from a JSON object: a numeric id, the shown code, name, address,
 * city, phones and group name, all read-only after construction.
 */
package com.talrilix.model;

import org.json.JSONObject;

/**
 * A supplier: a row of Spk/Spk.aspx or of a supplier list. C is its id, Kod the code shown.
 */
public final class BarcodeRecord {
    private Long id = null;
    private String code = null;
    private String name = null;
    private String address = null;
    private String city = null;
    private String phone = null;
    private String mobile = null;
    private String groupName = null;

    /**
     * Only id and name are set; every other field stays null, so callers that show address or
     * phone must allow for that.
     */
    public BarcodeRecord(final Long id, final String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Absent keys leave their field null.
     */
    public BarcodeRecord(final JSONObject object) {
        // isNull is true for a missing key or a JSON null, which leaves id null; a C that is not a
        // number gives 0 through optLong.
        if (!object.isNull("C")) {
            id = object.optLong("C");
        }
        code = text(object, "Kod");
        name = text(object, "Nm");
        address = text(object, "Address");
        city = text(object, "City");
        phone = text(object, "Tel");
        mobile = text(object, "Pelefon");
        groupName = text(object, "Group_Nm");
    }

    /**
     * A number under the key comes back as its text, for example 12 as "12".
     */
    private static String text(final JSONObject object, final String key) {
        return object.isNull(key) ? null : object.optString(key);
    }

    public final Long getId() {
        return id;
    }

    public final String getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }

    public final String getAddress() {
        return address;
    }

    public final String getCity() {
        return city;
    }

    public final String getPhone() {
        return phone;
    }

    public final String getMobile() {
        return mobile;
    }

    public final String getGroupName() {
        return groupName;
    }
}
