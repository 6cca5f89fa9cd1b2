/*
 * Gson target for a sales-by-store result: row-count flags, a totals object and a list of stores.
 */
package com.talrilix.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalesByStoreDetails {

	@SerializedName("HasMoreRows")
	public Boolean hasMoreRows = null;
	@SerializedName("TotalRows")
	public Integer totalRows = null;
	/**
	 * These two fields have no SerializedName, so Gson matches the JSON keys salesInfo and
	 * storeListInfo exactly by field name.
	 */
	public Params salesInfo = null;
	public List<StoreInfo> storeListInfo = null;

	@Override
	public String toString() {
		return "SalesByStoreDetails [HasMoreRows=" + hasMoreRows + ", TotalRows=" + totalRows + ", salesInfo="
				+ salesInfo + ", storeListInfo=" + storeListInfo + "]";
	}

	public static SalesByStoreDetails fromJson(final String json) {
	    return new com.google.gson.Gson().fromJson(json, SalesByStoreDetails.class);
	}

}
