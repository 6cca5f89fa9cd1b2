package com.talrilix.model;

public class SalesByStoreDetails {

	@Override
	public String toString() {
		// Every field prints as null; the string never depends on the instance.
		return "SalesByStoreDetails [HasMoreRows=" + null + ", TotalRows=" + null + ", salesInfo="
				+ null + ", storeListInfo=" + null + "]";
	}

	public static SalesByStoreDetails fromJson(final String json) {
	    return (SalesByStoreDetails) new com.google.gson.Gson().fromJson(json, SalesByStoreDetails.class);
	}

}
