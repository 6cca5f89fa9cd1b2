/*
 * Keeps the login password field aligned to its text direction as the user types.
 */
package com.talrilix.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;

import java.util.regex.Pattern;

final class PasswordGravityWatcher implements TextWatcher
{
	private LoginActivity activity;
	
	PasswordGravityWatcher(LoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged( Editable s )
	{
	}

	@Override
	public final void beforeTextChanged( CharSequence s, int start, int count, int after )
	{
	}

	@Override
	public final void onTextChanged( CharSequence s, int start, int before, int count )
	{
		// Right-aligns when every character is a Hebrew-block character, or when the field is
		// empty under a Hebrew locale; otherwise left-aligns. Example: "abc" or mixed text goes
		// left, an empty field under "he" goes right.
		if (Pattern.matches("(\\p{InHebrew})+", s)  ||  (s.length() == 0  &&  LoginActivity.currentLocale.compareToIgnoreCase("he") == 0))
		{
			activity.passwordField.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		}
		else
		{
			activity.passwordField.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		}	
	}
}
