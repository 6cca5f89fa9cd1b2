/*
 * Edits one Article through a form dialog and hands the result to SaveItemTask. The constructor
 * binds every view and fills both spinners from string arrays. It wires pickers to the date and
 * time text fields and a customer search to the bank field. Last, when an Article was passed in,
 * it starts ItemDetailsTask with this dialog and switches the action from "ADD" to "Update".
 * Saving first validates the form, then copies each field into the held Article and starts the
 * save task with the action and the recurring flag. The fields entry, action and customer carry
 * state between these steps.
 */
package com.talrilix.dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.adapters.ContactListAdapter;
import com.talrilix.fragments.DateDialogFragment;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.fragments.TimeDialogFragment;
import com.talrilix.model.Article;
import com.talrilix.model.Customer2;
import com.talrilix.tasks.ItemDetailsTask;
import com.talrilix.tasks.SaveItemTask;

/**
 * Add or edit form for a Article. Saving runs SaveItemTask against entryAdapter and closes the
 * dialog.
 */
public final class EntryFormDialog extends BaseDialog implements View.OnClickListener {

	TextView startDateField;
	TextView endDateField;
	TextView startTimeField;
	TextView nameField;
	Spinner typeSpinner;
	EditText noteField;
	Spinner statusSpinner;
	EditText codeField;
	EditText referenceField;
	CheckBox recurringBox;
	EditText descriptionField;
    EditText remarksField;
	private LinearLayout dateRow;
	private LinearLayout timeRow;
    TextView bankField;
	private Button saveButton;
	private Button cancelButton;
	private Button secondaryButton;
    /**
     * Passed to the save and details tasks and to the listeners of the cancel and secondary
     * buttons.
     */
    ContactListAdapter entryAdapter;
    int entryType;
	Article entry;
	/**
	 * "ADD" for a new Article and "Update" once loadItem has been given one. Sent as the first
	 * argument of the save task.
	 */
	String action;
	MainContentFragment fragment;
	/**
	 * Set only by the customer picker. Null means no customer was chosen in this form, and save
	 * then leaves the entry's customer code alone.
	 */
	Customer2 customer;

	public EntryFormDialog(Context context, int theme,
						   final Article entry, final MainContentFragment fragment, ContactListAdapter entryAdapter, int entryType) {

		super(context, R.layout.dialog_task);

		super.setWindowGravity(Gravity.BOTTOM | Gravity.RIGHT);
		super.setWindowSize(68, 54);

		cancelButton = null;
		secondaryButton = null;
		nameField = null;
		typeSpinner = null;
		startDateField = null;
		endDateField = null;
        startTimeField = null;
		statusSpinner = null;
        codeField = null;
        referenceField = null;
        recurringBox = null;
        descriptionField = null;
        remarksField = null;
        this.dateRow = null;
        this.timeRow = null;
        bankField = null;
		saveButton = null;
		this.entryAdapter = entryAdapter;

        this.action = "ADD";
		this.entry = null;

		this.entry = entry;

		this.fragment = fragment;

        this.entryType = entryType;

        setTitle(getContext().getString(R.string.add_task));

        cancelButton = (Button) findViewById(R.id.cancel_button);
        secondaryButton = (Button) findViewById(R.id.secondary_submit_button);

        nameField = (TextView) findViewById(R.id.name_field);
        typeSpinner = (Spinner) findViewById(R.id.task_type_spinner);
        startDateField = (TextView) findViewById(R.id.start_date_field);
        endDateField = (TextView) findViewById(R.id.end_date_field);
        startTimeField = (TextView) findViewById(R.id.start_time_field);
        noteField = (EditText) findViewById(R.id.name_header_field);
        statusSpinner = (Spinner) findViewById(R.id.task_status_spinner);
        codeField = (EditText) findViewById(R.id.order_code_field);
        referenceField = (EditText) findViewById(R.id.task_reference_field);
        recurringBox = (CheckBox) findViewById(R.id.recurring_field);
        descriptionField = (EditText) findViewById(R.id.name_text_field);
        remarksField = (EditText) findViewById(R.id.task_remarks_field);
        this.dateRow = (LinearLayout) findViewById(R.id.task_date_row);
        this.timeRow = (LinearLayout) findViewById(R.id.task_time_row);
        bankField = (TextView) findViewById(R.id.bank_picker);

        // Both rows start out visible. fillForm hides them when it fills in an existing Article.
        this.dateRow.setVisibility(View.VISIBLE);
        this.timeRow.setVisibility(View.VISIBLE);

        bankField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerSearchDialog dialog = new CustomerSearchDialog(getContext());
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The listener receives a plain DialogInterface, so the instanceof check
                        // guards the cast.
                        if (dialog instanceof CustomerSearchDialog) {
                            Customer2 customer = ((CustomerSearchDialog) dialog).getSelectedItem();
                            // A dismiss with no selection leaves both the field text and the kept
                            // customer unchanged.
                            if (customer != null) {
                                bankField.setText(customer.getName());
                                // Kept by this form, which is where save reads it.
                                EntryFormDialog.this.customer = customer;
                            }
                        }
                    }
                });
                dialog.show();
            }
        });

		saveButton = (Button) findViewById(R.id.submit_button);

        // Each spinner position maps to an array entry. validate treats position 0 as nothing
        // chosen.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				context, R.layout.custom_spinner,
				getContext().getResources().getStringArray(R.array.meeting_type));
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.typeSpinner.setAdapter(dataAdapter);

        // The same local variable is reused for the status spinner's adapter.
        dataAdapter = new ArrayAdapter<String>(
				context, R.layout.custom_spinner,
				getContext().getResources().getStringArray(R.array.meeting_status));
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.statusSpinner.setAdapter(dataAdapter);

		this.nameField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// nameField opens a date picker that writes back into nameField. All four picker
				// handlers use fragment's activity to get a fragment manager, so fragment must be
				// attached to an activity when one of these fields is clicked.
				DialogFragment picker = new DateDialogFragment(false);
				((DateDialogFragment) picker).setTarget(nameField, (short) 1);
				picker.show(fragment.getActivity().getFragmentManager(),
						"datePicker");
			}
		});

		this.startTimeField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFragment picker = new TimeDialogFragment();
				((TimeDialogFragment) picker).setTarget(startTimeField);
				picker.show(fragment.getActivity().getFragmentManager(),
						"timePicker");
			}
		});

		this.endDateField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// endDateField gets a time picker, the same kind as startTimeField.
				DialogFragment picker = new TimeDialogFragment();
				((TimeDialogFragment) picker).setTarget(endDateField);
				picker.show(fragment.getActivity().getFragmentManager(),
						"timePicker");
			}
		});

		this.startDateField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFragment picker = new DateDialogFragment(false);
				((DateDialogFragment) picker).setTarget(startDateField, (short) 1);
				picker.show(fragment.getActivity().getFragmentManager(),
						"datePicker");
			}
		});

		this.saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When any required field is missing, nothing is saved and the dialog stays open.
				// validate has already marked the missing fields.
				if (validate()) {
					if (EntryFormDialog.this.entry == null) {
						// A new Article is made only when none was passed in or created by
						// fillForm.
						EntryFormDialog.this.entry = new Article();
					}
					EntryFormDialog.this.entry.setDate(EntryFormDialog.this.nameField
							.getText().toString().trim());
					// Spinner positions are stored as text: position 2 becomes "2", which fillForm
					// turns back into a position with Integer.parseInt.
					EntryFormDialog.this.entry.setSugPeilot(String
							.valueOf(EntryFormDialog.this.typeSpinner
									.getSelectedItemPosition()));
					EntryFormDialog.this.entry.setDact(EntryFormDialog.this.startDateField
							.getText().toString().trim());
					EntryFormDialog.this.entry.setHact(EntryFormDialog.this.endDateField
							.getText().toString().trim());
					EntryFormDialog.this.entry.setHour(EntryFormDialog.this.startTimeField
							.getText().toString().trim());
					EntryFormDialog.this.entry.setMikom(EntryFormDialog.this.noteField.getText()
							.toString().trim());
					EntryFormDialog.this.entry.setStatus(String
							.valueOf(EntryFormDialog.this.statusSpinner
									.getSelectedItemPosition()));
					EntryFormDialog.this.entry.setLong(EntryFormDialog.this.codeField
							.getText().toString().trim());
					EntryFormDialog.this.entry.setNachecho(EntryFormDialog.this.referenceField
							.getText().toString().trim());
                    EntryFormDialog.this.entry.setTeurPgisha(EntryFormDialog.this.descriptionField
                            .getText().toString().trim());
                    EntryFormDialog.this.entry.setCikom(EntryFormDialog.this.remarksField
                            .getText().toString().trim());
                    // The customer is set only when one was picked in this form. Otherwise the
                    // entry keeps whatever customer it had.
                    if (customer != null) {
                        // Only the trimmed code of the picked customer is stored on the entry.
                        EntryFormDialog.this.entry.setIdxCode(customer.getCode().trim());
                    }
					SaveItemTask saveTask = new SaveItemTask(getContext(), entryAdapter);
					saveTask.setExtra(EntryFormDialog.this.entry);
					// The recurring box goes to the task as the text "true" or "false", after the
					// action. The dialog closes right after the task is started.
					saveTask.execute(EntryFormDialog.this.action, EntryFormDialog.this.recurringBox.isChecked() ? "true" : "false");
					EntryFormDialog.this.dismiss();
				}
			}
		});

		this.cancelButton.setOnClickListener(new PreviousRecordClickListener(this, context, entryAdapter));
		this.secondaryButton.setOnClickListener(new NextRecordClickListener(this, entryAdapter, context));

        // Runs last so that every view and listener is in place before ItemDetailsTask receives
        // this dialog.
        loadItem(this.entry);
	}

    /**
     * A null entry does nothing, so the action stays "ADD". Otherwise the details are requested by
     * the entry's getPgishaCode value and the action becomes "Update".
     */
    void loadItem(Article entry) {
        if (entry != null) {
            ItemDetailsTask task = new ItemDetailsTask(getContext(), this);
            task.execute(entry.getPgishaCode());
            this.action = "Update";
        }
    }

	/**
	 * If no entry is held yet, only an empty Article is created and no field is filled.
	 */
	public final void fillForm(Article entry) {
        if (this.entry == null) {
            this.entry = new Article();
        } else {
            // The bank text comes from the Article held before the argument replaces it a few
            // lines below, so this line must stay before that assignment.
            bankField.setText(this.entry.getIdxCode());
            bankField.setEnabled(false);
            // When an existing Article is filled in, the bank field is disabled and hidden along
            // with the date and time rows, so those values are not edited here.
            bankField.setVisibility(View.INVISIBLE);
            timeRow.setVisibility(View.INVISIBLE);
            dateRow.setVisibility(View.INVISIBLE);
            this.entry = entry;
            nameField.setText(this.entry.getDate());
            // Throws NumberFormatException if the stored value is not an integer. Values written
            // by save are spinner positions such as "3", and they parse back cleanly.
            typeSpinner.setSelection(Integer.parseInt(this.entry.getSugPeilot()));
            startDateField.setText(this.entry.getDact());
            endDateField.setText(this.entry.getHact());
            startTimeField.setText(this.entry.getHour());
            noteField.setText(this.entry.getMikom());
            statusSpinner.setSelection(Integer.parseInt(this.entry.getStatus()));
            codeField.setText(this.entry.getLong());
            referenceField.setText(this.entry.getNachecho());
            descriptionField.setText(this.entry.getTeurPgisha());
            remarksField.setText(this.entry.getCikom());
        }
	}

	/**
	 * Resets the seven checked views to the normal background first, so marks from an earlier
	 * attempt disappear, then marks each field that fails. Every check runs without stopping
	 * early, so all problems show at once. Example: type at position 0 and an empty code field
	 * mark both views and return false.
	 */
	public final boolean validate() {
        boolean validated = true;
		this.nameField.setBackgroundDrawable(getContext().getResources()
				.getDrawable(R.drawable.back_field));
		this.typeSpinner.setBackgroundDrawable(getContext().getResources()
				.getDrawable(R.drawable.back_field));
		this.startDateField.setBackgroundDrawable(getContext().getResources()
				.getDrawable(R.drawable.back_field));
		this.endDateField.setBackgroundDrawable(getContext().getResources()
				.getDrawable(R.drawable.back_field));
		this.startTimeField.setBackgroundDrawable(getContext().getResources()
				.getDrawable(R.drawable.back_field));
		this.statusSpinner.setBackgroundDrawable(getContext().getResources()
				.getDrawable(R.drawable.back_field));
		this.codeField.setBackgroundDrawable(getContext().getResources()
				.getDrawable(R.drawable.back_field));

		// Position 0 of either spinner counts as no choice.
		if (this.typeSpinner.getSelectedItemPosition() == 0) {
			this.typeSpinner.setBackgroundDrawable(getContext().getResources()
					.getDrawable(R.drawable.back_field_error));
            validated = false;
		}
		if (this.statusSpinner.getSelectedItemPosition() == 0) {
			this.statusSpinner.setBackgroundDrawable(getContext().getResources()
					.getDrawable(R.drawable.back_field_error));
            validated = false;
		}
		if (this.nameField.getText().toString().trim().isEmpty()) {
			this.nameField.setBackgroundDrawable(getContext().getResources()
					.getDrawable(R.drawable.back_field_error));
            validated = false;
		}
		if (this.startDateField.getText().toString().trim().isEmpty()) {
			this.startDateField.setBackgroundDrawable(getContext()
					.getResources().getDrawable(R.drawable.back_field_error));
            validated = false;
		}
		if (this.endDateField.getText().toString().trim().isEmpty()) {
			this.endDateField.setBackgroundDrawable(getContext().getResources()
					.getDrawable(R.drawable.back_field_error));
            validated = false;
		}
		if (this.startTimeField.getText().toString().trim().isEmpty()) {
			this.startTimeField.setBackgroundDrawable(getContext()
					.getResources().getDrawable(R.drawable.back_field_error));
            validated = false;
		}
		if (this.codeField.getText().toString().trim().isEmpty()) {
			this.codeField.setBackgroundDrawable(getContext().getResources()
					.getDrawable(R.drawable.back_field_error));
            validated = false;
		}
		// noteField, referenceField, descriptionField and remarksField are never checked and may
		// be empty.
		return validated;
	}
}
