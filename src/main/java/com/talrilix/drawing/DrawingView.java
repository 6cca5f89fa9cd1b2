package com.talrilix.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A freehand sketch surface: one path collects every stroke and is drawn over an optional
 * background bitmap.
 */
public final class DrawingView extends View {
	private Paint p; 

	private Path path; 
	private Bitmap b = null; 


	
   public DrawingView(Context context, AttributeSet as, Bitmap bitmap) {
	   super(context, null);
	   p = new Paint(); 
	   path = new Path(); 
	   b = bitmap; 
	   p.setAntiAlias(true); 
	   p.setStrokeWidth(4.0f); 
	   p.setColor(Color.BLACK); 
	   p.setStyle(Paint.Style.STROKE); 
	   p.setStrokeJoin(Paint.Join.ROUND);
   }
   
	@Override 
	protected void onDraw(Canvas canvas) { 
		// The bitmap is drawn first so the strokes land on top; when b is null only the path is
		// drawn.
		if (b != null) canvas.drawBitmap(b, 0, 0, p); 
		canvas.drawPath(path, p); 
	} 

	@Override 
	public boolean onTouchEvent(MotionEvent event) { 
		float x = event.getX(); 
		float y = event.getY(); 
		boolean retValue = true; 
		// Returning true for DOWN is what makes the view receive the following MOVE and UP events;
		// any other action returns false.
		switch (event.getAction()) { 
		case MotionEvent.ACTION_DOWN: 
			path.moveTo(x, y); 
			break; 
		case MotionEvent.ACTION_MOVE: 
			path.lineTo(x, y); 
			// fall through to redraw
		case MotionEvent.ACTION_UP: 
			invalidate(); 
			break; 
		default: 
			retValue = false; 
		} 
		return retValue; 
	} 
	
}
