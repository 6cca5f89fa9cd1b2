package com.talrilix.model;

import org.json.JSONObject;

/**
 * A company the user may work in (UniRequest.branch), one row of the company list. Its code is
 * what every request sends as Company.
 */
public final class Link {
    private String companyCode = null;
    private String name = null;
    private String prtCompany = null;
    private String folder = null;
    private String defaultFolder = null;
    private int menuIndex = 0;
    private String phone = null;
    private String street = null;
    private String houseNumber = null;
    private String city = null;
    private Double taxId = null;

    /**
     * Absent keys leave their field null (0 for the menu index). The address parts and the
     * phone are printed, so they default to empty text.
     */
    public Link(final JSONObject object) {
        companyCode = text(object, "Company");
        name = text(object, "Nm");
        prtCompany = text(object, "Prt_Company");
        folder = text(object, "Folder");
        defaultFolder = text(object, "DefaultFolder");
        menuIndex = object.optInt("MenuIndex");
        phone = object.isNull("Phone") ? "" : object.optString("Phone");
        street = object.isNull("Street") ? "" : object.optString("Street");
        houseNumber = object.isNull("HouseNumber") ? "" : object.optString("HouseNumber");
        city = object.isNull("City") ? "" : object.optString("City");
        if (!object.isNull("TaxId")) {
            taxId = object.optDouble("TaxId");
        }
    }

    private static String text(final JSONObject object, final String key) {
        return object.isNull(key) ? null : object.optString(key);
    }

    public final String getCompanyCode() {
        return companyCode;
    }

    /**
     * Same as getCompanyCode.
     */
    public final String getCode() {
        return companyCode;
    }

    /**
     * Same as getCompanyCode.
     */
    public final String getCompany() {
        return companyCode;
    }

    public final String getName() {
        return name;
    }

    public final String getPrtCompany() {
        return prtCompany;
    }

    /**
     * The picture folder; null means getDefaultFolder is used.
     */
    public final String getFolder() {
        return folder;
    }

    public final String getDefaultFolder() {
        return defaultFolder;
    }

    /**
     * The menu tile selected when the main screen opens.
     */
    public final int getMenuIndex() {
        return menuIndex;
    }

    public final String getPhone() {
        return phone;
    }

    public final String getStreet() {
        return street;
    }

    public final String getHouseNumber() {
        return houseNumber;
    }

    public final String getCity() {
        return city;
    }

    public final Double getTaxId() {
        return taxId;
    }
}
