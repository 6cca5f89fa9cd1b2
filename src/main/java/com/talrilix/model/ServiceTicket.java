/*
 * Parses one service ticket from JSON. The four name fields, Type, ServiceC and Remarks are
 * required and throw JSONException when missing. Date, Time, FixUntil, the numeric codes and
 * Description are optional and stay null. Optional keys are grouped in try blocks, so within a
 * group the first missing key stops the reads after it.
 */
package com.talrilix.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceTicket {

    private Long serviceCode = null;
    private String indexName = null;
    private String attName = null;
    private String statusName = null;
    private String careByName = null;
    private String date = null;
    private String time = null;
    private String fixUntil = null;
    private String remarks = null;
    private Long serviceId = null;
    private Long indexCode = null;
    private Long careByCode = null;
    private Long attCode = null;
    private Long statusCode = null;
    private String description = null;
    private Long typeCode = null;
    private String type = null;

    public ServiceTicket(final JSONObject object) throws JSONException {
        indexName = object.getString("IdxNm");
        attName = object.getString("AttNm");
        statusName = object.getString("StatusNm");
        careByName = object.getString("CareByNm");
        type = object.getString("Type");
        try {
            // Time is read only if Date is present, so a ticket without Date has both values null.
            date = object.getString("Date");
            time = object.getString("Time");
        } catch (final Exception e) {
            // nothing, date may be missing
        }
        try {
            fixUntil = object.getString("FixUntil");
        } catch (Exception ignored) { }
        // ServiceC is required here, so a ticket lacking it fails before the optional code block
        // runs.
        serviceCode = object.getLong("ServiceC");
        remarks = object.getString("Remarks");
        try {
            // Keys are read in this order, and the first missing one leaves the rest null. For
            // example, with no AttC, indexCode and careByCode are set, but serviceId, statusCode
            // and typeCode stay null even though ServiceC exists.
            indexCode = object.getLong("IdxC");
            careByCode = object.getLong("CareByC");
            attCode = object.getLong("AttC");
            // serviceId comes from the same ServiceC key as serviceCode, so whenever it is set it
            // equals serviceCode.
            serviceId = object.getLong("ServiceC");
            statusCode = object.getLong("StatusC");
            typeCode = object.getLong("TypeC");
        } catch (final Exception e) {
            // Ignore
        }

        try{
            description =  object.getString("Description");
        }
        catch (Exception ignored) { }
    }

    public final Long getServiceId() {
        return serviceId;
    }

    public final Long getIndexCode() {
        return indexCode;
    }


    public final Long getCareByCode() {
        return careByCode;
    }

    public final Long getAttCode() {
        return attCode;
    }




    public final String getIndexName() {
        return indexName;
    }

    public final String getAttName() {
        return attName;
    }

    public final String getStatusName() {
        return statusName;
    }

    public final String getCareByName() {
        return careByName;
    }

    public final String getDate() {
        return date;
    }

    public final String getTime() {
        return time;
    }

    public final Long getServiceCode() {
        return serviceCode;
    }

    public final String getRemarks() {
        return remarks;
    }

    public final Long getStatusCode() {
        return statusCode;
    }

    public final String getDescription() {
        return description;
    }

    public final String getFixUntil() {
        return fixUntil;
    }

    public final Long getTypeCode() {
        return typeCode;
    }

    public final String getType() {
        return type;
    }
}
