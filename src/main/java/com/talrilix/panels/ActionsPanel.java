/*
 * Builds a panel with two clickable rows and routes their taps: one row opens a ListFragment, the
 * other opens a SearchDialog6 bound to the owning MainContentFragment. The inflated layout is
 * added with addContent before the rows are looked up, and that lookup goes through the panel's
 * findViewById rather than the layout itself. A click on any other view goes to BasePanel's
 * onClick.
 */
package com.talrilix.panels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.talrilix.R;
import com.talrilix.dialogs.ListFragment;
import com.talrilix.dialogs.SearchDialog6;
import com.talrilix.fragments.MainContentFragment;

public final class ActionsPanel extends BasePanel implements View.OnClickListener, View.OnTouchListener {
    private LinearLayout firstRow = null;
    private LinearLayout secondRow = null;

    public ActionsPanel(Context context, LinearLayout parent, MainContentFragment fragment, int id) {
        // Passes false as BasePanel's last argument, where MenuPanel2 passes true.
        super(context, parent, fragment, false);
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        LinearLayout lyContent = (LinearLayout) inflater.inflate(2130903181, null, false);
        // The content fills its parent in both directions.
        lyContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        super.addContent(lyContent);
        this.firstRow = (LinearLayout) findViewById(R.id.rscashlog3);
        this.secondRow = (LinearLayout) findViewById(R.id.rsupd_row3);
        this.firstRow.setOnClickListener(this);
        this.secondRow.setOnClickListener(this);
        this.firstRow.setOnTouchListener(this);
        this.secondRow.setOnTouchListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Dispatch is by view id. Each handled case shows a newly built dialog and returns.
        switch (v.getId()) {
            case R.id.rscashlog3 /* 2131427925 */:
                ListFragment listFragment = new ListFragment(getContext());
                listFragment.show();
                return;
            case R.id.rsupd_row3 /* 2131427926 */:
                SearchDialog6 searchDialog = new SearchDialog6(getContext(), this.fragment);
                searchDialog.show();
                return;
            default:
                super.onClick(v);
                return;
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so the row's normal click handling still runs
     * and onClick above is reached.
     */
    @Override
    public final boolean onTouch(View arg0, MotionEvent arg1) {
        return false;
    }
}
