/*
 * Opens a date picker that writes into the edit dialog's dateToView; it is shown through the
 * parent fragment's activity, which must be attached when the view is tapped.
 */
package com.talrilix.dialogs;

import android.view.View;

import com.talrilix.fragments.DateDialogFragment;

final class SecondDateClickListener2 implements View.OnClickListener {

    private RecordEditDialog2 dialog;
    SecondDateClickListener2(RecordEditDialog2 dialog) { this.dialog = dialog; }

    @Override
    public final void onClick(View view) {
        DateDialogFragment dialogFragment = new DateDialogFragment(false);
        dialogFragment.setTarget(this.dialog.dateToView, (short) 1);
        dialogFragment.show(this.dialog.parentFragment.getActivity().getFragmentManager(), "datePicker");
    }
}
