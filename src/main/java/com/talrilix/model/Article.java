package com.talrilix.model;

import org.json.JSONObject;

/**
 * A meeting with a customer (Divor/IdxPgisha.aspx): a row of the meeting lists and the record the
 * meeting forms edit. The getters carry the names of the keys they are sent as.
 */
public final class Article {
    private String date = null;
    private String hour = null;
    private String duration = null;
    private String type = null;
    private String status = null;
    private String location = null;
    private String participants = null;
    private String description = null;
    private String summary = null;
    private String actionDate = null;
    private String actionHour = null;
    private String customerCode = null;
    private String customerName = null;
    private String userName = null;
    private String code = null;

    public Article() {
    }

    /**
     * Absent keys leave their field null. Type and status are spinner positions, so they default
     * to "0".
     */
    public final void parse(final JSONObject object) {
        date = text(object, "D");
        hour = text(object, "Hour");
        duration = text(object, "Long");
        type = object.isNull("SugPeilot") ? "0" : object.optString("SugPeilot", "0");
        status = object.isNull("SwStatusPgisha") ? "0" : object.optString("SwStatusPgisha", "0");
        location = text(object, "Mikom");
        participants = text(object, "Nachecho");
        description = text(object, "TeurPgisha");
        summary = text(object, "Cikom");
        actionDate = text(object, "Dact");
        actionHour = text(object, "Hact");
        customerCode = text(object, "IdxC");
        customerName = text(object, "IdxNm");
        userName = text(object, "UserNm");
        code = text(object, "PgishaC");
    }

    private static String text(final JSONObject object, final String key) {
        return object.isNull(key) ? null : object.optString(key);
    }

    /**
     * The meeting date, sent as D.
     */
    public final String getDate() {
        return date;
    }

    public final void setDate(final String date) {
        this.date = date;
    }

    public final String getHour() {
        return hour;
    }

    public final void setHour(final String hour) {
        this.hour = hour;
    }

    /**
     * The length of the meeting, sent as Long.
     */
    public final String getLong() {
        return duration;
    }

    public final void setLong(final String duration) {
        this.duration = duration;
    }

    /**
     * The activity type, a spinner position.
     */
    public final String getSugPeilot() {
        return type;
    }

    public final void setSugPeilot(final String type) {
        this.type = type;
    }

    /**
     * The status, a spinner position, sent as SwStatusPgisha.
     */
    public final String getStatus() {
        return status;
    }

    public final void setStatus(final String status) {
        this.status = status;
    }

    /**
     * The place of the meeting.
     */
    public final String getMikom() {
        return location;
    }

    public final void setMikom(final String location) {
        this.location = location;
    }

    /**
     * Who took part.
     */
    public final String getNachecho() {
        return participants;
    }

    public final void setNachecho(final String participants) {
        this.participants = participants;
    }

    public final String getTeurPgisha() {
        return description;
    }

    public final void setTeurPgisha(final String description) {
        this.description = description;
    }

    /**
     * The summary of the meeting.
     */
    public final String getCikom() {
        return summary;
    }

    public final void setCikom(final String summary) {
        this.summary = summary;
    }

    public final String getDact() {
        return actionDate;
    }

    public final void setDact(final String actionDate) {
        this.actionDate = actionDate;
    }

    public final String getHact() {
        return actionHour;
    }

    public final void setHact(final String actionHour) {
        this.actionHour = actionHour;
    }

    public final String getIdxCode() {
        return customerCode;
    }

    public final void setIdxCode(final String customerCode) {
        this.customerCode = customerCode;
    }

    public final String getCustomerName() {
        return customerName;
    }

    public final String getUserName() {
        return userName;
    }

    /**
     * The meeting's own code, sent as PgishaC.
     */
    public final String getPgishaCode() {
        return code;
    }
}
