package com.talrilix.model;

public final class StoreItemBalance {

private Long c = null;
private String cmt = null;
private String kod = null;
private String nm = null;

/**
 * Only the name is quoted. Null fields print as "null".
 */
@Override
public final String toString() {
    final StringBuilder sb = new StringBuilder("StoreItemBalance{");
    sb.append("C=").append(c);
    sb.append(", Cmt=").append(cmt);
    sb.append(", Kod=").append(kod);
    sb.append(", Nm='").append(nm).append('\'');
    sb.append('}');
    return sb.toString();
}
}
