/*
 * Darkens the touched view's background with a translucent black filter while a finger is down and
 * removes it on release or cancel. The dialog passed in is ignored.
 */
package com.talrilix.dialogs;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

final class ToggleButtonTouchListenerAlt implements View.OnTouchListener
{

	ToggleButtonTouchListenerAlt(YearChartDialog dialog)
	{
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		
			Drawable d = v.getBackground();
		
			d.setColorFilter(Color.parseColor("#66000000"), PorterDuff.Mode.SRC_ATOP);
		
			v.invalidate();
			
			break;
		
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		
			Drawable d2 = v.getBackground();
		
			d2.clearColorFilter();
		
			v.invalidate();
			
			break;
		
		default:
		    break;
		}
		
		// False lets the touch continue to the view, so a tap still reaches its click listener.
		return false;
	}
	
}
