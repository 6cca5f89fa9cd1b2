/*
 * Edit form for one record from a TextListAdapter2 list. The constructor finds the views, fills
 * two spinners from string arrays and attaches picker, save and previous/next listeners that read
 * and write this dialog's package-private fields. When a record is given, loadRecord starts an
 * ItemDetailsTask that fetches its details and switches the save mode to Update; populateFields
 * writes fetched details into the views. Before saving, SaveRecordClickListener calls
 * validateFields, which marks each empty required field with an error background and reports
 * whether all passed.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.adapters.TextListAdapter2;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.model.Article;
import com.talrilix.tasks.ItemDetailsTask;

public final  class RecordEditDialog2 extends BaseDialog {
    TextView dateFromView = null;
    Spinner typeSpinner = null;
    TextView dateToView = null;
    TextView timeFromView = null;
    TextView timeToView = null;
    EditText descriptionField = null;
    Spinner statusSpinner = null;
    EditText amountField = null;
    EditText noteField = null;
    CheckBox flagCheckBox = null;
    EditText codeField = null;
    EditText referenceField = null;
    private TextView hintLabel1 = null;
    private TextView hintLabel2 = null;
    private Button prevButton, nextButton;

    /**
     * Row index of the shown record in recordAdapter; the previous and next listeners change it
     * before calling loadRecord.
     */
    int position = 0;
    TextListAdapter2 recordAdapter = null;
    private Button okButton = null;
    Article record = null;
    /**
     * Sent to SaveItemTask as the first argument; stays "ADD" unless loadRecord receives a
     * non-null record, which sets "Update".
     */
    String saveMode = "ADD";
    /**
     * Supplies the activity whose fragment manager shows the date and time pickers.
     */
    MainContentFragment parentFragment = null;

    /**
     * The theme argument is not read here; position must index adapter for previous and next to
     * step from the right row.
     */
    public RecordEditDialog2(Context context, int theme, Article item, MainContentFragment fmt, TextListAdapter2 adapter, int position) {
        super(context, R.layout.dialog_docs);
        super.setWindowGravity(85);
        super.setWindowSize(120, 54);

        this.recordAdapter = adapter;
        this.record = item;
        this.parentFragment = fmt;
        this.position = position;

        this.setTitle(getContext().getString(R.string.docs));

        // The views must be looked up before any listener or loadRecord touches them, since all of
        // them start as null.
        prevButton = findViewById(R.id.prevBtn);
        nextButton = findViewById(R.id.nextBtn);

        dateFromView = findViewById(R.id.doc_field_tv_1);
        typeSpinner = findViewById(R.id.doc_field_spinner_1);
        dateToView = findViewById(R.id.doc_date_tv_2);
        timeFromView = findViewById(R.id.doc_field_tv_2);
        timeToView = findViewById(R.id.doc_field_tv_3);
        descriptionField = findViewById(R.id.doc_field_et_3);
        statusSpinner = findViewById(R.id.doc_field_spinner_2);
        amountField = findViewById(R.id.doc_field_et_5);
        noteField = findViewById(R.id.doc_field_et_4);
        flagCheckBox = findViewById(R.id.doc_field_cb_1);
        codeField = findViewById(R.id.doc_field_et_6);
        referenceField = findViewById(R.id.doc_date_tv_4);
        okButton = findViewById(R.id.docsOK);

        hintLabel1 = findViewById(R.id.doc_field_icon_1);
        hintLabel2 = findViewById(R.id.doc_date_tv_3);
        // Both labels start hidden; nothing in this class shows them again.
        hintLabel1.setVisibility(View.INVISIBLE);
        hintLabel2.setVisibility(View.INVISIBLE);

        // Spinner positions map straight to the stored codes: populateFields selects the parsed
        // number as a position and the save listener stores the position back as text.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(context,  R.layout.docs_spinner_item, this.getContext().getResources().getStringArray(R.array.meeting_type));
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.typeSpinner.setAdapter(adapter1);

        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(context, R.layout.docs_spinner_item, this.getContext().getResources().getStringArray(R.array.meeting_status));
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.statusSpinner.setAdapter(adapter2);

        // Each of the four date and time views opens a picker that writes back into one of these
        // views.
        dateFromView.setOnClickListener(new FirstDateClickListener2(this));
        timeToView.setOnClickListener(new FirstTimeClickListener2(this));
        timeFromView.setOnClickListener(new SecondTimeClickListener2(this));
        dateToView.setOnClickListener(new SecondDateClickListener2(this));
        okButton.setOnClickListener(new SaveRecordClickListener(this));

        // Both listeners share the adapter passed in, which also becomes recordAdapter.
        prevButton.setOnClickListener(new PreviousEditRecordListener(this, context, adapter));
        nextButton.setOnClickListener(new NextEditRecordListener(this, adapter, context));

        // With a null record nothing is fetched and the form stays empty in ADD mode.
        this.loadRecord(this.record);
    }

    /**
     * Fetches details asynchronously by the record's getPgishaCode value instead of showing the
     * given item directly; a null item leaves the form and save mode untouched.
     */
    void loadRecord(Article item) {
        if (item != null) {
            new ItemDetailsTask(getContext(), this).execute(new String[] {item.getPgishaCode()});
            this.saveMode = "Update";
        }
    }

    /**
     * Replaces record with the fetched details, so a later save updates this object.
     */
    public final void populateFields(Article details) {
        this.record = details;

        this.dateFromView.setText(this.record.getDate());
        // Both spinner codes must be integer strings within the spinner's range; "2" selects the
        // third entry.
        this.typeSpinner.setSelection(Integer.parseInt(this.record.getSugPeilot()));
        this.dateToView.setText(this.record.getDact());
        this.timeFromView.setText(this.record.getHour());
        this.timeToView.setText(this.record.getHact());
        this.descriptionField.setText(this.record.getTeurPgisha());
        this.statusSpinner.setSelection(Integer.parseInt(this.record.getStatus()));
        // The amount is parsed as a double and shown with no decimals, so "12.6" shows as "13".
        this.amountField.setText(String.format("%.0f", Double.parseDouble(this.record.getLong())));
        this.noteField.setText(this.record.getMikom());
        this.codeField.setText(this.record.getCikom());
        this.referenceField.setText(this.record.getNachecho());
    }

    /**
     * Returns true only when every checked field passes; description, note, code and reference
     * fields are never checked.
     */
    public final boolean validateFields() {
        boolean valid = true;

        // Resets every checked view to the normal background first, so errors from an earlier
        // attempt disappear once fixed.
        this.dateFromView.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.edit_text_background));
        this.typeSpinner.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.edit_text_background));
        this.dateToView.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.edit_text_background));
        this.timeFromView.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.edit_text_background));
        this.timeToView.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.edit_text_background));
        this.statusSpinner.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.edit_text_background));
        this.amountField.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.edit_text_background));

        // Position 0 of either spinner counts as no choice and fails validation.
        if (this.typeSpinner.getSelectedItemPosition() == 0) {
            valid = false;
            typeSpinner.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.edit_text_error_background));
        }

        if (this.statusSpinner.getSelectedItemPosition() == 0) {
            valid = false;
            statusSpinner.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.edit_text_error_background));
        }

        // Each check runs on its own instead of returning early, so all failing fields are
        // highlighted in one pass.
        if (this.dateFromView.getText().toString().trim().isEmpty()) {
            valid = false;
            dateFromView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.edit_text_error_background));
        }

        if (this.dateToView.getText().toString().trim().isEmpty()) {
            valid = false;
            dateToView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.edit_text_error_background));
        }

        if (this.timeFromView.getText().toString().trim().isEmpty()) {
            valid = false;
            this.timeFromView.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.edit_text_error_background));
        }

        if (this.timeToView.getText().toString().trim().isEmpty()) {
            valid = false;
            this.timeToView.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.edit_text_error_background));
        }
        if (this.amountField.getText().toString().trim().isEmpty()) {
            valid = false;
            this.amountField.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.edit_text_error_background));
        }

        // True only if no check above cleared the flag.
        return valid;
    }
}
