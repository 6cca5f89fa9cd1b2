/*
 * Parses one sales row from JSON objects that may carry different key sets, trying each set in a
 * fixed order and keeping whatever succeeds. Later blocks can overwrite earlier ones: money and
 * quantity may be replaced by Scm and Cmt, and cntWorkers by CntUsr. Every getter can return null
 * except getLastEskaH, which falls back to 0.
 */
package com.talrilix.model;

import org.json.JSONObject;

public final class SaleLine {

	private Long cntWorkers =null;     //CntWorkers CntUsr
	private Long lastEskaH= null;     // LastEskaH
	private Double aczRev= null;      // AczRev
	private Double aczScmY= null;     // AczScmY
	private Double aczScmLW= null;    // AczScmLW

	public final Long getCntWorkers() {
		return cntWorkers;
	}

	public final Long getLastEskaH() {
		return lastEskaH;
	}

	public final Double getAczRev() {
		return aczRev;
	}

	public final Double getAczScmY() {
		return aczScmY;
	}

	public final Double getAczScmLW() {
		return aczScmLW;
	}

	private String byDate = null;     // ByDate
	private String type = null;       // Type
	private String document = null;   // Document
	private String line = null;       // Line
	private Double quantity = null;   // Quantity
	private String price = null;      // Price
	private String discount = null;   // Discount
	private Double money = null;      // Money

	public final String getByDate() {
		return byDate;
	}

	public final String getType() {
		return type;
	}

	public final String getDocument() {
		return document;
	}

	public final String getLine() {
		return line;
	}

	public final Double getQuantity() {
		return quantity;
	}

	public final String getPrice() {
		return price;
	}

	public final String getDiscount() {
		return discount;
	}

	public final Double getMoney() {
		return money;
	}

	public final Long getId() {
		return id;
	}

	private Long id = null;           //  C
	private String name = null;       //  Nm
	private Long code = null;         //  Kod

	public final String getName() {
		return name;
	}

	public final Long getCode() {
		return code;
	}

	private Double revach = null;     //  Revach

	public final Double getRevach() {
		return revach;
	}

	/**
	 * Keys in one try block are read in order, and the first failure skips only the rest of that
	 * block. For example, if Document is missing, byDate and type keep their values while document
	 * through money stay null.
	 */
	public SaleLine(final JSONObject jo) {
		try {
			byDate = jo.getString("ByDate");
			type = jo.getString("Type");
			document = jo.getString("Document");
			line = jo.getString("Line");
			quantity = jo.getDouble("Quantity");
			price = jo.getString("Price");
			discount = jo.getString("Discount");
			money = jo.getDouble("Money");
		} catch (final Exception ex) {
		}

		// When C, Nm and Kod read successfully and Scm is present, Scm replaces the Money value
		// from the first block. For example, Money 50 and Scm 70 leave money at 70.0.
		try {
			id = Long.valueOf(jo.getLong("C"));
			name = jo.getString("Nm");
			code = Long.valueOf(jo.getLong("Kod"));
			money = Double.valueOf(jo.getDouble("Scm"));
			aczRev =  Double.valueOf(jo.getDouble("AczRev"));
			aczScmY =  Double.valueOf(jo.getDouble("AczScmY"));
			aczScmLW =  Double.valueOf(jo.getDouble("AczScmLW"));

		} catch (final Exception ex) {
		}

		try {
			cntWorkers =  Long.valueOf(jo.getLong("CntWorkers"));
		}catch (final Exception ex){}

		// Runs after CntWorkers, so when both keys exist the CntUsr count wins.
		try {
			cntWorkers =  Long.valueOf(jo.getLong("CntUsr"));
		}catch (final Exception ex){}

		try {
			lastEskaH =  jo.getLong("LastEskaH");
		}catch (final Exception ex){}

		// Cmt, when present, overrides Quantity.
		try
		{
			quantity =  Double.valueOf(jo.getDouble("Cmt"));
		}
		catch (final Exception ex){}

		try
		{
			revach =  Double.valueOf(jo.getDouble("Revach"));
		}
		catch (final Exception ex){}

		if (lastEskaH == null)
			lastEskaH = Long.valueOf(0);
	}

}
