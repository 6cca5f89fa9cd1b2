/*
 * Builds a menu panel of six item rows and two further rows, each opening its own dialog on click;
 * several of these dialogs are bound to the owning MainContentFragment. Access comes from static
 * UniRequest state. Unless modeFlag is 2, each of the first five items whose flagGrid[0][n] entry
 * is false is disabled together with every view nested inside it. The sixth item and the two
 * further rows are not disabled here. Clicks on views whose ids are not in the switch fall through
 * to BasePanel's onClick.
 */
package com.talrilix.panels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrilix.R;
import com.talrilix.dialog.common.PeriodSummaryDialog;
import com.talrilix.dialog.common.SalesListDialog;
import com.talrilix.dialog.common.ItemsDialog;
import com.talrilix.dialogs.ItemListDialog;
import com.talrilix.dialogs.ItemListDialog2;
import com.talrilix.dialogs.RecordListDialog;
import com.talrilix.dialogs.RecordSearchDialog;
import com.talrilix.dialogs.SearchDialog4;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.prefs.UniRequest;

public final class MenuPanel2 extends BasePanel implements View.OnClickListener, View.OnTouchListener {
    private LinearLayout firstItem = null;
    private LinearLayout secondItem = null;
    private LinearLayout thirdItem = null;
    private LinearLayout fourthItem = null;
    private LinearLayout fifthItem = null;
    private LinearLayout sixthItem = null;
    private View aboutRow = null;
    private View feedbackRow = null;

    public MenuPanel2(Context context, LinearLayout parent, MainContentFragment fragment, int id) {
        super(context, parent, fragment, true);
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        LinearLayout lyContent = (LinearLayout) inflater.inflate(2130903179, null, false);
        lyContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        super.addContent(lyContent);
        this.firstItem = (LinearLayout) findViewById(R.id.rwcach2);
        this.secondItem = (LinearLayout) findViewById(R.id.rsupd_row2);
        this.thirdItem = (LinearLayout) findViewById(R.id.rscashlog2);
        this.fourthItem = (LinearLayout) findViewById(R.id.rstarko2);
        this.fifthItem = (LinearLayout) findViewById(R.id.rscach2);
        this.sixthItem = (LinearLayout) findViewById(R.id.rsmin2);
        this.aboutRow = findViewById(R.id.rsdate_row);
        this.feedbackRow = findViewById(R.id.rsfeedback_row);
        this.firstItem.setOnClickListener(this);
        this.secondItem.setOnClickListener(this);
        this.thirdItem.setOnClickListener(this);
        this.fourthItem.setOnClickListener(this);
        this.fifthItem.setOnClickListener(this);
        this.sixthItem.setOnClickListener(this);
        this.aboutRow.setOnClickListener(this);
        this.feedbackRow.setOnClickListener(this);
        // A modeFlag of 2 skips every check, so all rows stay enabled. For any other value, column
        // n of row 0 governs the nth item: for example, flagGrid[0][3] being false disables
        // thirdItem. Column 0 and the sixth item are never checked.
        if (UniRequest.modeFlag != 2) {
            if (!UniRequest.flagGrid[0][1]) {
                // A disabled view does not perform clicks, so onClick is not reached for this row.
                this.firstItem.setEnabled(false);
                // Disabling only the row would leave its children enabled. This call sets the same
                // state on every descendant.
                setChildrenEnabled(false, this.firstItem);
            }
            if (!UniRequest.flagGrid[0][2]) {
                this.secondItem.setEnabled(false);
                setChildrenEnabled(false, this.secondItem);
            }
            if (!UniRequest.flagGrid[0][3]) {
                this.thirdItem.setEnabled(false);
                setChildrenEnabled(false, this.thirdItem);
            }
            if (!UniRequest.flagGrid[0][4]) {
                this.fourthItem.setEnabled(false);
                setChildrenEnabled(false, this.fourthItem);
            }
            if (!UniRequest.flagGrid[0][5]) {
                this.fifthItem.setEnabled(false);
                setChildrenEnabled(false, this.fifthItem);
            }
        }
    }

    /**
     * Depth-first walk. It sets the state on each direct child and recurses into any child that is
     * itself a ViewGroup, so descendants at every depth change. The group passed in is not changed
     * itself, which is why callers disable it first. A group with no children does nothing.
     */
    private void setChildrenEnabled(boolean enabled, ViewGroup viewGroup) {
        for (int idx = 0; idx < viewGroup.getChildCount(); idx++) {
            View child = viewGroup.getChildAt(idx);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setChildrenEnabled(enabled, (ViewGroup) child);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Cases match by id, not by their order here. Every tap builds and shows a new dialog
        // instance. The dialogs that receive this.fragment are the item list, record list,
        // SearchDialog4 and record search dialogs.
        switch (v.getId()) {
            case R.id.rsupd_row2 /* 2131427916 */:
                new ItemListDialog(getContext(), 2130903071, this.fragment).show();
                return;
            case R.id.rstarko2 /* 2131427918 */:
                ItemsDialog itemsListDialog = new ItemsDialog(getContext(), 2130903120);
                itemsListDialog.show();
                return;
            case R.id.rscashlog2 /* 2131427917 */:
                new ItemListDialog2(getContext(), 2130903127).show();
                return;
            case R.id.rwcach2 /* 2131427915 */:
                new RecordListDialog(getContext(), 2130903077, this.fragment).show();
                return;
            case R.id.rscach2 /* 2131427920 */:
                SearchDialog4 dialogSearchList = new SearchDialog4(getContext(), 2130903062, this.fragment);
                dialogSearchList.show();
                return;
            case R.id.rsmin2 /* 2131427921 */:
                new RecordSearchDialog(getContext(), 2130903112, this.fragment).show();
                return;
            case R.id.rsdate_row /* 2131427923 */:
                PeriodSummaryDialog dialogPeriodSummary = new PeriodSummaryDialog(getContext());
                dialogPeriodSummary.show();
                return;
            case R.id.rsfeedback_row /* 2131427924 */:
                SalesListDialog dialogPeriodSales = new SalesListDialog(getContext(), null);
                dialogPeriodSales.show();
                return;
            default:
                super.onClick(v);
                return;
        }
    }

    /**
     * Always returns false, so a touch is never consumed. The constructor registers no touch
     * listener.
     */
    @Override
    public final boolean onTouch(View arg0, MotionEvent arg1) {
        return false;
    }
}
