/*
 * Builds an order draft in a dialog anchored bottom-right. Form fields and the static UniRequest
 * state (params, products, customer) are kept in step. onShow derives draftId from the user,
 * branch and customer codes and picks an order DAO by orderType. It then either asks whether to
 * use a stored draft or starts loading documents. saveDraft writes params, products and customer
 * under draftId, and restoreDraft reads them back into the fields. Loader callbacks and child
 * dialogs change the shared state. EventBus registration made in onShow is removed in dismiss, and
 * every UpdateDraftOrderEvent saves the draft.
 */
package com.talrilix.dialogs;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.adapters.OrderItemAdapter;
import com.talrilix.db.InventoryOrderDao;
import com.talrilix.db.Order;
import com.talrilix.db.OrderDao;
import com.talrilix.db.ProcurementOrderDao;
import com.talrilix.db.PurchaseOrderDao;
import com.talrilix.db.ReturnOrderDao;
import com.talrilix.db.SalesOrderDao;
import com.talrilix.eventbus.event.UpdateDraftOrderEvent;
import com.talrilix.fragments.DateDialogFragment;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.model.Customer2;
import com.talrilix.model.DraftItem;
import com.talrilix.model.Entity;
import com.talrilix.model.NamedEntry;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.DebugLog;
import com.talrilix.tasks.DocStartLoader;
import com.talrilix.tasks.DraftOrderLoadTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;

public final class DraftOrderDialog extends BaseDialog implements
		DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

	/**
	 * Binds the views and wires the click listeners. orderType keeps the value 1 from the instance
	 * initializer unless the four-argument constructor overrides it. storeText may be missing from
	 * the layout, which is why only it is null-checked.
	 */
	public DraftOrderDialog(Context context, int theme,
			MainContentFragment fragment) {
		super(context, theme);
		super.setWindowGravity(Gravity.BOTTOM | Gravity.RIGHT);
		super.setWindowSize(120, 54);
		setTitle(context.getString(R.string.new_product_title));
		this.fragment = fragment;
		// Kept so that inner listeners and the OptionDialog in submitOrder can reach this dialog.
		this.self = this;
		this.context2 = context;

		dateText = ((TextView) findViewById(R.id.dateText));
		partnerText = ((TextView) findViewById(R.id.partnerText));
		addressText = ((TextView) findViewById(R.id.addressText));
		leftContainer = ((LinearLayout) findViewById(R.id.leftContainer));
		rightContainer = ((LinearLayout) findViewById(R.id.rightContainer));
		notesEdit = (EditText) findViewById(R.id.notesEdit);
		contactEdit = ((EditText) findViewById(R.id.contactEdit));
		phoneEdit = ((EditText) findViewById(R.id.phoneEdit));
		productButton = ((Button) findViewById(R.id.productButton));
		modelSwitch = ((Switch) findViewById(R.id.modelSwitch));
		extraText = ((TextView) findViewById(R.id.extraText));
		storeContainer = ((LinearLayout) findViewById(R.id.storeContainer));
		customerText = ((TextView) findViewById(R.id.customerText));

		this.storeText = ((TextView) findViewById(R.id.storeText));
		if (this.storeText != null) {
			this.storeText.setOnClickListener(this);
		}
		this.dateText.setOnClickListener(this);

		productButton.setVisibility(View.VISIBLE);
		productButton
				.setOnClickListener(new SearchClickListener(this));

		setOnShowListener(this);
		setOnDismissListener(this);
	}

	public DraftOrderDialog(Context context, int theme, MainContentFragment fragment,
			short type) {
		this(context, theme, fragment);
		// Set after the chained constructor and before show, so onShow, which reads orderType,
		// sees it.
		this.orderType = type;
		this.context2 = context;
	}

	/**
	 * With a customer, shows its name, stores it in UniRequest.customer and enables partnerText,
	 * then reloads documents when reload is true and saves the draft otherwise. With null, the
	 * customer is cleared and partnerText is disabled. Both branches reset the store background,
	 * clearing the error look set in onClick. Nothing happens if the layout has no customerText.
	 */
	private void applyCustomer(Customer2 customer, boolean reload) {
		if (customerText != null) {
			if (customer != null) {
				customerText.setText(customer.getName());
				UniRequest.customer = customer;
				partnerText.setEnabled(true);
				storeContainer.setBackgroundDrawable(getContext().getResources()
						.getDrawable(R.drawable.input_back));
				if (reload) {
					loadDocuments();
				} else {
					saveDraft();
				}
			} else {
				customerText.setText("");
				UniRequest.customer = null;
				partnerText.setEnabled(false);
				storeContainer.setBackgroundDrawable(getContext().getResources()
						.getDrawable(R.drawable.input_back));
			}
		}
	}

	/**
	 * Calendar.MONTH is zero-based, hence the +1. Month and day are zero-padded and joined as
	 * month/day/year, so month index 2 and day 5 give "03/05/" followed by the year.
	 */
	private static String currentDateString() {
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int monthInt = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		String monthStr = String.valueOf(monthInt);
		if (monthInt < 10) {
			monthStr = "0" + monthStr;
		}
		String dayStr = String.valueOf(day);
		if (day < 10) {
			dayStr = "0" + dayStr;
		}
		return monthStr + "/" + dayStr + "/" + String.valueOf(year);
	}

	final void reloadPrices() {
		// Runs only when both accounts are known; for type 8 restoreDraft builds them. The loader
		// receives today's date, the partner code and the customer code, in that order, and
		// LoginCallback handles its result.
		if (this.customerAccount != null && this.partnerAccount != null) {
			DocStartLoader docStartLoader = new DocStartLoader(
					getContext(), this);
			docStartLoader.setListener(new LoginCallback(this));
			docStartLoader.execute(new String[] { currentDateString(),
					this.partnerAccount.getCode(),
					this.customerAccount.getCode() });
		}
	}

	// Restores the stored draft of this dialog into the shared order state and the form fields.
	static void restoreDraft(DraftOrderDialog dialog) {
		try {
			// When no draft is stored under draftId, nothing is changed. A missing parameter
			// object is replaced by an empty model Order so the getters below can be called on it.
			Order draft = dialog.draftStore.findOrder(dialog.draftId);
			if (draft != null) {
				UniRequest.params = draft.getParameters() != null ? draft.getParameters()
						: new com.talrilix.model.Order();
				UniRequest.products = draft.getProducts();
				UniRequest.customer = draft.getCustomer();
				if (dialog.customerText != null) {
					// With reload true, a non-null customer starts loadDocuments instead of saving
					// the draft again.
					dialog.applyCustomer(draft.getCustomer(), true);
				}
				if (dialog.dateText != null && UniRequest.params.getDocDate() != null) {
					dialog.dateText.setText(UniRequest.params.getDocDate());
				}
				if (dialog.phoneEdit != null && UniRequest.params.getPhone() != null) {
					dialog.phoneEdit.setText(UniRequest.params.getPhone());
				}
				if (dialog.contactEdit != null && UniRequest.params.getContact() != null) {
					dialog.contactEdit.setText(UniRequest.params.getContact());
				}
				if (dialog.storeText != null && UniRequest.params.getCompanyName() != null) {
					dialog.storeText.setText(UniRequest.params.getCompanyName());
				}
				if (dialog.notesEdit != null && UniRequest.params.getNotes() != null) {
					dialog.notesEdit.setText(UniRequest.params.getNotes());
				}
				// Procurement (type 8) shows the store id in addressText and the to-store name in
				// partnerText. It rebuilds both accounts from the stored codes; reloadPrices then
				// runs only if both codes were present.
				if (dialog.orderType == 8) {
					if (UniRequest.params != null) {
						if (dialog.addressText != null && UniRequest.params.getStoreId() != null) {
							dialog.addressText.setText(UniRequest.params.getStoreId());
						}
						if (dialog.partnerText != null && UniRequest.params.getCustomerName() != null) {
							dialog.partnerText.setText(UniRequest.params.getCustomerName());
						}
						if (UniRequest.params.getCustomerId() != null) {
							dialog.customerAccount = new NamedEntry(UniRequest.params.getCustomerId(), null,
									UniRequest.params.getCustomerName());
						}
						if (UniRequest.params.getStoreCode() != null) {
							dialog.partnerAccount = new NamedEntry(UniRequest.params.getStoreCode(), null,
									UniRequest.params.getStoreId());
						}
						dialog.reloadPrices();
					}
				} else if (dialog.partnerText != null && UniRequest.params.getStoreId() != null) {
					dialog.partnerText.setText(UniRequest.params.getStoreId());
				}
				// The product button is enabled only when a stored draft was found.
				dialog.productButton.setEnabled(true);
			}
		} catch (JSONException e) {
			// If reading the draft fails, the stack trace is printed and the fields keep whatever
			// was already filled in.
			e.printStackTrace();
		}
	}

	/**
	 * credit becomes false only when the credit limit is set, is at most zero and obligo is not
	 * allowed. The obligo message is shown whenever the limit is at most zero, even when it is
	 * allowed, so a limit of 0 with obligo allowed still enables products. A null order changes
	 * nothing.
	 */
	public final void onCustomerLoaded(com.talrilix.model.Order order) {
		boolean credit = true;
		if (order != null) {
			if (order.getCreditLimit() != null
					&& order.getCreditLimit() <= 0) {
				if (!order.isObligoAllowed()) {
					credit = false;
				}
				if (!TextUtils.isEmpty(order.getObligoMessage())) {
					AppUtils.showDialog(getContext(),
							"Obligo error", order.getObligoMessage());
				}
			}
			if (credit) {
				String storeName = null;
				String storeId = null;
				String companyId = null;
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
				storeName = prefs.getString("prefStoreName", null);
				storeId = prefs.getString("prefStoreId", null);
				companyId = prefs.getString("prefCompanyId", null);

				// The loaded order replaces the shared header, so anything typed into the previous
				// params is not carried over.
				UniRequest.params = order;

				// This holds only when a stored company id equals the current branch code. Only
				// then do the stored store id and name override the loaded ones, and the branch is
				// read only when the company id is non-null.
				if ((storeName != null || storeId != null || companyId != null)
						&&(companyId != null && companyId.equals(UniRequest.branch.getCode()))) {
					UniRequest.params.setStoreId(storeId);
					UniRequest.params.setStoreName(storeName);
				}
		
				partnerText.setText(UniRequest.params.getStoreId());
				productButton.setEnabled(true);
			} else {
				productButton.setEnabled(false);
			}
		}
	}

	/**
	 * A non-empty result other than the literal text "null" is shown as a message, and
	 * SettingsDismissListener handles its dismissal. Otherwise the header fields are copied and
	 * the draft is saved. OptionDialog then opens with this dialog as its dismiss listener, so
	 * finishing is handled in onDismiss.
	 */
	public final void submitOrder(String resultStr) {
		OrderItemAdapter.isPreview = false;
		if ((resultStr != null) && (!resultStr.equals("null")) && (resultStr.length() > 0)) {
			MessageDialog2 dialog = new MessageDialog2(getContext(),
					resultStr,
					getContext().getString(R.string.info_title));
			dialog.setOnDismissListener(new SettingsDismissListener(this));
			dialog.show();
		} else {
			UniRequest.params.setPhone(phoneEdit.getText().toString());
			UniRequest.params.setContact(contactEdit.getText().toString());
			UniRequest.params.setDocDate(dateText.getText().toString());
			saveDraft();
			OptionDialog dialog = new OptionDialog(getContext(),
					R.style.ComaxDialog1, self);
			dialog.setOnDismissListener(this);
			dialog.show();
		}
	}

	public final void loadDocuments() {
		// The load task is given today's date.
		DraftOrderLoadTask dsl = new DraftOrderLoadTask(getContext(), this);
		dsl.execute(new String[] { currentDateString() });
		// Each call attaches one more watcher to dateText.
		dateText.addTextChangedListener(new QueryTextWatcher2(this));
	}

	@Override
	public final void dismiss() {
		// Undoes the registration made in onShow.
		super.dismiss();
		EventBus.getDefault().unregister(this);
	}

	public final void saveDraftId() {
		// Deletes the stored draft for draftId. This does nothing before onShow has chosen a draft
		// store.
		if (this.draftStore != null) {
			this.draftStore.deleteOrder(this.draftId);
		}
	}

	public final void saveDraft() {
		// Does nothing before onShow has created draftStore.
		if (draftStore != null) {
			Order order = new Order();
			order.setOrderId(this.draftId);
			// The edit fields are copied only when a header exists; with null params the draft is
			// stored with no parameters.
			if (UniRequest.params != null) {
				if (this.contactEdit != null) {
					UniRequest.params.setContact(this.contactEdit.getText()
							.toString());
				}
				if (this.phoneEdit != null) {
					UniRequest.params.setPhone(this.phoneEdit.getText().toString());
				}
				if (this.notesEdit != null) {
					UniRequest.params.setNotes(this.notesEdit.getText().toString());
				}
				if (this.dateText != null) {
					UniRequest.params.setDocDate(this.dateText.getText().toString());
				}
			}

			order.setParameters(UniRequest.params);
			order.setProducts(UniRequest.products);
			order.setCustomer(UniRequest.customer);
			try {
				draftStore.saveOrder(order);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		if (this.draftStore != null) {
			// The save or dismiss prompt appears only when at least one form field has text.
			// ConfirmDismissListener handles the choice.
			if (AppUtils.hasText(this.dateText)
					|| AppUtils.hasText(this.partnerText)
					|| AppUtils.hasText(this.addressText)
					|| AppUtils.hasText(this.contactEdit)
					|| AppUtils.hasText(this.phoneEdit)
					|| AppUtils.hasText(this.storeText)
					|| AppUtils.hasText(this.customerText)) {
				ConfirmDialog3 confirmDialog = new ConfirmDialog3(
						getContext(),
						getContext().getString(
								R.string.leaving_message), null,
						getContext().getString(R.string.save),
						getContext().getString(R.string.dismiss));

				confirmDialog.show();
				confirmDialog.setOnDismissListener(new ConfirmDismissListener(this));
			}
		}
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.storeText: {
			// A previous error background is cleared first. The company chooser opens only when a
			// customer is chosen or the store container is hidden; otherwise the container is
			// marked with the error background.
			storeContainer.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.input_back));
			if ((customerText.getText().length() > 0) || (storeContainer.getVisibility() != View.VISIBLE)) {
				CompanyChooserDialog dialog = new CompanyChooserDialog(getContext());
				dialog.setOnDismissListener(new OptionDismissListener(this));
				dialog.show();
			} else {
				storeContainer.setBackgroundDrawable(getContext()
						.getResources().getDrawable(R.drawable.input_error));
			}
			break;
		}
		case R.id.customerText: {
			// This listener is attached only for type 3 in onShow. The chosen customer comes back
			// through onDismiss.
			CustomerSearchDialog searchDialog = new CustomerSearchDialog(getContext());
			searchDialog.setOnDismissListener(this);
			searchDialog.show();
			break;
		}
		case R.id.dateText: {
			// The picker writes into dateText. It is shown through the activity of the fragment
			// given to the constructor, so that fragment must not be null.
			DialogFragment dateFragment = new DateDialogFragment(false);
			((DateDialogFragment) dateFragment).setTarget(this.dateText, (short) 2);
			dateFragment.show(fragment.getActivity().getFragmentManager(), "datePicker");
			break;
		}
		default:
			break;
		}
		// Runs for every view id, after the cases above.
		super.onClick(view);
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		new StringBuilder("onDismiss dialog:")
				.append(this);
		// A customer picked in the search is applied without reload, which saves the draft, and
		// then documents are loaded.
		if ((dialogInterface instanceof CustomerSearchDialog)) {
			Customer2 customer = ((CustomerSearchDialog) dialogInterface)
					.getSelectedItem();
			if (customer != null) {
				applyCustomer(customer, false);
				loadDocuments();
			}
		} else if ((dialogInterface instanceof OptionDialog)) {
			// When the order is finished, the draft is deleted and the shared product state and
			// current order id are reset for the next order.
			if (((OptionDialog) dialogInterface).isFinishRequested()) {
				phoneEdit.setText("");
				contactEdit.setText("");
				Log.w("DraftOrder", " products is submited");
				saveDraftId();
				UniRequest.products = null;
				previewBitmap = null;
				draftProducts.clear();
				UniRequest.currentOrderId = 0;
			}
		}
	}

	/**
	 * EventBus delivers events to methods named onEvent once this dialog is registered.
	 */
	public final void onEvent(UpdateDraftOrderEvent upOrder) {
		saveDraft();
	}

	@Override
	public final void onShow(DialogInterface dialogInterface) {
		DebugLog.logError(new StringBuilder("SourceClass:").append(this)
				.append(" method:onShow UniRequest:")
				.append(UniRequest.describeStatics()).toString());
		System.out.println("selcetced custome is: " + UniRequest.customer);

		// The dialog is its own show listener. The isRegistered check matters because EventBus
		// throws when the same subscriber registers twice.
		if ((dialogInterface instanceof DraftOrderDialog))
			if (!EventBus.getDefault().isRegistered(this))
				EventBus.getDefault().register(this);
		UniRequest.products = null;
		previewBitmap = null;
		draftProducts.clear();

		String store = "";
		String agent = "";
		String partner = "";
		// Missing user, branch or customer codes become empty strings. The key
		// "user:branch:customer" is hashed into draftId; type 3 leaves the customer part empty, so
		// user "u1" with branch "b2" always hashes "u1:b2:".
		store = UniRequest.userCode != null ? UniRequest.userCode : "";
		agent = UniRequest.branch != null ? UniRequest.branch.getCode() : "";
		partner = UniRequest.customer != null ? UniRequest.customer.getCode() : "";
		if (this.orderType == 3) {
			partner = "";
		}
		UniRequest.currentOrderId = (this.draftId = (store + ":" + agent + ":" + partner)
				.hashCode());
		// Every value from 1 to 8 selects a store here. orderType has to be one of them, because
		// open() below is called on the result.
		if ((this.orderType == 1)
				|| (this.orderType == 6)) {
			this.draftStore = new PurchaseOrderDao(getContext());
		}

		// Type 3 also clears the shared customer, so the user has to pick one again.
		if (this.orderType == 3) {
			this.draftStore = new SalesOrderDao(getContext());
			UniRequest.customer = null;
		} else if (this.orderType == 2) {
			this.draftStore = new SalesOrderDao(getContext());
		} else if (this.orderType == 7) {
			this.draftStore = new SalesOrderDao(getContext());
		} else if (this.orderType == 4) {
			this.draftStore = new InventoryOrderDao(getContext());
		} else if (this.orderType == 5) {
			this.draftStore = new ReturnOrderDao(this.context2);
		} else if (8 == this.orderType) {
			this.draftStore = new ProcurementOrderDao(getContext());
		}
		this.draftStore.open();

		// When a draft already exists, its handling is left to LoginDismissListener, and the
		// automatic document load below is skipped.
		this.hasWarning = this.draftStore.exists(this.draftId);
		if (this.hasWarning) {
			ConfirmDialog3 confirmDialog = new ConfirmDialog3(
					getContext(), getContext().getString(
							R.string.data_exist_text),
					getContext().getString(
							R.string.data_exist_message),
					"Ok", "Cancel");
			confirmDialog.show();
			confirmDialog.setOnDismissListener(new LoginDismissListener(this));
		}

		// Type 3 shows the customer and store widgets and then becomes type 1. Everything after
		// this point, and a later show of the same dialog, treats it as type 1.
		if (this.orderType == 3) {
			this.extraText.setVisibility(View.VISIBLE);
			this.storeContainer.setVisibility(View.VISIBLE);
			this.customerText.setOnClickListener(this);
			this.orderType = 1;
		} else if ((this.orderType != 8)
				&& (!this.hasWarning)) {
			UniRequest.products = null;
			loadDocuments();
		}
		// Types 4, 2, 7 and 5 hide the address panel. UniRequest.mode is set to the current type,
		// so a type 3 dialog ends in mode 1.
		if (this.orderType == 4) {
			((TextView) findViewById(R.id.addressTitle))
					.setVisibility(View.GONE);
			((FrameLayout) findViewById(R.id.addressPanel))
					.setVisibility(View.GONE);
			setTitle(getContext().getString(R.string.new_inventory_title));
			UniRequest.mode = 4;
		} else if (this.orderType == 2) {
			((TextView) findViewById(R.id.addressTitle))
					.setVisibility(View.GONE);
			((FrameLayout) findViewById(R.id.addressPanel))
					.setVisibility(View.GONE);
			setTitle(getContext().getString(R.string.new_quote_title));
			UniRequest.mode = 2;
		} else if (this.orderType == 7) {
			((TextView) findViewById(R.id.addressTitle))
					.setVisibility(View.GONE);
			((FrameLayout) findViewById(R.id.addressPanel))
					.setVisibility(View.GONE);
			setTitle(getContext().getString(
					R.string.new_sales_title));
			UniRequest.mode = 7;
		} else if (this.orderType == 5) {
			((TextView) findViewById(R.id.addressTitle))
					.setVisibility(View.GONE);
			((FrameLayout) findViewById(R.id.addressPanel))
					.setVisibility(View.GONE);
			setTitle(getContext().getString(
					R.string.new_return_title));
			UniRequest.mode = 5;
		} else if (this.orderType == 8) {
			setTitle(getContext().getString(
					R.string.procurement_title));
			UniRequest.mode = 8;
			// Nothing loads a header here, so the stores must not come from an earlier document.
			UniRequest.params = null;
		} else if (this.orderType == 6) {
			setTitle(getContext().getString(
					R.string.return_purchase_title));
			UniRequest.mode = 6;
		} else {
			UniRequest.mode = 1;
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context2);
		// The switch is set before its listener is attached below, so this initial state does not
		// fire that listener.
		modelSwitch.setChecked(prefs.getBoolean("workWithModels", false));
		UniRequest.workWithModels = prefs.getBoolean("workWithModels", false);
		if (this.addressText != null) {
			addressText.setOnClickListener(this.partnerClickListener);
		}
		if (this.partnerText != null) {
			// For type 8 the partner field opens the store listener; for all other types it opens
			// the date listener.
			partnerText.setOnClickListener(this.orderType == 8 
					? this.storeClickListener : this.dateClickListener);
		}
		modelSwitch.setOnCheckedChangeListener(new CheckedChangeListener(
				this));
	}

	/**
	 * Static, so it is shared by all instances; onShow and finishing an order clear it.
	 */
	public static Bitmap previewBitmap = null;
	public static ArrayList<DraftItem> draftProducts = new ArrayList<DraftItem>();
	public static boolean sessionFlag;
	TextView dateText;
	TextView partnerText;
	TextView addressText;
	EditText contactEdit;
	EditText phoneEdit;
	Button productButton;
	EditText notesEdit;
	private Switch modelSwitch;
	TextView storeText;
	private TextView extraText;
	LinearLayout storeContainer;
	TextView customerText;
	private MainContentFragment fragment;
	DraftOrderDialog self;
	private Context context2;
	/**
	 * orderType selects the draft store, the title and UniRequest.mode.
	 */
	short orderType;
	/**
	 * Remains null until onShow, and the save, delete and back-press paths check for that.
	 */
	OrderDao draftStore;
	boolean hasWarning;
	/**
	 * The hash key computed in onShow; the same value is written to UniRequest.currentOrderId.
	 */
	int draftId;
	LinearLayout leftContainer;
	LinearLayout rightContainer;
	/**
	 * Set only by restoreDraft for type 8; reloadPrices needs both this and partnerAccount.
	 */
	protected NamedEntry customerAccount;
	protected NamedEntry partnerAccount;
	Entity customerInfo;
	private View.OnClickListener dateClickListener;
	private View.OnClickListener partnerClickListener;

	private View.OnClickListener storeClickListener;
	{
		orderType = 1;
		customerAccount = null;
		partnerAccount = null;
		customerInfo = null;
		fragment = null;
		self = null;
		context2 = null;
		draftStore = null;
		draftId = 0;
		leftContainer = null;
		rightContainer = null;
		this.dateClickListener = new ResultClickListener(this);
		this.partnerClickListener = new StoreDialogClickListener(this);
		this.storeClickListener = new CompanyDialogClickListener(this);
	}
}
