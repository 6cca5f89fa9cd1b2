/*
 * Builds a dialog shell from the base_search_list layout with a title, a close button, a search
 * field and a result list, placed near the top of the screen. Subclasses reuse the protected
 * searchView and listView and fill the list themselves.
 */
package com.talrilix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.talrilix.R;

public class BaseListDialog2 extends Dialog implements View.OnClickListener {

	public BaseListDialog2(Context context) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		this.context = context;
		window = getWindow();
		// The layout must be set before the findViewById calls below can find any of these views.
		setContentView(R.layout.base_search_list);
		window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.getAttributes().windowAnimations = R.style.DialogAnimation;
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int dHeight = size.y;
		// Edits the window's attributes object in place: on a display 1920 pixels high the dialog
		// is 1820 pixels tall, pinned to the top and 20 pixels down.
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.x = 0;
		p.gravity = Gravity.TOP;
		p.height = dHeight - 100;
		p.y = 20;
		this.setCancelable(true);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		closeLayout = (LinearLayout) findViewById(R.id.in_left_button);
		titleView = (TextView) findViewById(R.id.in_dialog_title);
		listView = (ListView) findViewById(R.id.list_result);
		searchView = (SearchView) findViewById(R.id.basic_search);

		// A subclass that overrides onClick receives this click instead, since the call is
		// dispatched to the actual object.
		closeLayout.setOnClickListener(this);
	}

	/**
	 * Field initializers run right after super() and before the constructor body, so these nulls
	 * don't undo the constructor's assignments.
	 */
	protected Context context = null;
	private TextView titleView = null;
	private LinearLayout closeLayout = null;
	private Window window = null;
	protected SearchView searchView = null;
	protected ListView listView;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.in_left_button:
			this.dismiss();
			break;
		default: break;
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}
}
