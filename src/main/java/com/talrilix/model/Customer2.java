/*
 * Holds one customer's card: text code and name, numeric ids with their names for company, city,
 * group, price list and agent, phones, discount, quota mode and remarks. It is built three ways:
 * from a JSON row, where each key is read on its own and bad numbers fall back to null; from Gson
 * text through fromJson; and as a field-by-field copy for editing. Setters let the card's fields
 * be changed in place.
 */
package com.talrilix.model;

import org.json.JSONObject;

/**
 * A customer (also a user or handler row of the combo lists). C is the code sent as idxC. Read
 * from customer rows and the Lk profile row; stored with Gson in the order drafts.
 */
public final class Customer2 {
    private String code = null;
    private String name = null;
    private Long companyId = null;
    private String phone = null;
    private Long mobile = null;
    private String street = null;
    private Long cityId = null;
    private String cityName = null;
    private Long groupId = null;
    private String groupName = null;
    // A new customer has no price list or agent until one is picked: 0, which is not sent.
    private Long priceListId = 0L;
    private String priceListName = null;
    private Long agentId = 0L;
    private String agentName = null;
    /**
     * Stays null when the row has no AczDis, which is not the same as a discount of zero.
     */
    private Double aczDis = null;
    private int quotaMode = 0;
    private String remarks = null;
    /**
     * Never read from the JSON row; only setCounter and the copy constructor fill it.
     */
    private String counter = null;

    public Customer2() {
    }

    public Customer2(final String code, final String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Copies every field, so the editor can change the copy and keep the original.
     */
    public Customer2(final Customer2 other) {
        // Every field is a String, a boxed number or an int, none of which can change, so sharing
        // the references leaves the copy independent of the original.
        code = other.code;
        name = other.name;
        companyId = other.companyId;
        phone = other.phone;
        mobile = other.mobile;
        street = other.street;
        cityId = other.cityId;
        cityName = other.cityName;
        groupId = other.groupId;
        groupName = other.groupName;
        priceListId = other.priceListId;
        priceListName = other.priceListName;
        agentId = other.agentId;
        agentName = other.agentName;
        aczDis = other.aczDis;
        quotaMode = other.quotaMode;
        remarks = other.remarks;
        counter = other.counter;
    }

    /**
     * Absent keys leave their field null, and so do ids and numbers that do not parse.
     */
    public Customer2(final JSONObject object) {
        code = text(object, "C");
        name = text(object, "Nm");
        companyId = id(object, "CompanyId");
        phone = text(object, "Tel");
        mobile = id(object, "Pelefon");
        street = text(object, "Address");
        cityId = id(object, "CityC");
        cityName = text(object, "City");
        groupId = id(object, "GroupC");
        groupName = text(object, "Group_Nm");
        // Unlike the field's 0 default, a row without MhrC or AgentC leaves priceListId and
        // agentId null, so these ids can be 0 for a new customer or null for a row that lacks
        // them.
        priceListId = id(object, "MhrC");
        priceListName = text(object, "Mhr_Nm");
        agentId = id(object, "AgentC");
        agentName = text(object, "Agent_Nm");
        // optDouble falls back to NaN for text that is not a number, so a value such as "abc"
        // becomes NaN rather than null.
        if (!object.isNull("AczDis")) {
            aczDis = object.optDouble("AczDis");
        }
        // A missing or non-numeric QuotaMode becomes 0, which greys neither menu row.
        quotaMode = object.optInt("QuotaMode");
        remarks = text(object, "Remarks");
    }

    private static String text(final JSONObject object, final String key) {
        return object.isNull(key) ? null : object.optString(key);
    }

    /**
     * getString turns any present value into text and throws on a missing key; Long.valueOf then
     * rejects fractions and words. So 42 gives 42L, while 4.5, a JSON null (text "null") and a
     * missing key all give null.
     */
    private static Long id(final JSONObject object, final String key) {
        try {
            return Long.valueOf(object.getString(key));
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Gson builds the object through the no-argument constructor, so keys missing from the text
     * keep the field defaults: 0 for price list, agent and quotaMode, null elsewhere.
     */
    public static Customer2 fromJson(final String json) {
        return new com.google.gson.Gson().fromJson(json, Customer2.class);
    }

    public final String getCode() {
        return code;
    }

    public final void setCode(final String code) {
        this.code = code;
    }

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final Long getCompanyId() {
        return companyId;
    }

    public final void setCompanyId(final Long companyId) {
        this.companyId = companyId;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(final String phone) {
        this.phone = phone;
    }

    public final Long getMobile() {
        return mobile;
    }

    public final void setMobile(final Long mobile) {
        this.mobile = mobile;
    }

    public final String getStreet() {
        return street;
    }

    public final void setStreet(final String street) {
        this.street = street;
    }

    public final Long getCityId() {
        return cityId;
    }

    public final void setCityId(final Long cityId) {
        this.cityId = cityId;
    }

    public final String getCityName() {
        return cityName;
    }

    public final void setCityName(final String cityName) {
        this.cityName = cityName;
    }

    public final Long getGroupId() {
        return groupId;
    }

    public final void setGroupId(final Long groupId) {
        this.groupId = groupId;
    }

    public final String getGroupName() {
        return groupName;
    }

    public final void setGroupName(final String groupName) {
        this.groupName = groupName;
    }

    /**
     * The price list code, sent as MhrC.
     */
    public final Long getPriceListId() {
        // 0 when nothing was picked, or null when the JSON row lacked MhrC.
        return priceListId;
    }

    public final void setPriceListId(final Long priceListId) {
        this.priceListId = priceListId;
    }

    public final String getPriceListName() {
        return priceListName;
    }

    public final void setPriceListName(final String priceListName) {
        this.priceListName = priceListName;
    }

    public final Long getAgentId() {
        // Same rule as the price list: 0 when none was picked, null from a row without AgentC.
        return agentId;
    }

    public final void setAgentId(final Long agentId) {
        this.agentId = agentId;
    }

    public final String getAgentName() {
        return agentName;
    }

    public final void setAgentName(final String agentName) {
        this.agentName = agentName;
    }

    public final Double getAczDis() {
        return aczDis;
    }

    /**
     * 1 or 2 greys one of the card's menu rows.
     */
    public final int getQuotaMode() {
        return quotaMode;
    }

    public final String getRemarks() {
        return remarks;
    }

    public final void setRemarks(final String remarks) {
        this.remarks = remarks;
    }

    /**
     * counter has a setter but no getter in this class; the copy constructor carries it over.
     */
    public final void setCounter(final String counter) {
        this.counter = counter;
    }
}
