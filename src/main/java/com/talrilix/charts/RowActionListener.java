/*
 * Callback for a row's two buttons; each method receives the holder of the clicked row.
 */
package com.talrilix.charts;

public abstract interface RowActionListener
{
	public abstract void onFirstAction(RowHolder holder);

	public abstract void onSecondAction(RowHolder holder);
}
