/*
 * Holds a document type parsed from JSON. Kod, Nm and C are each read in their own try, so any
 * missing or mistyped key leaves only that field null, and the constructor never throws for bad
 * data.
 */
package com.talrilix.model;

import org.json.JSONObject;

public final class DocumentType {

    private Long companyCode = null;
    private Long typeCode = null;
    private String typeName = null;

    public DocumentType(final JSONObject object) {
        try {
            typeCode = object.getLong("Kod");
        } catch (final Exception e) {
            // Ignore
        }
        try {
            typeName = object.getString("Nm");
        } catch (final Exception e) {
            // Ignore
        }

        try {
            companyCode = object.getLong("C");
        } catch (final Exception e) {
            // Ignore
        }
    }

    public final Long getCompanyCode() {
        return companyCode;
    }

    public final Long getCode() {
        return typeCode;
    }


    public final String getTypeName() {
        return typeName;
    }

    @Override
    public final String toString() {
        // Produces text such as Type{c=3, kod=7, name='A'}; null fields print as null.
        final StringBuffer sb = new StringBuffer("Type{");
        sb.append("c=").append(companyCode);
        sb.append(", kod=").append(typeCode);
        sb.append(", name='").append(typeName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
