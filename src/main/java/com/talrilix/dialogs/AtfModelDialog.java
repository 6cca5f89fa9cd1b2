/*
 * Edits three choices in a dialog and returns them through a MapCallback: an archive switch, a
 * procurements switch, and a balance model shown as text with its id. Tapping the model field
 * opens a DetailSearchDialog. When that dialog is dismissed, onDismiss copies the selected item's
 * name and code into the field and modelId. Submit packs both switches, the text and modelId into
 * a HashMap, passes it to the callback, and closes. Closing by back or by cancel never calls the
 * callback.
 */
package com.talrilix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.talrilix.R;
import com.talrilix.callbacks.MapCallback;

import java.util.HashMap;

public final class AtfModelDialog extends Dialog implements DialogInterface.OnShowListener, View.OnClickListener, DialogInterface.OnDismissListener {

    private Switch archiveSwitch = null;
    private MapCallback callback = null;
    private Button clearButton = null;
    private LinearLayout container = null;
    private EditText modelEdit = null;
    /**
     * Id of the chosen balance model. It starts as the constructor's balanceModelId, changes only
     * when a search selection arrives or on clear, and goes to the callback as "balance_model_id".
     */
    private long modelId;
    private Switch procurementsSwitch = null;
    private Button saveButton = null;

    public AtfModelDialog(Context context, MapCallback cb, boolean archive, boolean procurements, String placeholderText, long balanceModelId) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        // The animation style is set on the window attributes before the content view is inflated.
        getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
        setContentView(2130903066);
        setCancelable(true);
        getWindow().setSoftInputMode(34);
        this.container = ((LinearLayout) findViewById(2131427473));
        this.saveButton = ((Button) findViewById(2131427448));
        this.clearButton = ((Button) findViewById(2131427475));
        this.modelEdit = ((EditText) findViewById(2131427474));
        // The model text and modelId are set separately, so a caller can pass text that does not
        // match the id.
        this.modelEdit.setText(placeholderText);
        this.modelId = balanceModelId;
        this.archiveSwitch = ((Switch) findViewById(2131427476));
        this.procurementsSwitch = ((Switch) findViewById(2131427477));
        this.archiveSwitch.setChecked(archive);
        this.procurementsSwitch.setChecked(procurements);
        // This dialog is the click listener for the container, both buttons and the model field.
        // Clicks are told apart by view id in onClick.
        this.container.setOnClickListener(this);
        setOnShowListener(this);
        this.saveButton.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        this.modelEdit.setOnClickListener(this);
        this.callback = cb;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed in the cases fall to default and do nothing.
        switch (v.getId()) {
            // back closes the dialog without calling back.
            case R.id.back:
                dismiss();
                return;
            case R.id.balance_model:
                // The new dialog reports back through onDismiss below. A dismiss with no selection
                // leaves the current text and id unchanged.
                DetailSearchDialog searchDialog = new DetailSearchDialog(getContext());
                searchDialog.setOnDismissListener(this);
                searchDialog.show();
                return;
            case R.id.clear_balance_model:
                // Both the text and modelId are cleared, so no model is returned on save.
                modelEdit.setText("");
                modelId = 0L;
                return;
            case R.id.submit:
                // Keys are "archive" and "procurements" as Booleans, "balance_model" as the
                // current text and "balance_model_id" as a Long. The callback runs before dismiss.
                HashMap result = new HashMap();
                result.put("archive", Boolean.valueOf(archiveSwitch.isChecked()));
                result.put("procurements", Boolean.valueOf(procurementsSwitch.isChecked()));
                result.put("balance_model", modelEdit.getText().toString());
                result.put("balance_model_id", Long.valueOf(modelId));
                Log.w("atf_model", modelEdit.getText().toString());
                callback.onResult(result);
                dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    public void onDismiss(DialogInterface di) {
        // Only a DetailSearchDialog with a non-null selection changes state. Any other dismissed
        // dialog is ignored.
        if ((di instanceof DetailSearchDialog)) {
            DetailSearchDialog searchDialog = (DetailSearchDialog) di;
            if (searchDialog.getSelected() != null) {
                modelEdit.setText(searchDialog.getSelected().getName());
                modelId = searchDialog.getSelected().getCode();
            }
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }
}
