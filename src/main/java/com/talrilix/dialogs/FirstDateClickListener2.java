/*
 * Opens a date picker that writes into the edit dialog's dateFromView; it is shown through the
 * parent fragment's activity, so that fragment must be attached when the view is tapped.
 */
package com.talrilix.dialogs;

import android.view.View;

import com.talrilix.fragments.DateDialogFragment;

final class FirstDateClickListener2 implements View.OnClickListener {

    private RecordEditDialog2 dialog;
    FirstDateClickListener2(RecordEditDialog2 owner) { this.dialog = owner; }

    @Override
    public final void onClick(View view) {
        DateDialogFragment dialogFragment = new DateDialogFragment(false);
        dialogFragment.setTarget(this.dialog.dateFromView, (short) 1);
        dialogFragment.show(this.dialog.parentFragment.getActivity().getFragmentManager(), "datePicker");
    }
}
