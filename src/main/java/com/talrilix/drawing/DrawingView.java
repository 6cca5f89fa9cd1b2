/*
 * Lets the user draw freehand strokes over an optional bitmap. Touch events add points to one Path
 * and ask for a redraw, and onDraw paints the bitmap and then the path with one black, 4-pixel,
 * round-joined stroke paint.
 */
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

public final class DrawingView extends View {
	private Paint paint; 

	private Path path; 
	private Bitmap background = null; 


	
   public DrawingView(Context context, AttributeSet as, Bitmap bitmap) {
	   super(context, null);
	   paint = new Paint(); 
	   path = new Path(); 
	   background = bitmap; 
	   paint.setAntiAlias(true); 
	   paint.setStrokeWidth(4.0f); 
	   paint.setColor(Color.BLACK); 
	   // STROKE style makes drawPath trace the line rather than fill the area the path encloses.
	   paint.setStyle(Paint.Style.STROKE); 
	   paint.setStrokeJoin(Paint.Join.ROUND);
   }
   
	@Override 
	protected void onDraw(Canvas canvas) { 
		// The bitmap is drawn first so the strokes land on top; when background is null only the
		// path is drawn.
		if (background != null) canvas.drawBitmap(background, 0, 0, paint); 
		canvas.drawPath(path, paint); 
	} 

	@Override 
	public boolean onTouchEvent(MotionEvent event) { 
		float x = event.getX(); 
		float y = event.getY(); 
		boolean retValue = true; 
		switch (event.getAction()) { 
		// Returning true for ACTION_DOWN makes the view receive the MOVE and UP events of the same
		// gesture; each down starts a new subpath, so earlier strokes stay in the path.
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
