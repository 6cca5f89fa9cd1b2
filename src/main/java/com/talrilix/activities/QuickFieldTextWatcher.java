/*
 * Text watcher registered on the quick-login user field by LoginActivity; all three callbacks are
 * empty, so edits cause no action.
 */
package com.talrilix.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class QuickFieldTextWatcher implements TextWatcher
{
	QuickFieldTextWatcher(LoginActivity activity)
	{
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
	}
}
