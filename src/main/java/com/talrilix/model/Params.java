/*
 * Gson-mapped sales totals split by payment kind. Each SerializedName gives the JSON key a field
 * is filled from, and a key absent from the input leaves its field null.
 */
package com.talrilix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Params implements Serializable {

    @SerializedName("TotalAshrai")
    public Double totalCredit = null;
    @SerializedName("TotalCash")
    public Double totalCash = null;
    @SerializedName("TotalCheck")
    public Double totalCheck = null;
    @SerializedName("TotalOther")
    public Double totalOther = null;
    @SerializedName("TotalSales")
    public Double totalSales = null;
    
    
    /**
     * Labels use the JSON key names rather than the field names, so totalCredit appears under
     * TotalAshrai.
     */
    @Override
    public final String toString() {
		final StringBuffer sb = new StringBuffer("Params [TotalAshrai=");
		sb.append(this.totalCredit);
		sb.append(", TotalCash=");
		sb.append(this.totalCash);
		sb.append(", TotalCheck=");
		sb.append(this.totalCheck);
		sb.append(", TotalOther=");
		sb.append(this.totalOther);
		sb.append(", TotalSales=");
		sb.append(this.totalSales);
		sb.append(']');

		return sb.toString();

	}

}
