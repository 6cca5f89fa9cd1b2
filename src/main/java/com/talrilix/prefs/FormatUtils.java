/*
 * Shared formatters created once in a static initializer and used through static methods. Decimal
 * and percent output drop null and zero values to an empty string. The date format is public and
 * mutable, so any caller changing it affects every later use.
 */
package com.talrilix.prefs;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

public final class FormatUtils {

    public static DateFormat dateFormat;
    private static NumberFormat decimalFormat;
    private static NumberFormat integerFormat;
    private static NumberFormat percentFormat;

    static {
        // The pattern fixes month/day/year order whatever the device locale.
        DateFormat localeFormat = new SimpleDateFormat("MM/dd/yyyy");

        dateFormat = localeFormat;

        decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);

        integerFormat = new DecimalFormat();
        integerFormat.setMaximumFractionDigits(0);

        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(2);
    }

    public static String formatDecimal(Double value) {
        // Null and zero both give an empty string; 1234.567 becomes 1234.57 with the locale's
        // grouping.
        return value != null && value != 0 ? decimalFormat.format(value) : "";
    }

    public static String trimOrEmpty(String value) {
        return value == null ? "" : value.trim();
    }

    public static String formatPercent(Double value) {
        // The percent instance multiplies by 100, so 0.125 shows as 12.5%.
        return value != null && value != 0 ? percentFormat.format(value) : "";
    }

}
