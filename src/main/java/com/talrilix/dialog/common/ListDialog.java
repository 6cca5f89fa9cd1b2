/*
 * Shows a centered dialog listing summary rows for the product held on UniRequest. The constructor
 * sizes the window from the display. onShow fills the title and subtitle and starts a SummaryTask
 * that fills a new DetailRowAdapter.
 */
package com.talrilix.dialog.common;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.adapters.DetailRowAdapter;
import com.talrilix.dialogs.BaseDialog;
import com.talrilix.prefs.DebugFlags;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.SummaryTask;

public final class ListDialog extends BaseDialog implements DialogInterface.OnShowListener {

    private TextView titleText = null;
    private TextView subtitleText = null;
    private ListView listView = null;
    private DetailRowAdapter adapter = null;

    public ListDialog(Context context, int resourceId) {
        super(context, 2130903119);

        super.setWindowGravity(Gravity.CENTER);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        int height = size.y;

        final WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Width is the screen width minus 340 pixels and height is the full screen height, so a
        // 1280 by 800 display gives a 940 by 800 window.
        params.width = width - 340;
        params.height = height;

        this.getWindow().setAttributes(params);

        titleText = (TextView) this.findViewById(2131427459);
        subtitleText = (TextView) this.findViewById(2131427395);
        listView = (ListView) this.findViewById(R.id.list);

        setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface arg0) {
        // With DebugFlags enabled the title shows the product's alternate name. UniRequest.product
        // must be set before the dialog is shown.
        if (DebugFlags.enabled) {
            titleText.setText(UniRequest.product.getAlternateName());
        } else {
            titleText.setText(UniRequest.product.getName());
        }
        subtitleText.setText(UniRequest.product.getSubtitle());

        // A new adapter is made on each show, so the list is rebuilt every time.
        adapter = new DetailRowAdapter(getContext(), R.id.code, null);
        listView.setAdapter(adapter);

        SummaryTask r = new SummaryTask(getContext(), adapter);
        r.execute();
    }
}
