/*
 * Darkens a touched view's background with a translucent black SRC_ATOP filter on press and clears
 * it on release. Returning false leaves the event unconsumed, so the view's own click handling
 * still runs.
 */
package com.talrilix.dialogs;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

final class TouchHighlightListener implements View.OnTouchListener
{
  TouchHighlightListener(ItemDialog theInner) 
  {
     
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    
      switch (event.getAction())
      {
        case MotionEvent.ACTION_DOWN:
          // The view must have a background drawable, because getBackground() is used without a
          // null check.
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
