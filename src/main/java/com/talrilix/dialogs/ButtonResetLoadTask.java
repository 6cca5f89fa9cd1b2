/*
 * DocListLoader2 that disables the given button when a load starts and re-enables it when the load
 * finishes.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.view.View;

import com.talrilix.adapters.OrderItemAdapter;
import com.talrilix.model.Order;
import com.talrilix.tasks.DocListLoader2;

final class ButtonResetLoadTask extends DocListLoader2 {
	private View button;

	ButtonResetLoadTask(ViewModeListener owner, Context theContext,
			OrderItemAdapter adapter, Order params, View theButton) {
		super(theContext, adapter, params);
		this.button = theButton;
	}

	@Override
	protected final void onLoadFinished(String result) {
		this.button.setEnabled(true);
		super.onLoadFinished(result);
	}

	@Override
	protected final void onPreExecute() {
		this.button.setEnabled(false);
		super.onPreExecute();
	}
	
	@Override
	protected final void onPostExecute(Object arg0) {
		// The result is cast to String and routed through onLoadFinished, so the button is
		// re-enabled before the base finishing step.
		this.onLoadFinished((String)arg0);
	}
}
