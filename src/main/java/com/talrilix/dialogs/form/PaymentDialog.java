/*
 * Receipt dialog with three payment tabs: cash, credit card and cheques. Tab switching is done by
 * the three touch listeners, which write this dialog's package-private views. Cheque rows are
 * TransactionForm views managed through ChequeRowListener. Chooser dialogs opened from onClick
 * report back through onDismiss, which stores the chosen bank, credit company, transaction type or
 * supplier. Pressing save validates the header fields and each payment section that holds data,
 * marks failures in orange, then builds a JSON object of payment rows and totals and passes it to
 * ReceiptSubmitTask.
 */
package com.talrilix.dialogs.form;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.cheque.TransactionData;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.dialogs.BaseDialog;
import com.talrilix.dialogs.SearchDialog8;
import com.talrilix.dialogs.SearchDialog7;
import com.talrilix.dialogs.SerialSearchDialog;
import com.talrilix.dialogs.MessageDialog;
import com.talrilix.dialogs.StoreChooserDialog;
import com.talrilix.fragments.DateDialogFragment;
import com.talrilix.model.Customer2;
import com.talrilix.model.CodeName;
import com.talrilix.model.Customer;
import com.talrilix.model.NamedEntry;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.FormatUtils;
import com.talrilix.tasks.ReceiptSubmitTask;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentDialog extends BaseDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener {

	/**
	 * Read-only chooser field. A click opens SerialSearchDialog, and the chosen entry's name is
	 * shown here.
	 */
	private EditText bankField = null;
	private EditText referenceField = null;
	private EditText cashField = null;
	private EditText creditCompanyField = null; // Credit
	private EditText cardNumberField = null; // Credit
	private EditText validDateField = null; // Credit
	private EditText transactionTypeField = null; // Credit
	private EditText amountField = null; // Credit
	private EditText confirmNumberField = null; // Credit
	private EditText remarksField = null;
	private Button saveButton = null;

	private EditText dateField = null;
	private EditText supplierField = null;

	/**
	 * Package-private so the tab listeners can switch the active tab, label colours and visible
	 * panel.
	 */
	LinearLayout cashTab = null;
	LinearLayout creditTab = null;
	LinearLayout chequeTab = null;

	LinearLayout cashPanel = null;
	ScrollView creditPanel = null;
	View chequePanel = null;

	TextView creditTabLabel = null;
	TextView cashTabLabel = null;
	TextView chequeTabLabel = null;

	private TextView scanButton = null;

	/**
	 * Set only from StoreChooserDialog in onDismiss. It must be non-null for save to pass
	 * validation.
	 */
	private NamedEntry selectedSupplier;

	/**
	 * Only stored and returned by setReady and isReady within this class.
	 */
	private boolean ready = false;

	/**
	 * Required for every save and sent as IdxC. It is set by the bank chooser or by
	 * setSelectedBank.
	 */
	private Customer2 selectedBank = null;
	/**
	 * Must be chosen before the transaction type chooser will open, because that chooser is built
	 * from this entry's code.
	 */
	private Customer selectedCreditCard = null;
	private CodeName selectedTransactionType = null;

	/**
	 * Holds one view per cheque row, and each view's tag is its TransactionForm.
	 */
	LinearLayout chequeContainer;

	// Controller callback
	FormListener chequeCallback = new ChequeRowListener(this);

	/**
	 * Looks up all views, starts on the cash tab, prefills today's date, adds one empty cheque row
	 * and wires every listener.
	 */
	public PaymentDialog(Context context, int real) {
		super(context, R.layout.dialog_payment);
		super.setWindowSize(68, 17);
		cashTab = (LinearLayout) findViewById(R.id.cashtab);
		creditTab = (LinearLayout) findViewById(R.id.credittab);
		chequeTab = (LinearLayout) findViewById(R.id.chequetab);
		chequeTabLabel = (TextView) findViewById(R.id.label3);
		scanButton = (TextView) findViewById(R.id.scanButton);
		creditTabLabel = (TextView) findViewById(R.id.label1);
		cashTabLabel = (TextView) findViewById(R.id.label2);

		cashPanel = (LinearLayout) findViewById(R.id.cashPanel);
		creditPanel = (ScrollView) findViewById(R.id.creditPanel);
		chequePanel = findViewById(R.id.chequePanel);

		bankField = (EditText) findViewById(R.id.bankField);
		referenceField = (EditText) findViewById(R.id.referenceField);
		cashField = (EditText) findViewById(R.id.cashField);
		creditCompanyField = (EditText) findViewById(R.id.creditCompanyField);
		cardNumberField = (EditText) findViewById(R.id.cardNumberField);
		validDateField = (EditText) findViewById(R.id.validDateField);
		transactionTypeField = (EditText) findViewById(R.id.transactionTypeField);
		amountField = (EditText) findViewById(R.id.amountField);
		confirmNumberField = (EditText) findViewById(R.id.confirmNumberField);
		remarksField = (EditText) findViewById(R.id.remarksField);
		saveButton = (Button) findViewById(R.id.okButton);
		dateField = (EditText) findViewById(R.id.dateField);
		// Because the date is prefilled with today, the save check on the date field passes unless
		// the user clears it.
		dateField.setText(FormatUtils.dateFormat.format(Calendar.getInstance().getTime()));
		supplierField = (EditText) findViewById(R.id.supplierField);
		chequeContainer = (LinearLayout) findViewById(R.id.transactionFormsContainer);
		// The initial tab states and panel visibility match what CashTabListener would set.
		cashTab.setClickable(true);
		cashTab.setFocusable(true);
		cashTab.setFocusableInTouchMode(true);
		cashTab.setActivated(true);
		cashTabLabel.setTextColor(Color.WHITE);
		creditTab.setActivated(false);
		creditTab.setClickable(true);
		creditTab.setFocusable(true);
		creditTab.setFocusableInTouchMode(true);
		chequeTab.setActivated(false);
		chequeTab.setClickable(true);
		chequeTab.setFocusable(true);
		chequeTab.setFocusableInTouchMode(true);
		creditPanel.setVisibility(View.GONE);
		chequePanel.setVisibility(View.GONE);
		cashPanel.setVisibility(View.VISIBLE);
		// Add the first cheque row
		TransactionForm firstForm = TransactionForm.create(context, chequeCallback);
		chequeContainer.addView(firstForm.rootView);

		cashTab.setOnTouchListener(new CashTabListener(this));
		creditTab.setOnTouchListener(new CreditTabListener(this));
		chequeTab.setOnTouchListener(new ChequeTabListener(this));
		scanButton.setOnClickListener(this);
		bankField.setOnClickListener(this);
		creditCompanyField.setOnClickListener(this);
		validDateField.setOnClickListener(this);
		transactionTypeField.setOnClickListener(this);

		setOnShowListener(this);
		saveButton.setOnClickListener(this);
		dateField.setOnClickListener(this);
		supplierField.setOnClickListener(this);
	}

	/**
	 * Any typed card field or any chosen credit company or transaction type counts as a card
	 * payment. Once that happens, every card field becomes required on save.
	 */
	private boolean hasCardData() {
		return !cardNumberField.getText().toString().isEmpty() || !validDateField.getText().toString().isEmpty() || !amountField.getText().toString().isEmpty()
				|| !confirmNumberField.getText().toString().isEmpty() || selectedCreditCard != null || selectedTransactionType != null;
	}

	/**
	 * Only the first cheque row is inspected. For example, a first row with amount 0 and no other
	 * values returns false, so the whole cheque section is skipped during validation and in the
	 * JSON.
	 */
	private boolean hasChequeData() {
		if (chequeContainer.getChildCount() <= 0)
			return false;
		TransactionForm firstForm = (TransactionForm) chequeContainer.getChildAt(0).getTag();
		if (firstForm.formData.bank != null || firstForm.formData.branch != null || !TextUtils.isEmpty(firstForm.formData.description) || !TextUtils.isEmpty(firstForm.formData.date)
				|| !TextUtils.isEmpty(firstForm.formData.reference) || firstForm.formData.amount > 0) {
			return true;
		}
		return false;
	}

	/**
	 * The bank name is copied into bankField when the dialog is next shown, in onShow.
	 */
	public final void setSelectedBank(Customer2 bank) {
		this.selectedBank = bank;
	}

	public final void setReady(boolean ready) {
		this.ready = ready;
	}

	public final boolean isReady() {
		return ready;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.scanButton:
			new MessageDialog(context, "Scan card functionality is in process!", "Info").show();
			break;
		case R.id.creditCompanyField:
			SearchDialog8 creditCompanyDialog = new SearchDialog8(getContext());
			creditCompanyDialog.setOnDismissListener(this);
			creditCompanyDialog.show();
			break;
		case R.id.transactionTypeField:
			// The transaction type list needs the credit company's code, so without a chosen
			// company only a toast is shown.
			if (selectedCreditCard != null) {
				SearchDialog7 transactionTypeDialog = new SearchDialog7(getContext(), selectedCreditCard.getCode());
				transactionTypeDialog.setOnDismissListener(this);
				transactionTypeDialog.show();
			} else {
				Toast.makeText(getContext(), getContext().getString(R.string.check_bank_credit_progress_title), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bankField:
			SerialSearchDialog dialog = new SerialSearchDialog(getContext());
			dialog.setOnDismissListener(this);
			dialog.show();
			break;
		case R.id.dateField:
			DateDialogFragment dateDialogFragment = new DateDialogFragment(false);
			dateDialogFragment.setTarget(dateField, (short) 2);
			dateDialogFragment.show(AppUtils.activity(context).getFragmentManager(), "datePicker");
			break;
		case R.id.validDateField:
			DateDialogFragment dateDialogFragment2 = new DateDialogFragment(false);
			dateDialogFragment2.setTarget(validDateField, (short) 3);
			dateDialogFragment2.show(AppUtils.activity(context).getFragmentManager(), "datePicker");
			break;
		case R.id.supplierField:
			StoreChooserDialog storeChooserDialog = new StoreChooserDialog(getContext());
			storeChooserDialog.setOnDismissListener(this);
			storeChooserDialog.show();
			break;
		// Save handler. All borders are first reset to green so that each press highlights only
		// the failures found this time.
		case R.id.okButton:
			boolean validationSucceed = true;
			cashField.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.border_green));
			cardNumberField.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.border_green));
			validDateField.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.border_green));
			amountField.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.border_green));
			confirmNumberField.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.border_green));
			bankField.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.border_green));
			creditCompanyField.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.border_green));
			transactionTypeField.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.border_green));
			// A bank is required whatever payment type is used.
			if (selectedBank == null) {
				validationSucceed = false;
				bankField.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.border_orange));
			}
			if (selectedSupplier == null) {
				validationSucceed = false;
				supplierField.setBackground(getContext().getResources().getDrawable(R.drawable.border_orange));
			} else {
				supplierField.setBackground(getContext().getResources().getDrawable(R.drawable.border_green));
			}
			if (TextUtils.isEmpty(dateField.getText().toString())) {
				dateField.setBackground(getContext().getResources().getDrawable(R.drawable.border_orange));
				validationSucceed = false;
			} else {
				dateField.setBackground(getContext().getResources().getDrawable(R.drawable.border_green));
			}
			// Records whether any non-cash payment section holds data, which decides whether cash
			// becomes mandatory.
			boolean hasPayments = false;
			if (hasChequeData()) {
				hasPayments = true;
				// Every cheque row must validate. The loop stops at the first invalid row.
				for (int index = 0; index < chequeContainer.getChildCount(); index++) {
					TransactionForm form = (TransactionForm) chequeContainer.getChildAt(index).getTag();
					if (!form.validate()) {
						validationSucceed = false;
						break;
					}
				}
			}
			if (hasCardData()) {
				hasPayments = true;
				if (cardNumberField.getText().toString().isEmpty()) {
					validationSucceed = false;
					cardNumberField.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.border_orange));
				}
				if (validDateField.getText().toString().isEmpty()) {
					validationSucceed = false;
					validDateField.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.border_orange));
				}
				if (amountField.getText().toString().isEmpty()) {
					validationSucceed = false;
					amountField.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.border_orange));
				}
				if (confirmNumberField.getText().toString().isEmpty()) {
					validationSucceed = false;
					confirmNumberField.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.border_orange));
				}
				if (selectedCreditCard == null) {
					validationSucceed = false;
					creditCompanyField.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.border_orange));
				}
				if (selectedTransactionType == null) {
					validationSucceed = false;
					transactionTypeField.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.border_orange));
				}
			}
			// Cash is required only when there is no card or cheque data. Cash entered alongside
			// other payments is still added to the totals.
			if (!hasPayments) {
				if (cashField.getText().toString().isEmpty()) {
					validationSucceed = false;
					cashField.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.border_orange));
				}
			}
			if (validationSucceed) {
				// Totals: scm sums every payment, mezuman is the cash amount, and
				// scmWithoutMezuman excludes cash. For example, card 100, one cheque of 50 and
				// cash 20 give Scm 170.00, ScmMezuman 20.00 and ScmWithoutMezuman 150.00.
				try {
					double scmWithoutMezuman = 0.0;
					double scm = 0.0;
					JSONObject remoteObject = new JSONObject();
					JSONObject params = new JSONObject();
					JSONArray rows = new JSONArray();
					// The card amount is parsed with parseDoubleOrZero for the totals, but it is
					// sent as the raw field text in Money and FirstPayment. The row always
					// describes a single payment with fixed EachPayment, PaymenNum and PayType
					// strings.
					if (hasCardData()) {
						JSONObject item = new JSONObject();
						scm += AppUtils.parseDoubleOrZero(amountField.getText().toString());
						scmWithoutMezuman += AppUtils.parseDoubleOrZero(amountField.getText().toString());
						item.put("Money", amountField.getText().toString());
						item.put("CreditCompany", selectedCreditCard.getCode().toString());
						item.put("IdxKupa_Ashrai", String.valueOf(selectedCreditCard.getCustomerIdx()));
						item.put("TransactionType", selectedTransactionType.getCode().toString());
						item.put("CardNumber", cardNumberField.getText().toString());
						item.put("ConfirmNumber", confirmNumberField.getText().toString());
						item.put("ValidDate", validDateField.getText().toString());
						item.put("FirstPayment", amountField.getText().toString());
						item.put("EachPayment", "0");
						item.put("PaymenNum", "1");
						item.put("PayType", "3");
						rows.put(item);
					}
					if (hasChequeData()) {
						// Each cheque row becomes a PayType 2 entry with its numeric amount.
						// Reading the bank and branch codes depends on every row having passed
						// validate() above.
						for (int index = 0; index < chequeContainer.getChildCount(); index++) {
							TransactionForm form = (TransactionForm) chequeContainer.getChildAt(index).getTag();
							TransactionData formData = form.formData;
							scm += formData.amount;
							scmWithoutMezuman += formData.amount;
							JSONObject item = new JSONObject();
							item.put("Money", formData.amount);
							item.put("PayType", 2);
							item.put("Bank", formData.bank.getCode());
							item.put("BankBranch", formData.branch.getCode());
							item.put("BankAccount", formData.reference);
							item.put("BankCheck", formData.description);
							item.put("PaymentDate", formData.date);
							rows.put(item);
						}
					}
					double mezuman = 0.0;
					// Cash text that cannot be parsed counts as 0 through parseDoubleOrZero.
					if (!TextUtils.isEmpty(cashField.getText().toString())) {
						scm += AppUtils.parseDoubleOrZero(cashField.getText().toString());
						mezuman = AppUtils.parseDoubleOrZero(cashField.getText().toString());
					}
					params.put("IdxC", selectedBank.getCode());
					// Totals are sent as strings formatted to two decimal places.
					params.put("Scm", String.format("%.2f", scm));
					params.put("ScmMezuman", String.format("%.2f", mezuman));
					params.put("ScmWithoutMezuman", String.format("%.2f", scmWithoutMezuman));
					params.put("Reference", referenceField.getText().toString());
					params.put("Remarks", remarksField.getText().toString());
					// Uses the field's text, or today's date when the field is empty.
					String date = !TextUtils.isEmpty(dateField.getText()) ? dateField.getText().toString() : FormatUtils.dateFormat
							.format(Calendar.getInstance().getTime());
					params.put("DateDoc", date);
					remoteObject.put("Table", rows);
					remoteObject.put("Params", params);
					// The request envelope always carries HasMoreRows false and TotalRows -1 next
					// to the rows and parameters.
					remoteObject.put("HasMoreRows", false);
					remoteObject.put("TotalRows", -1);
					// The task receives this dialog together with the assembled request object.
					new ReceiptSubmitTask(getContext(), this, remoteObject).execute();
				} catch (JSONException e) {
					// On a JSON error the stack trace is printed and nothing is submitted.
					e.printStackTrace();
				}
			} else {
				// Any failed check shows one generic toast. The orange borders show which fields
				// failed.
				Toast.makeText(getContext(), getContext().getString(R.string.fill_all_fields_title), Toast.LENGTH_SHORT).show();
			}
			break;
		}
		super.onClick(v);
	}

	/**
	 * Takes over the selection made in a closed chooser dialog.
	 */
	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		if (dialogInterface instanceof SerialSearchDialog) {
			SerialSearchDialog dialog = (SerialSearchDialog) dialogInterface;

			if (dialog.getSelectedItem() != null) {
				// A new bank choice replaces the old one. The field shows its name, and the bank
				// is sent as IdxC on save.
				selectedBank = dialog.getSelectedItem();
				bankField.setText(selectedBank.getName());
			}

		} else if (dialogInterface instanceof SearchDialog8) {
			SearchDialog8 dialog = (SearchDialog8) dialogInterface;
			if (dialog.getSelected() != null) {
				// Changing the credit company does not clear an already chosen transaction type.
				selectedCreditCard = dialog.getSelected();
				creditCompanyField.setText(selectedCreditCard.getName());
			}
		} else if (dialogInterface instanceof SearchDialog7) {
			SearchDialog7 dialog = (SearchDialog7) dialogInterface;
			if (dialog.getSelectedItem() != null) {
				selectedTransactionType = dialog.getSelectedItem();
				transactionTypeField.setText(selectedTransactionType.getName());
			}
		} else if (dialogInterface instanceof StoreChooserDialog) {
			StoreChooserDialog dialog = (StoreChooserDialog) dialogInterface;
			// The supplier is overwritten even with null, so closing the chooser without a choice
			// clears the supplier and its text.
			selectedSupplier = dialog.getSelected();
			if (selectedSupplier != null) {
				supplierField.setText(selectedSupplier.getName());
			} else {
				supplierField.setText("");
			}
		}
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		// Shows a bank set through setSelectedBank before the dialog opened, because the field
		// cannot be filled until the dialog is shown.
		if (this.selectedBank != null)
			bankField.setText(selectedBank.getName());
	}

}
