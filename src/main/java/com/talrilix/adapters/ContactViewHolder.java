/*
 * Holds the five text views of one Article row, reused across rebinds.
 */
package com.talrilix.adapters;

import android.widget.TextView;

final class ContactViewHolder {
	TextView nameText;
	TextView phoneText;
	TextView emailText;
	TextView addressText;
	TextView noteText;
}
