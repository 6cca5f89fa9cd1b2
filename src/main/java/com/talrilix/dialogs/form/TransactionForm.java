/*
 * Builds a bank transaction entry form as an inflated view and gathers its input into a
 * TransactionData. Reference, date, amount and description text flow into formData through
 * FieldWatcher on each change, while bank and branch come from picker dialogs whose dismissal
 * onDismiss handles. A branch can only be picked after a bank, and picking a bank again clears the
 * branch. Confirm and cancel are handed to the FormListener, and validate marks each missing or
 * invalid field red.
 */
package com.talrilix.dialogs.form;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.cheque.TransactionData;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talrilix.R;
import com.talrilix.dialogs.BankBranchDialog;
import com.talrilix.dialogs.BankPickerDialog;
import com.talrilix.fragments.DateDialogFragment;
import com.talrilix.model.EmptyHolder;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.ViewIds;

public final class TransactionForm implements DialogInterface.OnDismissListener, View.OnClickListener, View.OnTouchListener {

	private FormListener listener;

	private Context context;

	/**
	 * Package-private so each FieldWatcher can write to it directly.
	 */
	TransactionData formData = new TransactionData();

	LinearLayout rootView;

	/**
	 * Package-private so FieldWatcher can tell by identity which field it watches. Bank and branch
	 * have no watcher; their text is set only from onDismiss.
	 */
	EditText bankField, branchField, referenceField, descriptionField,
			dateField, amountField;

	private View cancelButton, confirmButton;

	/**
	 * Private, so instances come from create. The view is inflated without a parent, so the caller
	 * must add rootView to a layout or dialog itself.
	 */
	private TransactionForm(Context context, FormListener listener) {
        this.listener = listener;
		this.context = context;
		this.rootView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.transaction_form, null);

		// A generated id and a tag pointing back at this form let code holding only rootView, such
		// as the view passed to onConfirm, recover the form.
		this.rootView.setId(ViewIds.generateId());

		this.rootView.setTag(this);

		bankField = (EditText) this.rootView.findViewById(R.id.banks);
		branchField = (EditText) this.rootView.findViewById(R.id.branch);

		referenceField = (EditText) this.rootView.findViewById(R.id.reference);
		descriptionField = (EditText) this.rootView
				.findViewById(R.id.description);
		dateField = (EditText) this.rootView.findViewById(R.id.date);
		amountField = (EditText) this.rootView.findViewById(R.id.amount);

		cancelButton = this.rootView.findViewById(R.id.cancel);
		confirmButton = this.rootView.findViewById(R.id.confirm);

		branchField.setOnClickListener(this);
		amountField.setOnClickListener(this);

		dateField.setOnClickListener(this);
		bankField.setOnClickListener(this);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		referenceField.addTextChangedListener(new FieldWatcher(this, referenceField));
		dateField.addTextChangedListener(new FieldWatcher(this, dateField));
		amountField.addTextChangedListener(new FieldWatcher(this, amountField));
		descriptionField.addTextChangedListener(new FieldWatcher(this,
				descriptionField));
	}

	public static TransactionForm create(Context context,
			FormListener listener) {
		return new TransactionForm(context, listener);
	}

	/**
	 * Handles both picker dialogs, told apart by type.
	 */
	public final void onDismiss(DialogInterface dialog) {
		if (dialog instanceof BankPickerDialog) {
			BankPickerDialog dlg = (BankPickerDialog) dialog;

			EmptyHolder picked = (EmptyHolder) dlg.getSelectedItem();

			// A bank picker dismissed with no selection keeps the old bank, but the branch is
			// cleared every time. With bank A and branch X, reopening the picker and cancelling
			// leaves A with no branch, and validate then fails on branch.
			if (picked != null) {
				formData.bank = picked;
				bankField.setText(formData.bank.getName());
			}

			formData.branch = null;
			branchField.setText("");
		} else if (dialog instanceof BankBranchDialog) {
			BankBranchDialog dlg = (BankBranchDialog) dialog;

			// A branch picker dismissed without a choice keeps the previous branch.
			if (dlg.getSelectedItem() != null)
				formData.branch = (EmptyHolder) dlg.getSelectedItem();

			if (formData.branch != null)
                branchField.setText(formData.branch.getName());
		}
    }

    /**
     * Checks every field without stopping at the first failure, so each gets either the red or the
     * normal background. Returns true only when bank, branch, description, date and reference are
     * set and amount passes.
     */
    public final boolean validate() {
        boolean valid = true;

        if (formData.bank == null) {
            bankField.setBackgroundResource(R.drawable.round_edit_text_field_red);
            valid = false;
        } else {
            bankField.setBackgroundResource(R.drawable.round_edit_text_field);
        }

		if (formData.branch == null) {
			branchField.setBackgroundResource(
                    R.drawable.round_edit_text_field_red);
            valid = false;
        } else {
            branchField.setBackgroundResource(R.drawable.round_edit_text_field);
        }

        if (TextUtils.isEmpty(formData.description)) {
            descriptionField.setBackgroundResource(R.drawable.round_edit_text_field_red);
            valid = false;
        } else {
            descriptionField.setBackgroundResource(R.drawable.round_edit_text_field);
        }

        if (TextUtils.isEmpty(formData.date)) {
            dateField.setBackgroundResource(R.drawable.round_edit_text_field_red);
            valid = false;
        } else {
            dateField.setBackgroundResource(R.drawable.round_edit_text_field);
        }

        if (TextUtils.isEmpty(formData.reference)) {
            referenceField.setBackgroundResource(R.drawable.round_edit_text_field_red);
            valid = false;
        } else {
            referenceField.setBackgroundResource(R.drawable.round_edit_text_field);
        }

		// The amount must be strictly positive. Written as !(amount > 0), it also fails NaN.
		if (!(formData.amount > 0)) {
			amountField
					.setBackgroundResource(R.drawable.round_edit_text_field_red);
			valid = false;
		} else {
			amountField.setBackgroundResource(R.drawable.round_edit_text_field);
		}

		return valid;
	}

	public final void onClick(View v) {
		switch (v.getId()) {
		// Confirm does not call validate; the listener decides whether to. Without a listener both
		// buttons do nothing.
		case R.id.confirm:
            if (listener != null) {
                listener.onConfirm(this, this.rootView);
            }
			break;
		case R.id.cancel:
			if (listener != null)
                listener.onCancel();

			break;

		case R.id.banks:
			// The form listens for the picker's dismissal to copy the choice back.
			Dialog dlg = new BankPickerDialog(this.context);
			dlg.setOnDismissListener(this);
			dlg.show();
			break;

		case R.id.branch:
			// Branches are listed for the chosen bank, so a bank must be picked first.
			if (formData.bank != null) {
				Dialog dlg_ = new BankBranchDialog(this.context,
						formData.bank);
				dlg_.setOnDismissListener(this);
				dlg_.show();
			} else {
				AppUtils.showDialog(context, "Error","First select bank");
			}
			break;

		case R.id.date:
			// Date entry goes through a picker fragment aimed at dateField, shown with the hosting
			// activity's fragment manager.
			DateDialogFragment frag = new DateDialogFragment(false);
			frag.setTarget(dateField, (short) 2);
			frag.show(AppUtils.activity(this.context).getFragmentManager(),
					"datePicker");
			break;

		default:
			break;
		}
	}

	/**
	 * Returning false leaves every touch unconsumed for normal handling.
	 */
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		return false;
	}
}
