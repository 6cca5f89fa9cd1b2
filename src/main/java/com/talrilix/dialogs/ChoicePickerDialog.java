/*
 * Shows a drawing pad seeded with the given bitmap and hands the drawing back through the static
 * result field, which every instance shares. Apply copies the current drawing into the preview and
 * result. Confirm does the same and dismisses, clear swaps in a blank pad, and the in_left_button
 * case sets result to null before dismissing.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.talrilix.R;
import com.talrilix.drawing.DrawingView;

/**
 * Dialog with a drawing pad; the drawn image is kept in result.
 */
public	 final	 class	 ChoicePickerDialog	 extends	 BaseDialog	 implements	 DialogInterface.OnShowListener {

	public ChoicePickerDialog(Context context, Bitmap mask) {
		super(context, R.layout.choice_picker2);
		super.setWindowSize(120, 54);
		result = mask;
		container = (LinearLayout) findViewById(R.id.drawingContainer);
		clearButton = (Button) findViewById(R.id.clearButton);
		applyButton = (Button) findViewById(R.id.applyButton);
		confirmButton = (Button) findViewById(R.id.in_left_button2);
		previewImage = (ImageView) findViewById(R.id.previewImage);
		drawingView = new DrawingView(getContext(), null, mask);
		drawingView.setBackgroundColor(Color.WHITE);
		container.addView(drawingView);

		clearButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		this.setOnShowListener(this);
	}

	private LinearLayout container = null;
	private Button confirmButton = null;
	private Button clearButton = null;
	private Button applyButton = null;
	private DrawingView drawingView = null;
	private ImageView previewImage = null;

	/**
	 * Static, so it outlives the dialog and keeps the last saved or cleared image until another
	 * dialog changes it. It starts as the mask passed in.
	 */
	public static Bitmap result = null;

	/**
	 * @return the result
	 */
	public static Bitmap getResult() {
		return result;
	}


	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.clearButton:
			// A fresh DrawingView without the mask replaces the old one, so clearing also drops
			// the starting image.
			container.removeAllViews();
			drawingView = new DrawingView(getContext(),
					null, null);
			drawingView.setBackgroundColor(Color.WHITE);
			container.addView(drawingView);
			break;
		case R.id.in_left_button2:			
			drawingView.setDrawingCacheEnabled(true);
			result = drawingView.getDrawingCache();
			// The cache bitmap belongs to the view and is dropped once caching is turned off
			// below, so a copy keeps result valid after that.
			result = result.copy(result.getConfig(), result.isMutable());
			drawingView.setDrawingCacheEnabled(false);
			dismiss();
			break;
		case R.id.in_left_button:
			result = null;
			dismiss();
			break;
		case R.id.applyButton:	
			drawingView.setDrawingCacheEnabled(true);
			result = drawingView.getDrawingCache();
			result = result.copy(result.getConfig(), result.isMutable());
			previewImage.invalidate();
			previewImage.setImageBitmap(result);
			drawingView.setDrawingCacheEnabled(false);
			break;		
		default: break;
		}
		super.onClick(v);
	}

	@Override
	public final void onShow(DialogInterface dia) {
	}

}
