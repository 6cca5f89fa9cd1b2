/*
 * Turns a layout into a borderless, undimmed window that fills the display, anchored to the bottom
 * right, and wires up a back button and a title that every layout passed in must contain.
 * setContentView, called from the constructor, sets the window flags that deliver outside touches
 * to onTouchEvent. A back press, the back button or a qualifying outside touch sets the cancelled
 * flag and closes the dialog. Subclasses can shrink the window with setWindowSize and show a
 * shared SplashDialog through showLoading and hideLoading.
 */
package com.talrilix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.prefs.AppUtils;

public class BaseDialog extends Dialog implements View.OnClickListener {
	
	private LinearLayout backButton = null;
	private TextView titleView = null;
	private View contentLayout = null;
	public Context context = null;
	private boolean cancelled = false;
	private SplashDialog loadingDialog;

	public BaseDialog(Context context, int layoutResID) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		// Set before setContentView, which reads it to get the window manager.
		this.context = context;
		System.err.println("Open dialog: " + getClass().getName());
		this.setContentView(layoutResID);
	}

	private int dpToPx(int dp) {
		float scale = this.getContext().getResources().getDisplayMetrics().density;
		return Math.round(dp * scale);
	}

	/**
	 * Shrinks the window by margins given in dp. On a 1080×1920 display at density 2.0, margins 68
	 * and 17 give a 944×1886 window. With the bottom-right gravity from setContentView, the 5 dp
	 * offsets (10 px) move it in from the right and bottom edges.
	 */
	public final void setWindowSize(int rightMargin, int bottomMargin) {
		WindowManager.LayoutParams wmlp;
		Display display = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point pt = new Point();
		display.getSize(pt);
		int w = pt.x;
		int h = pt.y;
		wmlp = this.getWindow().getAttributes();
		wmlp.x = dpToPx(5);
		wmlp.y = dpToPx(5);
		this.getWindow().setAttributes(wmlp);
		this.getWindow().setLayout(w - dpToPx(rightMargin), h - dpToPx(bottomMargin));
	}

	public final boolean isCancelled() {
		return this.cancelled;
	}

	/**
	 * Creates the splash once and reuses it until hideLoading dismisses it; calling again while it
	 * is showing does nothing.
	 */
	public void showLoading() {
		if (this.loadingDialog == null) {
			this.loadingDialog = new SplashDialog(this.context);
		}
		if (!this.loadingDialog.isShowing()) {
			this.loadingDialog.show();
		}
	}

	public final void setWindowGravity(int gravity) {
		this.getWindow().setGravity(gravity);
	}

	public void hideLoading() {
		if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
	}

	@Override
	public void dismiss() {
		System.err.println("Dismiss dialog: " + this);
		// Moves focus to the title and hides the keyboard of the view that had focus. When nothing
		// has focus, the exception is caught so the dialog is still dismissed.
		try {
			View focusView = getCurrentFocus();
			focusView.clearFocus();
			this.titleView.requestFocus();
			AppUtils.hideKeyboard(focusView);
		} catch (Exception ex) {
		}
		super.dismiss();
	}

	@Override
	public void onBackPressed() {
		this.cancelled = true;
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backButton:
				// cancelled is set before onBackPressed, so it is already true when that call
				// cancels and closes the dialog.
				this.cancelled = true;
				this.onBackPressed();
				this.dismiss();
				break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		System.err.println("onTouch " + this);
		// ACTION_OUTSIDE arrives only because setContentView sets FLAG_WATCH_OUTSIDE_TOUCH. A
		// touch with y above 0 and x less than the decor view's width closes the dialog and marks
		// it cancelled.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			if (event.getY() > 0 && event.getX() < this.getWindow().getDecorView().getWidth()) {
				this.dismiss();
				this.onBackPressed();
			}
		}	
		return super.onTouchEvent(event);
	}

	@Override
	public void setContentView(int layoutResID) {
		WindowManager.LayoutParams wmlp;
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		// Not touch-modal, so touches outside the window also reach the windows behind it.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		this.setCanceledOnTouchOutside(true);
		super.setContentView(layoutResID);
		this.contentLayout = (LinearLayout)this.findViewById(R.id.content_layout);
		if (this.contentLayout != null) {
			this.contentLayout.setFocusableInTouchMode(false);
			this.contentLayout.setClickable(false);
		}
		Display display = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point pt = new Point();
		display.getSize(pt);
		int w = pt.x;
		int h = pt.y;
		wmlp = this.getWindow().getAttributes();
		wmlp.x = 0;
		this.getWindow().setAttributes(wmlp);
		this.getWindow().setGravity(Gravity.BOTTOM|Gravity.RIGHT);
		this.getWindow().setDimAmount(0.0f);
		this.getWindow().setLayout(w, h);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.getWindow().setWindowAnimations(R.style.DialogAnimation);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.backButton = (LinearLayout)this.findViewById(R.id.backButton);
		this.titleView = (TextView)this.findViewById(R.id.titleView);
		this.backButton.setOnClickListener(this);
		try {
			View focusView = getCurrentFocus();
			focusView.clearFocus();
			this.titleView.requestFocus();
			AppUtils.hideKeyboard(focusView);
		} catch (Exception ex) {
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		this.titleView.setText(title);
	}
}
