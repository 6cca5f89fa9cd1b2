/*
 * Receives a Long; LoadMoreAdapter passes the last row's code to request more rows.
 */
package com.talrilix.adapters;

public interface SelectionListener {
	void onItemSelected(Long value);
}
