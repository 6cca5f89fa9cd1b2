/*
 * Forwards a click on a row's first button to the holder's RowActionListener through
 * onFirstAction, and does nothing while no listener is set.
 */
package com.talrilix.charts;

import android.view.View;

final class FirstClickListener implements View.OnClickListener
{
	private RowHolder holder;

	FirstClickListener(RowHolder holder)
	{
		this.holder = holder;

	}

	@Override
	public final void onClick(View view)
	{
		// The listener is read from the holder at click time, so a listener set after construction
		// still receives clicks.
		if (this.holder.listener != null)
		{
			RowActionListener actionListener = this.holder.listener;
			RowHolder rowHolder = this.holder;
			actionListener.onFirstAction(rowHolder);
		}
	};
}
