package com.talrilix.model;

import com.google.gson.annotations.SerializedName;

/**
 * A bank or a bank branch, one row of the Server/Combo/Bank.aspx or BankBranch.aspx reply (read
 * with Gson).
 */
public final class EmptyHolder {

	@SerializedName("C")
	private Long code;
	@SerializedName("Nm")
	private String name;

	public EmptyHolder() { }

	public final Long getCode() {
		return code;
	}

	public final String getName() {
		return name;
	}
}
