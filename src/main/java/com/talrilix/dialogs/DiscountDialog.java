/*
 * Collects the order-level discount for the selected items, keeping the discount percent and the
 * grand total in step. On confirmation it copies the results into UniRequest.params and submits
 * the document. The constructor picks a layout from UniRequest.workWithModels and the price mode,
 * binds the views and attaches DiscountWatcher and TotalWatcher to the two inputs. Edits post a
 * RecalcRunnable through the shared handler, which runs recalculate to derive one figure from the
 * other and fill the labels. onShow builds the item adapter and performs the first recalculation,
 * so filtering and the totals depend on the dialog having been shown.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.adapters.ItemListAdapter2;
import com.talrilix.callbacks.ItemCallback;
import com.talrilix.model.OrderItem;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.DebugLog;
import com.talrilix.tasks.DocumentSubmitTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Also receives item summary values (lines, quantity, enclosures) through the ItemCallback
 * interface.
 */
public final class DiscountDialog extends BaseDialog implements DialogInterface.OnShowListener, View.OnClickListener, SearchView.OnQueryTextListener, ItemCallback {

	private SearchView searchView = null;
	private EditText noteInput = null;
	/**
	 * Package-visible so DiscountWatcher, TotalWatcher and RecalcRunnable can detach and reattach
	 * the watchers and read the input fields.
	 */
	EditText discountInput = null;
	EditText totalInput = null;
	private TextView subtotalLabel = null;
	private TextView discountLabel = null;
	private TextView netLabel = null;
	private TextView taxRateLabel = null;
	private TextView taxLabel = null;
	private TextView modeLabel = null;
	private TextView linesLabel = null;
	private TextView quantityLabel = null;
	private TextView enclosuresLabel = null;
	private TextView pickerButton = null;
	private GridView itemGrid = null;
	private Button confirmButton = null;
	private LinearLayout listPanel = null;
	private Button listModeButton = null;
	private Button gridModeButton = null;
	private ItemListAdapter2 productAdapter = null;
	private DraftOrderDialog ownerDialog = null;
	/**
	 * Each watcher has an enabled flag, which recalculate clears while it rewrites the inputs.
	 */
	DiscountWatcher discountWatcher = null;
	TotalWatcher totalWatcher = null;
	private ArrayList selectedProducts = null;
	Handler handler = null;
	/**
	 * Set by whichever watcher fired last. RecalcRunnable passes it to recalculate to decide
	 * whether the total or the percent is treated as the input.
	 */
	boolean fromTotalEdit = false;
	private boolean dirty = false;

	private double subtotal = 0;

	/**
	 * After the discount step this holds the discounted amount of the tax-free lines, which is
	 * subtracted before tax is applied.
	 */
	private double taxableTotal;

	private double discountPercent = 0;
	private double discountAmount = 0;
	private double netTotal = 0;
	private double taxRate = 0;
	private double taxAmount = 0;
	private double grandTotal = 0;

	/**
	 * A single shared instance, so removeCallbacks can cancel a pending recalculation before a new
	 * one is posted.
	 */
	Runnable recalcTask = new RecalcRunnable(this);

	/**
	 * Expects a HashMap with string values under the keys lines, quantity and enclosures. Quantity
	 * is shown without decimals, so "3.0" becomes "3". A missing or unparsable quantity is caught
	 * and clears the label.
	 */
	@Override
	public final void onItemLoaded(final Object retValue) {
		final HashMap values = (HashMap) retValue;
		linesLabel.setText((CharSequence) values.get("lines"));

		try {
			final double q = Double.parseDouble((String) values.get("quantity"));
			quantityLabel.setText(String.format("%.0f", q));
		} catch (Exception e) {
			quantityLabel.setText("");
			e.printStackTrace();
		}

		enclosuresLabel.setText((CharSequence) values.get("enclosures"));
	}

	public DiscountDialog(final Context ctx, int width, ArrayList sProducts, DraftOrderDialog ownr) {
		super(ctx, R.layout.draft_order_dialog_body_2);
		setCanceledOnTouchOutside(true);
		DebugLog.logError("SourceClass:"+this+" method:onShow UniRequest:"+UniRequest.describeStatics()+" selectedProducts:"+sProducts);
		// In models mode the dialog uses body 3. Otherwise price mode 0 uses body 1, and any other
		// price mode, or null params, uses body 2, the same layout the super call receives.
		if (UniRequest.workWithModels) {
			setContentView(R.layout.draft_order_dialog_body_3);
		} else if (UniRequest.params != null) {
			if (UniRequest.params.getPriceMode() == 0)
				setContentView(R.layout.draft_order_dialog_body_1);
			else
				setContentView(R.layout.draft_order_dialog_body_2);
		} else {
			setContentView(R.layout.draft_order_dialog_body_2);
		}

		super.setWindowGravity(Gravity.BOTTOM | Gravity.RIGHT);
		super.setWindowSize(120, 54);

		selectedProducts = sProducts;
		ownerDialog = ownr;

		Typeface iconFont = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");

		findViewById(R.id.confirmationcaption);
		searchView = (SearchView) findViewById(R.id.filterinput);
		noteInput = (EditText) findViewById(R.id.commentinput);
		discountInput = (EditText) findViewById(R.id.discountinput);
		totalInput = (EditText) findViewById(R.id.totalinput);
		listPanel = (LinearLayout) findViewById(R.id.discountitemlistpanel);
		subtotalLabel = (TextView) findViewById(R.id.subtotal);
		discountLabel = (TextView) findViewById(R.id.discount);
		netLabel = (TextView) findViewById(R.id.net);
		taxRateLabel = (TextView) findViewById(R.id.taxlabel);
		taxLabel = (TextView) findViewById(R.id.tax);
		listModeButton = (Button) findViewById(R.id.listmodebutton);
		listModeButton.setTypeface(iconFont);
		gridModeButton = (Button) findViewById(R.id.gridmodebutton);
		gridModeButton.setTypeface(iconFont);
		linesLabel = (TextView) findViewById(R.id.totallines);
		quantityLabel = (TextView) findViewById(R.id.quantity);
		enclosuresLabel = (TextView) findViewById(R.id.enclosures);
		modeLabel = (TextView) findViewById(R.id.modelabel);
		pickerButton = (TextView) findViewById(R.id.onverbutton);

		itemGrid = (GridView) findViewById(R.id.itemgrid);
		confirmButton = (Button) findViewById(R.id.confirmbutton);

		// Looks up the framework's search plate by its resource name and clears its background. If
		// the id does not resolve, the view is null and left alone.
		int magId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
		View searchPlate = searchView.findViewById(magId);
		if (searchPlate != null)
			searchPlate.setBackgroundColor(Color.TRANSPARENT);

		pickerButton.setOnClickListener(this);

		setOnShowListener(this);

		searchView.setOnQueryTextListener(this);
		confirmButton.setOnClickListener(this);
		listModeButton.setOnClickListener(this);
		gridModeButton.setOnClickListener(this);

		discountWatcher = new DiscountWatcher(DiscountDialog.this);
		totalWatcher = new TotalWatcher(DiscountDialog.this);
		discountInput.addTextChangedListener(discountWatcher);
		totalInput.addTextChangedListener(totalWatcher);

		// The handler is created before the stored percent is written into discountInput, because
		// that write fires DiscountWatcher, which posts to this handler.
		handler = new Handler();

		// Requires UniRequest.params to be set. A stored percent is shown with two decimals, so
		// "7.5" appears as 7.50.
		if (UniRequest.params.getDiscountPercent() != null) {
			discountPercent = AppUtils.parseDoubleOrZero(UniRequest.params.getDiscountPercent());
			discountInput.setText(String.format("%.2f", discountPercent));
		}
	}

	/**
	 * Derives all totals from the selected items and from either the discount percent (totalEdit
	 * false) or the typed grand total (totalEdit true). It loops until the percent lies within 0
	 * to 100, then fills the labels. The watchers are detached and disabled throughout, so its own
	 * setText calls do not schedule another recalculation.
	 */
	public final void recalculate(boolean totalEdit) {

		while (true) {
			// it is possible that we enter a loop here because of assignments
			// to discountInput; let's keep this in mind when changing anything here

			discountInput.removeTextChangedListener(discountWatcher);
			totalInput.removeTextChangedListener(totalWatcher);
			discountWatcher.enabled = false;
			totalWatcher.enabled = false;

			// The totals restart from zero on every pass, so a clamped retry does not count the
			// items twice.
			subtotal = 0;
			taxableTotal = 0;

			// Line amount = quantity × price × (1 − line discount / 100), e.g. 2 × 10.00 at 5%
			// gives 19.00. taxableTotal sums the lines free of tax (SwNoVAT), which the tax below
			// leaves out.
			for (final OrderItem oi : (ArrayList<OrderItem>) selectedProducts) {
				subtotal += oi.getQuantity() * AppUtils.toDoubleOrZero(oi.getPrice()) * (1 - AppUtils.parseDoubleOrZero(oi.getDiscount()) / 100);
				if (!oi.isTaxable()) {
					taxableTotal += oi.getQuantity() * AppUtils.toDoubleOrZero(oi.getPrice()) * (1 - AppUtils.parseDoubleOrZero(oi.getDiscount()) / 100);
				}
			}
			discountPercent = AppUtils.parseDoubleOrZero(discountInput.getText().toString());
			taxRate = AppUtils.toDoubleOrZero(UniRequest.params.getTaxRate());
			double totalValue = AppUtils.parseDoubleOrZero(totalInput.getText().toString());

			// freeTotal keeps the undiscounted sum of the tax-free lines for the reverse
			// calculation in total mode.
			double freeTotal = taxableTotal;
			taxableTotal *= 1 - discountPercent / 100;

			// With tax-inclusive prices, the grand total is the discounted subtotal and the net is
			// backed out of it. Example: subtotal 110, 10% discount, rate 10, no tax-free lines
			// gives grand 99, net 90, discount 10 and tax 9. At exactly 100% the division is
			// skipped, so the whole subtotal becomes the discount.
			if (UniRequest.params.isTaxIncluded()) {
				double total = subtotal;
				grandTotal = subtotal * (1 - discountPercent / 100);
				netTotal = (100 * (grandTotal - taxableTotal) / (100 + taxRate)) + taxableTotal;
				if (discountPercent != 100) {
					total = netTotal / (1 - discountPercent / 100);
				}
				discountAmount = total * discountPercent / 100;
				taxAmount = ((netTotal - taxableTotal) * taxRate) / 100;
			} else {
				// With tax-exclusive prices, tax is added after the discount. Example: subtotal
				// 100, 10% discount, rate 20 gives discount 10, net 90, tax 18 and grand 108.
				discountAmount = subtotal * discountPercent / 100;
				netTotal = subtotal - discountAmount;
				taxAmount = ((netTotal - taxableTotal) * taxRate) / 100;
				grandTotal = netTotal + taxAmount;
			}
			Log.w("atf", "total money - " + subtotal + " pdis " + discountAmount);

			// In percent mode, a value outside 0 to 100 is clamped and written back, and the loop
			// runs again with the clamped text. A value in range writes the grand total into
			// totalInput and ends the loop.
			if (!totalEdit) {
				if (Double.compare(discountPercent, 0f) < 0) {
					discountPercent = 0f;
					discountInput.setText(String.format("%.2f", discountPercent));
					totalEdit = false;
				} else if (Double.compare(discountPercent, 100f) > 0) {
					discountPercent = 100f;
					discountInput.setText(String.format("%.2f", discountPercent));
					totalEdit = false;
				} else {
					totalInput.setText(String.format("%.2f", grandTotal));
					break;
				}
			} else {
				// In total mode, factor is the typed total divided by the undiscounted total, with
				// tax included when prices exclude it. Example: subtotal 100, rate 20, no tax-free
				// lines and a typed 96 give factor 96/120 = 0.8, so the percent becomes 20, the
				// net 80 and the tax 16.
				grandTotal = totalValue;
				double factor = UniRequest.params.isTaxIncluded() ? grandTotal / subtotal : grandTotal / (subtotal + (subtotal - freeTotal) * taxRate / 100);
				discountPercent = (1 - factor) * 100;
				taxableTotal = freeTotal * factor;
				if (UniRequest.params.isTaxIncluded()) {
					netTotal = (100 * (grandTotal - taxableTotal) / (100 + taxRate)) + taxableTotal;
					// A zero factor (a total typed as 0) counts the whole subtotal as the
					// discount.
					discountAmount = factor != 0 ? (netTotal / factor) * discountPercent / 100 : subtotal;
				} else {
					discountAmount = subtotal * discountPercent / 100;
					netTotal = subtotal - discountAmount;
				}
				taxAmount = ((netTotal - taxableTotal) * taxRate) / 100;
				Log.w("atf", "Second before wat - " + netTotal);
				if (Double.compare(grandTotal, totalValue) < 0) {
					discountPercent = 0f;
					discountInput.setText(String.format("%.2f", discountPercent));
					totalEdit = false;
				} else if (Double.compare(discountPercent, 0f) < 0) {
					discountPercent = 0f;
					discountInput.setText(String.format("%.2f", discountPercent));
					totalEdit = false;
				} else if (Double.compare(discountPercent, 100f) > 0) {
					discountPercent = 100f;
					discountInput.setText(String.format("%.2f", discountPercent));
					totalEdit = false;
				} else {
					discountInput.setText(String.format("%.2f", discountPercent));
					break;
				}
			}
		}

		// The labels are filled only after the loop ends, using the figures from the final pass.
		subtotalLabel.setText(String.format("%.2f", subtotal));
		discountLabel.setText(String.format("%.2f", discountAmount));
		netLabel.setText(String.format("%.2f", netTotal));
		taxRateLabel.setText(String.format("%.2f", taxRate));
		taxLabel.setText(String.format("%.2f", taxAmount));

		discountWatcher.enabled = true;
		totalWatcher.enabled = true;
		discountInput.addTextChangedListener(discountWatcher);
		totalInput.addTextChangedListener(totalWatcher);
	}

	public final void setDirty(boolean val) {
		dirty = val;
	}

	public final boolean isDirty() {
		return dirty;
	}

	/**
	 * Confirm stores the notes and the last computed figures as strings in UniRequest.params and
	 * attaches the preview bitmap. It then starts DocumentSubmitTask with the items and dismisses
	 * the owning DraftOrderDialog. An edit still waiting out the 600 ms delay is not reflected in
	 * the stored values.
	 */
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmbutton:
			UniRequest.params.setNotes(noteInput.getText().toString());
			UniRequest.params.setTotalBeforeDiscount(String.valueOf(subtotal));
			UniRequest.params.setDiscountType("0");
			UniRequest.params.setTotalBeforeDiscount(String.valueOf(subtotal));
			UniRequest.params.setDiscountPercent(String.valueOf(discountPercent));
			UniRequest.params.setDiscountAmount(String.valueOf(discountAmount));
			UniRequest.params.setNetTotal(String.valueOf(netTotal));
			UniRequest.params.setTaxAmount(String.valueOf(taxAmount));
			UniRequest.params.setTotal(String.valueOf(grandTotal));
			UniRequest.params.setSignature(DraftOrderDialog.previewBitmap);

			String.valueOf(subtotal);
			String.valueOf(discountAmount);
			String.valueOf(netTotal);
			String.valueOf(taxAmount);
			String.valueOf(grandTotal);

			DocumentSubmitTask task = new DocumentSubmitTask(getContext(), selectedProducts, DiscountDialog.this);
			task.execute(new String[0]);
			DraftOrderDialog.sessionFlag = false;
			ownerDialog.dismiss();
			break;
		// Both mode buttons set the static ItemListAdapter2.compactMode flag, which onShow reads,
		// so the choice carries over to later instances of this dialog.
		case R.id.listmodebutton:
			ItemListAdapter2.compactMode = false;
			listPanel.setVisibility(View.VISIBLE);
			itemGrid.setNumColumns(1);
			itemGrid.setVerticalSpacing(0);
			itemGrid.setHorizontalSpacing(0);
			break;
		case R.id.gridmodebutton:
			ItemListAdapter2.compactMode = true;
			listPanel.setVisibility(View.GONE);
			itemGrid.setNumColumns(3);
			itemGrid.setVerticalSpacing(15);
			itemGrid.setHorizontalSpacing(15);
			break;
		// Opens the picker with the current preview bitmap. PickerDismissListener writes the
		// picker's result back into DraftOrderDialog.previewBitmap.
		case R.id.onverbutton:
			ChoicePickerDialog picker = new ChoicePickerDialog(getContext(), DraftOrderDialog.previewBitmap);
			picker.setOnDismissListener(new PickerDismissListener(this, picker));
			picker.show();
			break;
		}
		// Every click is also passed on to BaseDialog's handler.
		super.onClick(v);
	}

	/**
	 * An empty query clears the filter by passing null.
	 */
	@Override
	public final boolean onQueryTextChange(String filterString) {
		if (TextUtils.isEmpty(filterString)) {
			productAdapter.getFilter().filter(null);
		} else {
			productAdapter.getFilter().filter(filterString);
		}
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {
		return false;
	}

	/**
	 * Sets the title from UniRequest.mode; any mode other than 2, 4, 5, 6 or 7 keeps the existing
	 * title. The call to recalculate(false) then fills totalInput from the stored percent.
	 */
	@Override
	public final void onShow(DialogInterface dialog) {
		if (UniRequest.mode == 2) {
			setTitle(getContext().getString(R.string.new_book_order_text));
		} else if (UniRequest.mode == 7) {
			setTitle(getContext().getString(R.string.new_order_text));
		} else if (UniRequest.mode == 4) {
			setTitle(getContext().getString(R.string.new_quote_text));
		} else if (UniRequest.mode == 5) {
			setTitle(getContext().getString(R.string.new_receipt_text));
		} else if (UniRequest.mode == 6) {
			setTitle(getContext().getString(R.string.new_return_text));
		}

		productAdapter = new ItemListAdapter2(getContext(), R.layout.discount_listview_item_1, selectedProducts, DiscountDialog.this);

		if (UniRequest.workWithModels)
			modeLabel.setText(R.string.modelabel);
		if (ItemListAdapter2.compactMode) {
			listPanel.setVisibility(View.GONE);
			itemGrid.setNumColumns(3);
			itemGrid.setVerticalSpacing(15);
			itemGrid.setHorizontalSpacing(15);
		}
		itemGrid.setAdapter(productAdapter);

		noteInput.setText(UniRequest.params.getNotes());
		recalculate(false);
	}

}
