/*
 * Shows a centred dialog sized from the display. Each time it is shown, it fills its title and
 * subtitle from the shared UniRequest.product and starts a PrintHistoryLoader that fills a fresh
 * ThreeFieldAdapter list. Views are looked up in the constructor, but data is bound only in
 * onShow, so the product must be set before show() is called.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.adapters.ThreeFieldAdapter;
import com.talrilix.prefs.DebugFlags;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.PrintHistoryLoader;

public final class StoreInfoDialog extends BaseDialog  implements DialogInterface.OnShowListener {

	
	private TextView titleView7 = null;
	private TextView subtitleView = null;
	private ListView listView = null;
	private ThreeFieldAdapter adapter = null;

	public StoreInfoDialog(final Context context, final int color) {
		super(context, R.layout.dlg_store_info);
		super.setWindowGravity(Gravity.CENTER);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
	    int width = size.x;
	    int height = size.y;
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// The window is 340 px narrower than the display and uses the display's full height; for
		// example, a 1280x800 display gives a 940x800 window.
		lp.width = width - 340;
		lp.height = height;
		this.getWindow().setAttributes(lp);
		
        this.titleView7 = (TextView) findViewById(R.id.title_view7);
        this.subtitleView = (TextView) findViewById(R.id.subtitle_view);
        this.listView = (ListView) findViewById(R.id.custom_list);
        setOnShowListener(this);

	}

	@Override
	public final void onShow(final DialogInterface dialog) {
		// DebugFlags.enabled switches the title to the product's alternate name.
		if(DebugFlags.enabled) {
			this.titleView7.setText(UniRequest.product.getAlternateName());
		} else {
			this.titleView7.setText(UniRequest.product.getName());
		}
		this.subtitleView.setText(UniRequest.product.getSubtitle());
		// A new adapter is built on each show, so rows from an earlier showing are not kept when
		// the dialog reopens.
		this.adapter = new ThreeFieldAdapter(this.getContext(), 2131427425, null);
		this.listView.setAdapter(this.adapter);
		PrintHistoryLoader loader = new PrintHistoryLoader(this.getContext(), this.adapter);
		loader.execute();
	}
}
