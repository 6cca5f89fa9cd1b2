/*
 * On press, tints the touched view's background with translucent black using SRC_ATOP, and on
 * release clears the tint. It returns false, so the view's own click handling still runs.
 */
package com.talrilix.dialogs;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

final class TouchHighlightListenerAlt implements View.OnTouchListener
{
  TouchHighlightListenerAlt(ItemDialog theInner) 
  {
     
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction())
    {
      case MotionEvent.ACTION_DOWN:
        // Requires a non-null background drawable, since getBackground() is used directly.
        view.getBackground().setColorFilter(Color.parseColor("#66000000"), PorterDuff.Mode.SRC_ATOP);
        view.invalidate();
        break;
      case MotionEvent.ACTION_UP:
        view.getBackground().clearColorFilter();
        view.invalidate();
      case MotionEvent.ACTION_MOVE:
      case MotionEvent.ACTION_CANCEL:
    }
    return false;
  }
}
