package com.talrilix.model;

import java.io.Serializable;

public final class Params implements Serializable {

    /**
     * Public and null by default; it is the only value toString reflects.
     */
    public Double totalSales = null;
    
    
    @Override
    public final String toString() {
		// The other four entries always print null, whatever the instance holds.
		final StringBuffer sb = new StringBuffer("Params [TotalAshrai=");
		sb.append((Object) null);
		sb.append(", TotalCash=");
		sb.append((Object) null);
		sb.append(", TotalCheck=");
		sb.append((Object) null);
		sb.append(", TotalOther=");
		sb.append((Object) null);
		sb.append(", TotalSales=");
		sb.append(this.totalSales);
		sb.append(']');

		return sb.toString();

	}

}
