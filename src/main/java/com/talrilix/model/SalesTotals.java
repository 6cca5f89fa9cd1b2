/*
 * Holds sixteen sales totals read from one JSON object: cash, check, Ashrai and overall sales,
 * each in an unsuffixed form and in _W, _M and _Y variants that map to the W, M and Y fields.
 * Every field starts null and is set only when its key is present and not JSON null, so getters
 * must be null-checked. The no-argument constructor leaves all sixteen null, and so does passing a
 * null object.
 */
package com.talrilix.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class SalesTotals {

	private Double totalCash = null;
	private Double totalCheck = null;
	private Double totalAshrai = null;
	private Double totalSales = null;

	private Double totalCashW = null;
	private Double totalCheckW = null;
	private Double totalAshraiW = null;
	private Double totalSalesW = null;

	private Double totalCashM = null;
	private Double totalCheckM = null;
	private Double totalAshraiM = null;
	private Double totalSalesM = null;

	private Double totalCashY = null;
	private Double totalCheckY = null;
	private Double totalAshraiY = null;
	private Double totalSalesY = null;

	public final Double getTotalCash() {
		return totalCash;
	}

	public final Double getTotalCheck() {
		return totalCheck;
	}

	public final Double getTotalAshrai() {
		return totalAshrai;
	}

	public final Double getTotalSales() {
		return totalSales;
	}

	public final Double getTotalCashW() {
		return totalCashW;
	}

	public final Double getTotalCheckW() {
		return totalCheckW;
	}

	public final Double getTotalAshraiW() {
		return totalAshraiW;
	}

	public final Double getTotalSalesW() {
		return totalSalesW;
	}

	public final Double getTotalCashM() {
		return totalCashM;
	}

	public final Double getTotalCheckM() {
		return totalCheckM;
	}

	public final Double getTotalAshraiM() {
		return totalAshraiM;
	}

	public final Double getTotalSalesM() {
		return totalSalesM;
	}

	public final Double getTotalCashY() {
		return totalCashY;
	}

	public final Double getTotalCheckY() {
		return totalCheckY;
	}

	public final Double getTotalAshraiY() {
		return totalAshraiY;
	}

	public final Double getTotalSalesY() {
		return totalSalesY;
	}

	public SalesTotals() {
	}

    public SalesTotals(final JSONObject jo) {
        if (jo == null) {
            return;
        }

        // One try covers every read, so the first value that cannot be read as a number stops all
        // later reads. For example, if TotalCash_W fails, the four unsuffixed totals keep their
        // values while totalCashW and the eleven fields after it stay null.
        try {

            // isNull is true both for an absent key and for an explicit JSON null, so either case
            // skips getDouble and leaves the field null rather than throwing.
            if (!jo.isNull("TotalCash")) {
                // The primitive getDouble result is autoboxed into the Double field.
                totalCash = jo.getDouble("TotalCash");
            }
            if (!jo.isNull("TotalCheck")) {
                totalCheck = jo.getDouble("TotalCheck");
            }
            if (!jo.isNull("TotalAshrai")) {
                totalAshrai = jo.getDouble("TotalAshrai");
            }
            if (!jo.isNull("TotalSales")) {
                totalSales = jo.getDouble("TotalSales");
            }

            if (!jo.isNull("TotalCash_W")) {
                totalCashW = jo.getDouble("TotalCash_W");
            }
            if (!jo.isNull("TotalCheck_W")) {
                totalCheckW = jo.getDouble("TotalCheck_W");
            }
            if (!jo.isNull("TotalAshrai_W")) {
                totalAshraiW = jo.getDouble("TotalAshrai_W");
            }
            if (!jo.isNull("TotalSales_W")) {
                totalSalesW = jo.getDouble("TotalSales_W");
            }

            if (!jo.isNull("TotalCash_M")) {
                totalCashM = jo.getDouble("TotalCash_M");
            }
            if (!jo.isNull("TotalCheck_M")) {
                totalCheckM = jo.getDouble("TotalCheck_M");
            }
            if (!jo.isNull("TotalAshrai_M")) {
                totalAshraiM = jo.getDouble("TotalAshrai_M");
            }
            if (!jo.isNull("TotalSales_M")) {
                totalSalesM = jo.getDouble("TotalSales_M");
            }

            if (!jo.isNull("TotalCash_Y")) {
                totalCashY = jo.getDouble("TotalCash_Y");
            }
            if (!jo.isNull("TotalCheck_Y")) {
                totalCheckY = jo.getDouble("TotalCheck_Y");
            }
            if (!jo.isNull("TotalAshrai_Y")) {
                totalAshraiY = jo.getDouble("TotalAshrai_Y");
            }
            if (!jo.isNull("TotalSales_Y")) {
                totalSalesY = jo.getDouble("TotalSales_Y");
            }

        } catch (final JSONException e) {
            // The error is only printed; the object is still returned with whatever fields were
            // read before the failure.
            e.printStackTrace();
        }
    }
}
