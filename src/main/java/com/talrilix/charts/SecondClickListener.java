/*
 * Forwards a click on a row's second button to the holder's RowActionListener through
 * onSecondAction, and ignores the click while no listener is set.
 */
package com.talrilix.charts;

import android.view.View;

final class SecondClickListener implements View.OnClickListener
{
  private RowHolder holder;
  
  
  SecondClickListener(RowHolder theInner)
  {
    holder = theInner;
  }

  @Override
  public final void onClick(View view)
  {
    if (holder.listener != null)
    {
      RowActionListener actionListener = holder.listener;
      RowHolder rowHolder = holder;
      actionListener.onSecondAction(rowHolder);
    }
  }
}
