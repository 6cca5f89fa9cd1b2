/*
 * Save button of the edit dialog: after validation passes, it copies the form into the dialog's
 * record and hands it to a SaveItemTask with the save mode and checkbox state, then closes the
 * dialog.
 */
package com.talrilix.dialogs;

import android.view.View;

import com.talrilix.model.Article;
import com.talrilix.tasks.SaveItemTask;

final class SaveRecordClickListener implements View.OnClickListener {

    private RecordEditDialog2 dialog;
    SaveRecordClickListener(RecordEditDialog2 dialog) { this.dialog = dialog; }

    @Override
    public final void onClick(View view) {
        // A failed validation leaves the dialog open with the failing fields highlighted.
        if (this.dialog.validateFields()) {

            // A missing record means a new one; saveMode is then still "ADD".
            if (dialog.record == null) {
                dialog.record = new Article();
            }

            dialog.record.setDate(dialog.dateFromView.getText().toString().trim());
            // Spinner choices are stored as position text, so the third entry is saved as "2",
            // matching how populateFields reads them back.
            dialog.record.setSugPeilot(String.valueOf(dialog.typeSpinner.getSelectedItemPosition()));
            dialog.record.setDact(dialog.dateToView.getText().toString().trim());
            dialog.record.setHour(dialog.timeFromView.getText().toString().trim());
            dialog.record.setHact(dialog.timeToView.getText().toString().trim());
            dialog.record.setTeurPgisha(dialog.descriptionField.getText().toString().trim());
            dialog.record.setStatus(String.valueOf(dialog.statusSpinner.getSelectedItemPosition()));

            dialog.record.setLong(dialog.amountField.getText().toString().trim());
            dialog.record.setMikom(dialog.noteField.getText().toString().trim());
            dialog.record.setCikom(dialog.codeField.getText().toString().trim());
            dialog.record.setNachecho(dialog.referenceField.getText().toString().trim());

            SaveItemTask saveTask = new SaveItemTask(dialog.getContext(), dialog.recordAdapter);
            saveTask.setDetails(dialog.record);
            // The checkbox travels as the text "true" or "false", not as a field of the record.
            saveTask.execute(new String[] {dialog.saveMode, dialog.flagCheckBox.isChecked()?"true":"false"});
            // The dialog closes right after the task starts, without waiting for the save result.
            this.dialog.dismiss();
        }
    }
}
