/*
 * Reads a sales summary from JSON in one try block and never throws. Keys are read in order, and
 * the first missing or mistyped one leaves every later field null.
 */
package com.talrilix.model;

import org.json.JSONObject;

public final class SalesSummary {
    private Long code = null;
    private String name = null;

    private Double scmToday = null;
    private Double scmWeek = null;
    private Double scmMonth = null;

    public SalesSummary(final JSONObject salesSummary) {
        try {
            // For example, without Scm_Week, code, name and scmToday are set while scmWeek and
            // scmMonth stay null.
            code = salesSummary.getLong("C");
            name = salesSummary.getString("Nm");
            scmToday = salesSummary.getDouble("Scm_Today");
            scmWeek = salesSummary.getDouble("Scm_Week");
            scmMonth = salesSummary.getDouble("Scm_Month");
        } catch (final Exception e) {
            // Ignore
        }
    }

    public final Long getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }

    public final Double getScmToday() {
        return scmToday;
    }

    public final Double getScmWeek() {
        return scmWeek;
    }

    public final Double getScmMonth() {
        return scmMonth;
    }


}
