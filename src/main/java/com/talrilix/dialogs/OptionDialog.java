/*
 * Product picker for an order document. It shows items that DocListLoader2 loads into an
 * OrderItemAdapter on a grid that switches between a one-column list and three columns, and it
 * shows totals for the shared UniRequest.products cart. The search state lives in package-private
 * fields that this class and its helper listeners read and write. Every reload replaces loader,
 * clears the adapter and passes searchType, categoryCode, categoryId, subcategoryCode, query,
 * barcodeFilter, sortOrder and stockFlag in that order. onShow builds the spinners, sort cycler,
 * adapter and first loader, so listeners touching loader or adapter rely on the dialog having been
 * shown.
 */
package com.talrilix.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.talrilix.R;
import com.talrilix.activities.LoginActivity;
import com.talrilix.adapters.ItemListAdapter2;
import com.talrilix.adapters.OrderItemAdapter;
import com.talrilix.callbacks.ReportCallback;
import com.talrilix.model.BarcodeRecord;
import com.talrilix.model.CodeName2;
import com.talrilix.model.LongCodeName;
import com.talrilix.model.OrderItem;
import com.talrilix.prefs.AppUtils;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.DocListLoader2;

import java.util.ArrayList;

public final class OptionDialog extends BaseDialog implements DialogInterface.OnDismissListener,
		DialogInterface.OnShowListener, SearchView.OnQueryTextListener, ReportCallback {
	private Button selectButton = null;
	private Button listModeButton = null;
	private Button gridModeButton = null;
	private TextView totalQtyView = null;
	private TextView totalAmountView = null;
	private TextView nameView = null;
	private TextView hintView = null;
	private SearchView searchView = null;
	private GridView productGrid = null;
	Spinner searchTypeSpinner = null;
	Spinner filterSpinner = null;
	private LinearLayout filterPanel = null;
	private LinearLayout gridOptionsPanel = null;
	/**
	 * Code of the record chosen in StoreSearchDialog, set in onDismiss; empty until one is chosen.
	 */
	String barcodeFilter = "";
	DocListLoader2 loader = null;
	OrderItemAdapter adapter = null;
	/**
	 * "0" while zeroStockToggle is checked and "1" otherwise; the toggle starts checked to match.
	 */
	String stockFlag = "0";
	/**
	 * Search code passed first to each load; SearchTypeListener2 sets BarKod, Nm, Mhr or C.
	 */
	String searchType = "BarKod";
	/**
	 * "0" or "1", set in onShow from the sort mode in UniRequest.params and later by
	 * ViewModeListener.
	 */
	String sortOrder = "0";
	/**
	 * Set when a subcategory entry or a category result limits the list; FilterSelectedListener
	 * reloads on position 0 only while it is set.
	 */
	boolean filterActive = false;
	/**
	 * Subcategory key from onResult, sent through String.valueOf, so an unset key goes out as the
	 * text "null".
	 */
	Long categoryId = null;
	String categoryCode = null;
	String subcategoryCode = null;
	String query = "";
	private Handler handler = null;
	/**
	 * Same list object as UniRequest.products, so the totals cover items added through that shared
	 * list.
	 */
	private ArrayList cart = null;
	private DraftOrderDialog cartData = null;
	private FrameLayout contentFrame;
	private ToggleButton zeroStockToggle;
	private boolean finishRequested = false;
	private Button sortButton;
	private CycleButton sortCycler;
	private Runnable searchRunnable = new DelayedSearchRunnable(this);
	private OnModeChangeListener modeListener = new ViewModeListener(this);

	/**
	 * Stores the category code and subcategory key when given; both null selects the first filter
	 * entry. With a category, the spinner shows the first seven FilterList entries plus a label at
	 * index 7 naming the choice, selects it, and reloads unless a load is running.
	 */
	@Override
	public final void onResult(CodeName2 category, LongCodeName subcategory) {
		if(category != null) {
			categoryCode = category.getCode();
		}
		if(subcategory != null) {
			categoryId = subcategory.getKey();
		}
		if(category == null && subcategory == null) {
			filterSpinner.setSelection(0, true);
		}
		else if(category != null && subcategory == null) {
			String[] values = new String[8];
			// FilterList must hold at least seven entries or the copy throws.
			System.arraycopy(getContext().getResources().getStringArray(R.array.FilterList), 0, values, 0, 7);
			values[7] = "Limit by Categories (" + category.getName() + ")";
			ArrayAdapter spinnerAdapter = new ArrayAdapter(getContext(), R.layout.simple_spinner_item, values);
			filterSpinner.setAdapter(spinnerAdapter);
			filterSpinner.setSelection(7, true);
			filterActive = true;

			if (!loader.isLoading()) {
				loader = new DocListLoader2(getContext(), adapter, UniRequest.params);
				adapter.clearItems();
				// Without a subcategory, the load gets null for the categoryId and subcategoryCode
				// slots, whatever categoryId still holds.
				loader.execute(new String[] { searchType, category.getCode(), null, null, query, barcodeFilter, sortOrder, stockFlag });
			}
		}
		else if(category != null && subcategory != null) {
			String[] values = new String[8];
			System.arraycopy(getContext().getResources().getStringArray(R.array.FilterList), 0, values, 0, 7);
			values[7] = "Limit by Categories (" + category.getName() + "/" + subcategory.getName()+")";
			ArrayAdapter spinnerAdapter = new ArrayAdapter(getContext(), R.layout.simple_spinner_item, values);
			filterSpinner.setAdapter(spinnerAdapter);
			filterSpinner.setSelection(7, true);
			filterActive = true;

			if (!loader.isLoading()) {
				loader = new DocListLoader2(getContext(), adapter, UniRequest.params);
				adapter.clearItems();
				loader.execute(new String[] { searchType, category.getCode(), String.valueOf(subcategory.getKey()), null, query, barcodeFilter, sortOrder, stockFlag });
			}
		}
	}

	/**
	 * The layout given to BaseDialog is replaced: workWithModels picks the small one, a price mode
	 * of 0 the simple one, and otherwise, also when params is null, the full one. Views are looked
	 * up only after the final layout is set.
	 */
	public OptionDialog(Context context, int theme, DraftOrderDialog cartData) {
		super(context, R.layout.option_dialog);
		if(UniRequest.workWithModels) {
			setContentView(R.layout.option_dialog_small);
		}
		else if(UniRequest.params != null) {
			if(UniRequest.params.getPriceMode() == 0) {
				setContentView(R.layout.option_dialog_simple);
			}
			else {
				setContentView(R.layout.option_dialog);
			}
		}
		else {
			setContentView(R.layout.option_dialog);
		}
		super.setWindowGravity(Gravity.BOTTOM | Gravity.RIGHT);
		super.setWindowSize(120, 54);
		setTitle(getContext().getString(R.string.DocItemsTitle));
		this.cartData = cartData;
		Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
		productGrid = (GridView) findViewById(R.id.ObjList);
		totalQtyView = (TextView) findViewById(R.id.TotalQty);
		totalAmountView = (TextView) findViewById(R.id.TotalAmount);
		nameView = (TextView) findViewById(R.id.hint);
		hintView = (TextView) findViewById(R.id.hintView);
		findViewById(R.id.totalsView1);
		findViewById(R.id.totalsView2);
		searchView = (SearchView) findViewById(R.id.searchView);
		contentFrame = (FrameLayout) findViewById(R.id.FrameList);
		searchTypeSpinner = (Spinner) findViewById(R.id.SearchTypeView);
		filterSpinner = (Spinner) findViewById(R.id.SpinnerFilter);
		sortButton = (Button) findViewById(R.id.buttonMode);
		filterPanel = (LinearLayout) findViewById(R.id.filterPanel);
		gridOptionsPanel = (LinearLayout) findViewById(R.id.GridSettingsPanel);
		selectButton = (Button) findViewById(R.id.SelectButton);
		listModeButton = (Button) findViewById(R.id.ListMode);
		listModeButton.setTypeface(font);
		gridModeButton = (Button) findViewById(R.id.GridMode);
		gridModeButton.setTypeface(font);
		zeroStockToggle = (ToggleButton)findViewById(R.id.zeroStockToggle);
		zeroStockToggle.setTypeface(font);
		zeroStockToggle.setChecked(true);
		searchView.setFocusable(false);
		productGrid.setScrollingCacheEnabled(false);
		searchView.setOnQueryTextListener(this);
		View searchPlate = searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null));
		if (searchPlate != null) {
			searchPlate.setBackgroundColor(Color.TRANSPARENT);
		}
		setOnShowListener(this);

		selectButton.setOnClickListener(this);
		filterPanel.setOnClickListener(this);
		listModeButton.setOnClickListener(this);
		gridModeButton.setOnClickListener(this);
		zeroStockToggle.setOnClickListener(this);
		handler = new Handler();
		// Creates the shared product list on first use, so the cart and UniRequest.products stay
		// one list.
		if(UniRequest.products == null) {
			UniRequest.products = new ArrayList();
		}
		cart = UniRequest.products;
		if (!cart.isEmpty()) {
			updateTotals();
		}
	}

	/**
	 * Sums each cart item's quantity and line total as parsed by AppUtils.parseDoubleOrZero. E.g.
	 * quantities 2 and 1.5 with totals 10 and 2.5 show "4" (3.5 rounded half up) and "12.50".
	 */
	public final void updateTotals() {
		double totalQty = 0.0;
		double totalAmount = 0.0;
		for (OrderItem item : (ArrayList<OrderItem>) cart) {
			double qty = AppUtils.parseDoubleOrZero(item.getQuantity().toString());
			double amount = AppUtils.parseDoubleOrZero(item.getTotal());
			totalQty += qty;
			totalAmount += amount;
		}
		totalQtyView.setText(String.format("%.0f", totalQty));
		totalAmountView.setText(String.format("%.2f", totalAmount));
	}

	public final boolean isFinishRequested() {
		return finishRequested;
	}

	/**
	 * Select opens DiscountDialog only with a non-empty cart; list and grid mode set the static
	 * OrderItemAdapter.isPreview flag and the column layout; the filter panel opens
	 * StoreSearchDialog; the stock toggle sets stockFlag and reloads unless a load is running.
	 * Both child dialogs report back through onDismiss.
	 */
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.SelectButton: {
			if (cart.size() > 0) {
				ItemListAdapter2.compactMode = OrderItemAdapter.isPreview;
				DiscountDialog dialog = new DiscountDialog(getContext(), R.layout.price_mode_dialog, cart, cartData);
				dialog.setOnDismissListener(this);
				dialog.show();
			}
			break;
		}
		case R.id.ListMode: {
			OrderItemAdapter.isPreview = false;
			gridOptionsPanel.setVisibility(View.VISIBLE);
			productGrid.setNumColumns(1);
			productGrid.setVerticalSpacing(0);
			productGrid.setHorizontalSpacing(0);
			break;
		}
		case R.id.GridMode: {
			OrderItemAdapter.isPreview = true;
			gridOptionsPanel.setVisibility(View.GONE);
			productGrid.setNumColumns(3);
			productGrid.setVerticalSpacing(15);
			productGrid.setHorizontalSpacing(15);
			break;
		}
		case R.id.filterPanel: {
			StoreSearchDialog dialog = new StoreSearchDialog(getContext());
			dialog.setTitle(context.getString(R.string.DocGroupSelectTitle));
			dialog.setOnDismissListener(this);
			dialog.show();
			break;
		} 
		case R.id.SortModeButton: {
			sortCycler.advance();
			break;
		}
		case R.id.zeroStockToggle: {
			if(((ToggleButton) v).isChecked()) {
				stockFlag = "0";
				if (!loader.isLoading()) {
					loader = new DocListLoader2(getContext(), adapter, UniRequest.params);
					adapter.clearItems();
					loader.execute(new String[] { searchType, categoryCode, String.valueOf(categoryId), subcategoryCode, query, barcodeFilter, sortOrder, stockFlag });
				}
			}
			else {
				stockFlag = "1";
				if (!loader.isLoading()) {
					loader = new DocListLoader2(getContext(), adapter, UniRequest.params);
					adapter.clearItems();
					loader.execute(new String[] { searchType, categoryCode, String.valueOf(categoryId), subcategoryCode, query, barcodeFilter, sortOrder, stockFlag });
				}
			}
			break;
		}
		default:
			break;
		}
		// Every click, whatever its case, is then passed on to BaseDialog.
		super.onClick(v);
	}

	/**
	 * Runs when either child dialog closes; the adapter and totals refresh first, as the cart list
	 * is handed to DiscountDialog. A dirty DiscountDialog sets finishRequested and closes this
	 * dialog too.
	 */
	@Override
	public final void onDismiss(DialogInterface dialog) {
		adapter.notifyDataSetChanged();
		updateTotals();
		if (dialog instanceof DiscountDialog) {
			DiscountDialog dialog1 = (DiscountDialog) dialog;
			if(dialog1.isDirty()) {
				finishRequested = true;
				dismiss();
			}
		} else if (dialog instanceof StoreSearchDialog) {
			StoreSearchDialog dialog3 = (StoreSearchDialog) dialog;
			BarcodeRecord selectedItem = dialog3.getSelectedItem();
			if (selectedItem != null) {
				String newCode = selectedItem.getCode() == null ? "" : selectedItem.getCode().toString();
				// A null code counts as empty, and only the old value is trimmed; e.g. old "123 "
				// and new "123" match, so nothing reloads.
				if (barcodeFilter.trim().compareTo(newCode) != 0) {
					barcodeFilter = newCode;
					String name = selectedItem.getName();
					nameView.setText(name);
					// Like most reloads, this one is skipped while a load is running; it always
					// passes BarKod, whatever searchType holds.
					if (!loader.isLoading()) {
						adapter.clearItems();
						loader = new DocListLoader2(getContext(), adapter, UniRequest.params);
						loader.execute(new String[] { "BarKod", categoryCode, String.valueOf(categoryId), subcategoryCode, query, barcodeFilter, sortOrder, stockFlag });
					}
				}
			}
		}
	}

	/**
	 * "milk" to "milk " keeps the old query and the pending wait; any other change stores the text
	 * and restarts the one-second delay.
	 */
	@Override
	public final boolean onQueryTextChange(String newText) {
		if (query.trim().compareTo(newText.trim()) != 0) {
			query = newText;
			handler.removeCallbacks(searchRunnable);
			handler.postDelayed(searchRunnable, 1000);
		}
		return false;
	}

	/**
	 * Without credentials or a branch it shows an error, opens LoginActivity and finishes the
	 * host, which must be an Activity for the cast; otherwise the search runs after 10 ms.
	 */
	@Override
	public final boolean onQueryTextSubmit(String query) {
		if(!UniRequest.hasCredentials() || !UniRequest.hasBranch()) {
			Toast.makeText(getContext(), R.string.authErrorMessage, Toast.LENGTH_SHORT).show();
			Intent loginIntent = new Intent(getContext(), LoginActivity.class);
			getContext().startActivity(loginIntent);
			((Activity)getContext()).finish();
			return false;
		}
		this.query = query;
		handler.removeCallbacks(searchRunnable);
		handler.postDelayed(searchRunnable, 10);
		return false;
	}

	/**
	 * Titles come from UniRequest.mode; other modes keep the constructor's title. Models mode
	 * hides the filter panel and content frame. UniRequest.params must be non-null here, as its
	 * sort mode is read directly.
	 */
	@Override
	public final void onShow(DialogInterface dialog) {
		if(UniRequest.mode == 2) {
			setTitle(getContext().getString(R.string.DocOrderTitle));
		}
		else if(UniRequest.mode == 7) {
			setTitle(getContext().getString(R.string.TestReport));
		}
		else if(UniRequest.mode == 4) {
			setTitle(getContext().getString(R.string.ReturnOrderTitle));
		}
		else if(UniRequest.mode == 5) {
			setTitle(getContext().getString(R.string.PaymentTitle));
		}
		else if(UniRequest.mode == 6) {
			setTitle(getContext().getString(R.string.DocOrderReport));
		}
		else if(UniRequest.mode == 8) {
			setTitle(getContext().getResources().getString(R.string.ReturnOrder));
		}
		if(UniRequest.workWithModels) {
			filterPanel.setVisibility(View.INVISIBLE);
			contentFrame.setVisibility(View.INVISIBLE);
			hintView.setText(R.string.NameHintLong);
		}
		ArrayAdapter adapter2 = new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item, UniRequest.workWithModels ? getContext().getResources().getStringArray(R.array.SearchTypeListModels) : getContext().getResources().getStringArray(R.array.SearchTypeList));
		searchTypeSpinner.setAdapter(adapter2);
		searchTypeSpinner.setOnItemSelectedListener(new SearchTypeListener2(this));
		ArrayAdapter adapter3 = new ArrayAdapter(getContext(), R.layout.simple_spinner_item, getContext().getResources().getStringArray(R.array.FilterList));
		ArrayAdapter adapter4 = new ArrayAdapter(getContext(), R.layout.simple_spinner_item, getContext().getResources().getStringArray(UniRequest.params.getSortMode() == null || !UniRequest.params.getSortMode().equals("1") ? R.array.SortingList : R.array.SortingListPrefixed));
		String[] values = getContext().getResources().getStringArray(R.array.SortingListPrefixed);
		int position = 0;
		// A null or "1" sort mode gives sortOrder "0" and cycler index 0; any other value gives
		// "1" and index 1.
		if(UniRequest.params.getSortMode() == null || UniRequest.params.getSortMode().equals("1")) {
			sortOrder = "0";
			position = 0;
		}
		else {
			sortOrder = "1";
			position = 1;
		}
		sortCycler = new CycleButton(sortButton, position, values);
		sortCycler.listener = this.modeListener;
		filterSpinner.setAdapter(adapter3);
		filterSpinner.setOnItemSelectedListener(new FilterSelectedListener(this));
		adapter = new OrderItemAdapter(getContext(), R.id.ObjList, null, cart, this);
		productGrid.setAdapter(adapter);
		productGrid.setOnScrollListener(new ScrollLoadListener(this));
		loader = new DocListLoader2(getContext(), adapter, UniRequest.params);
		// The first load runs with no arguments, unlike the eight-argument reloads.
		loader.execute();
	}
}
