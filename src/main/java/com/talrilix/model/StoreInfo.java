/*
 * Gson-mapped store row holding a sales amount, two store codes and a store name; fields absent
 * from the JSON stay null.
 */
package com.talrilix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class StoreInfo implements Serializable {

	@SerializedName("Scm")
	public Double sales = null;
	@SerializedName("StoreC")
	public Long storeCode = null;
	@SerializedName("StoreKod")
	public Long storeKod = null;
	@SerializedName("StoreNm")
	public String storeName = null;

	/**
	 * Prints the JSON key names, so storeCode appears as StoreC and sales as Scm.
	 */
	@Override
	public final String toString() {
		final StringBuffer sb = new StringBuffer("StoreInfo [Scm=");
		sb.append(this.sales);
		sb.append(", StoreC=");
		sb.append(this.storeCode);
		sb.append(", StoreKod=");
		sb.append(this.storeKod);
		sb.append(", StoreNm=");
		sb.append(this.storeName);
		sb.append("]");

		return sb.toString();

	}

}
