/*
 * Opens a time picker that writes into the edit dialog's timeToView, shown through the fragment
 * manager of the parent fragment's activity, which must be attached at tap time.
 */
package com.talrilix.dialogs;

import android.view.View;

import com.talrilix.fragments.TimeDialogFragment;

final class FirstTimeClickListener2 implements View.OnClickListener {

    private RecordEditDialog2 dialog;
    FirstTimeClickListener2(RecordEditDialog2 dialog) { this.dialog = dialog; }

    @Override
    public final void onClick(View view) {
        TimeDialogFragment dialogFragment = new TimeDialogFragment();
        dialogFragment.setTarget(this.dialog.timeToView);
        dialogFragment.show(this.dialog.parentFragment.getActivity().getFragmentManager(), "timePicker");
    }
}
