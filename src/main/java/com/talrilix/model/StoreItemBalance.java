/*
 * Maps one Gson-deserialised store balance row. Its fields are filled from the keys C, Cmt, Kod
 * and Nm and are left null when a key is absent.
 */
package com.talrilix.model;

import com.google.gson.annotations.SerializedName;

public final class StoreItemBalance {

@SerializedName("C")
private Long c = null;
@SerializedName("Cmt")
private Double cmt = null;
@SerializedName("Kod")
private String kod = null;
@SerializedName("Nm")
private String nm = null;

public final Long getCode() {
    return c;
}

public final String getName() {
    return nm;
}

/**
 * The item's balance in this store.
 */
public final Double getBalance() {
    return cmt;
}

@Override
public final String toString() {
    // Includes kod, which has no getter, producing text such as StoreItemBalance{C=5, Cmt=2.0,
    // Kod=null, Nm='A'}.
    final StringBuilder sb = new StringBuilder("StoreItemBalance{");
    sb.append("C=").append(c);
    sb.append(", Cmt=").append(cmt);
    sb.append(", Kod=").append(kod);
    sb.append(", Nm='").append(nm).append('\'');
    sb.append('}');
    return sb.toString();
}
}
