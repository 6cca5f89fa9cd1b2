/*
 * Reads one document record from JSON: its number, date text, money amount, and an index code and
 * name, each returned by a getter.
 */
package com.talrilix.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class Document {

	private Double docNumber = null;       // Doc
	private String dateDoc = null;         // DateDoc
	private Double money = null;           // Money
	private Double indexCode = null;       // IdxKod
	private String indexName = null;       // IdxNm

	/**
	 * Every key is required: the first missing one throws JSONException out of the constructor.
	 * The primitive getDouble results are autoboxed into the Double fields.
	 */
	public Document(final JSONObject jo) throws JSONException
	{
		docNumber =  jo.getDouble("Doc");
		dateDoc   =  jo.getString("DateDoc");
		money     =  jo.getDouble("Money");
		indexCode =  jo.getDouble("IdxKod");
		indexName =  jo.getString("IdxNm");

	}


	public final String getDateDoc() {
		return dateDoc;
	}

	public final Double getMoney() {
		return money;
	}

	public final Double getIndexCode() {
		return indexCode;
	}

	public final String getIndexName() {
		return indexName;
	}

	public final Double getDocNumber() {
		return docNumber;
	}

}
