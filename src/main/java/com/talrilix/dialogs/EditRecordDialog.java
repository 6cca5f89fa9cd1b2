/*
 * Edits or adds a customer record. The constructor finds the form fields and picks the Customer2
 * to fill: it is built from UniRequest.customer in mode 1 and is empty otherwise. onShow fills the
 * form in mode 1, and the four picker fields open search dialogs whose dismissal writes the chosen
 * code and name into that Customer2. The save button copies the typed fields into it, checks three
 * required fields and starts a SaveRecordTask.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talrilix.R;
import com.talrilix.prefs.UniRequest;
import com.talrilix.model.Customer2;
import com.talrilix.tasks.SaveRecordTask;

public final class EditRecordDialog extends BaseDialog implements   DialogInterface.OnDismissListener, DialogInterface.OnShowListener, android.view.View.OnClickListener {
	
	private EditText startField = null;
	
	private EditText endField = null;
	
	private EditText titleField = null;
	
	private EditText placeField = null;
	
	private EditText groupField = null;
	
	private EditText codeField = null;
	
	private EditText noteField = null;
	
	private EditText phoneField = null;
	
	private EditText typeField = null;
	
	private EditText categoryField = null;
	
	private EditText remarksField = null;
	
	private Button saveButton = null;
	
	/**
	 * 1 means edit the current record and any other value adds one; the constructor overwrites
	 * this default.
	 */
	private short mode = 2;
	
	/**
	 * Only set through markChanged, which nothing in this class calls.
	 */
	private boolean changed = false;
	
	/**
	 * Collects picker selections on dismiss and typed values on save, then is handed to
	 * SaveRecordTask.
	 */
	private Customer2 customer = null;

	public EditRecordDialog(Context context, int theme, short mode) {
		super(context, R.layout.dialog);
		super.setWindowGravity(Gravity.BOTTOM | Gravity.RIGHT);
		super.setWindowSize(120, 54);
		this.startField = (EditText) this.findViewById(R.id.start_edit);
		this.endField = (EditText) this.findViewById(R.id.end_edit);
		this.titleField = (EditText) this.findViewById(R.id.title_edit);
		this.placeField = (EditText) this.findViewById(R.id.place_edit);
		this.groupField = (EditText) this.findViewById(R.id.group_edit);
		this.codeField = (EditText) this.findViewById(R.id.code_edit);
		this.noteField = (EditText) this.findViewById(R.id.note_edit);
		this.phoneField = (EditText) this.findViewById(R.id.phone_edit);
		this.typeField = (EditText) this.findViewById(R.id.type_edit);
		this.categoryField = (EditText) this.findViewById(R.id.category_edit);
		this.remarksField = (EditText) this.findViewById(R.id.remarks_edit);
		this.saveButton = (Button) this.findViewById(R.id.save_button);
		this.mode = mode;
		// Picker fields react to clicks, which open the matching search dialog in onClick.
		this.placeField.setOnClickListener(this);
		this.groupField.setOnClickListener(this);
		this.typeField.setOnClickListener(this);
		this.categoryField.setOnClickListener(this);
		this.setOnShowListener(this);
		this.saveButton.setOnClickListener(this);
		// Mode 1 edits the current record, any other mode adds a new one
		if (this.mode == 1) {
			this.customer = new Customer2(UniRequest.customer);
		}
		else {
			this.customer = new Customer2();
		}
	}
	
	public final void markChanged(boolean changed) {
		this.changed = changed;
	}
	
	public final boolean isChanged() {
		return this.changed;
	}

	@Override
	public final void onClick(View that) {
		// save_button builds and submits the record, and the four picker ids each open a search
		// dialog.
		switch(that.getId()) {
		case R.id.save_button:
			Customer2 c = this.customer;
			c.setName(this.titleField.getText().toString());
			c.setCode(this.codeField.getText().toString());
			c.setStreet(this.noteField.getText().toString());
			c.setPhone(this.phoneField.getText().toString());
			c.setRemarks(this.remarksField.getText().toString());
			try {
				// If either number fails to parse, both are reset to 0. For example, startField
				// "12" with endField "x" first sets companyId to 12, then the catch sets companyId
				// and mobile to 0.
				c.setCompanyId(Long.valueOf(this.startField.getText().toString()));
				c.setMobile(Long.valueOf(this.endField.getText().toString()));
			}
			catch(NumberFormatException e) {
				c.setCompanyId(Long.valueOf(0L));
				c.setMobile(Long.valueOf(0L));
			}
			// Validate all mandatory fields here
			boolean valid = true;
			// Backgrounds are reset first so that a field fixed since the last attempt loses its
			// invalid look.
			this.titleField.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.schecme_fields));
			this.groupField.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.schecme_fields));
			this.placeField.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.schecme_fields));
			// isEmpty does not trim, so a field holding only spaces passes.
			if(this.titleField.getText().toString().isEmpty()) {
				this.titleField.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.schecme_fields_invalid));
				valid = false;
			}
			// groupField and placeField get their text from the pickers or, in edit mode, from
			// onShow.
			if(this.groupField.getText().toString().isEmpty()) {
				this.groupField.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.schecme_fields_invalid));
				valid = false;
			}
			if(this.placeField.getText().toString().isEmpty()) {
				this.placeField.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.schecme_fields_invalid));
				valid = false;
			}
			// Submit only if all fields are valid
			if(valid) {
				// Passes this dialog to the task; the action string chooses update in mode 1 and
				// add otherwise.
				new SaveRecordTask(this.getContext(), this.customer, this).execute(this.mode == 1 ? "update_record" : "add_record");
			}
			break;
		// Each picker dialog reports back through onDismiss, which tells them apart by type.
		case R.id.category_edit:
			SearchDialog dialog = new SearchDialog(this.getContext());
			dialog.setOnDismissListener(this);
			dialog.show();
			break;
		case R.id.type_edit:
			ServiceSearchDialog dialog2 = new ServiceSearchDialog(this.getContext());
			dialog2.setOnDismissListener(this);
			dialog2.show();
			break;
		case R.id.group_edit:
			ProductSearchDialog2 dialog3 = new ProductSearchDialog2(this.getContext());
			dialog3.setOnDismissListener(this);
			dialog3.show();
			break;
		case R.id.place_edit:
			ItemSearchDialog dialog4 = new ItemSearchDialog(this.getContext());
			dialog4.setOnDismissListener(this);
			dialog4.show();
			break;
		default:break;
		}
		// Runs for every view id, after the case handling.
		super.onClick(that);
	}

	@Override
	public final void onDismiss(DialogInterface that) {
		// typeField takes a price list from ServiceSearchDialog, categoryField an agent from
		// SearchDialog, groupField a city from ProductSearchDialog2 and placeField a group from
		// ItemSearchDialog. A dismissal without a selection changes nothing.
		if (that instanceof ServiceSearchDialog) {
			ServiceSearchDialog dialog = (ServiceSearchDialog)that;
			if (dialog.getSelectedItem() != null) {
				this.customer.setPriceListId(dialog.getSelectedItem().getCode());
				this.customer.setPriceListName(dialog.getSelectedItem().getName());
				// The field shows the name read back from the record, which keeps field and record
				// in step.
				this.typeField.setText(this.customer.getPriceListName());
			}
		}
		else if (that instanceof SearchDialog) {
			SearchDialog dialog = (SearchDialog)that;
			if (dialog.getSelected() != null) {
				this.customer.setAgentId(dialog.getSelected().getCode());
				this.customer.setAgentName(dialog.getSelected().getName());
				this.categoryField.setText(this.customer.getAgentName());
			}
		}
		else if (that instanceof ProductSearchDialog2) {
			ProductSearchDialog2 dialog = (ProductSearchDialog2)that;
			if (dialog.getSelected() != null) {
				this.customer.setCityId(dialog.getSelected().getCode());
				this.customer.setCityName(dialog.getSelected().getName());
				this.groupField.setText(this.customer.getCityName());
			}
		}
		else if (that instanceof ItemSearchDialog) {
			ItemSearchDialog dialog = (ItemSearchDialog)that;
			if (dialog.getSelectedItem() != null) {
				this.customer.setGroupId(dialog.getSelectedItem().getCode());
				this.customer.setGroupName(dialog.getSelectedItem().getName());
				this.placeField.setText(this.customer.getGroupName());
			}
		}
	}

	@Override
	public final void onShow(DialogInterface that) {
		// Edit mode fills the fields from UniRequest.customer, not from this.customer, so
		// that record must still be set when the dialog is shown.
		if (this.mode == 1) {
			this.startField.setText(String.valueOf(UniRequest.customer.getCompanyId()));
			this.endField.setText(String.valueOf(UniRequest.customer.getMobile()));
			this.titleField.setText(UniRequest.customer.getName());
			this.placeField.setText(UniRequest.customer.getGroupName());
			this.groupField.setText(UniRequest.customer.getCityName());
			this.codeField.setText(UniRequest.customer.getCode());
			this.noteField.setText(UniRequest.customer.getStreet());
			this.phoneField.setText(UniRequest.customer.getPhone());
			this.typeField.setText(UniRequest.customer.getPriceListName());
			this.categoryField.setText(UniRequest.customer.getAgentName());
			this.remarksField.setText(UniRequest.customer.getRemarks());
		}
		else {
			// Add mode leaves every field empty and only sets the add title.
			this.setTitle(this.getContext().getString(R.string.record_add_title));
		}
	}

}
