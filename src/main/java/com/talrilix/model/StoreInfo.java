package com.talrilix.model;

import java.io.Serializable;

public final class StoreInfo implements Serializable {

	@Override
	public final String toString() {
		// The result is the same for every instance: each listed field prints as null.
		final StringBuffer sb = new StringBuffer("StoreInfo [Scm=");
		sb.append((Object) null);
		sb.append(", StoreC=");
		sb.append((Object) null);
		sb.append(", StoreKod=");
		sb.append((Object) null);
		sb.append(", StoreNm=");
		sb.append((String) null);
		sb.append("]");

		return sb.toString();

	}

}
