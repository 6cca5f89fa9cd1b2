/*
 * A two-pane picker with a category list and a product list. Each pane has its own search box,
 * debounce Handler, loader task and adapter, all held in package-visible fields that the helper
 * listeners and runnables read and replace. Showing the dialog starts the first category load;
 * tapping a category loads its products; a search reloads after a one-second pause; and scrolling
 * to the bottom fetches more rows. A product tap or the select button hands the chosen category
 * and product to the callback and dismisses the dialog.
 */
package com.talrilix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import com.talrilix.R;
import com.talrilix.adapters.ProductListAdapter;
import com.talrilix.adapters.TextListAdapter;
import com.talrilix.callbacks.ReportCallback;
import com.talrilix.model.CodeName2;
import com.talrilix.model.LongCodeName;
import com.talrilix.tasks.DepTableLoader;
import com.talrilix.tasks.GroupListTask;

public final class SearchDialog2 extends Dialog implements
		DialogInterface.OnDismissListener, DialogInterface.OnShowListener,
		View.OnClickListener {

	private ListView categoryList = null;
	private SearchView categorySearch = null;
	private ListView productList = null;
	private SearchView productSearch = null;
	private LinearLayout closeLayout = null;
	private Button selectButton = null;

	/**
	 * new Handler() binds to the looper of the thread that builds the dialog, so the debounced
	 * runnables run on that thread.
	 */
	Handler categoryHandler = null;
	Handler productHandler = null;

	/**
	 * Category taps set selectedCategory, and product loads read it. Only product taps set
	 * selectedProduct, so until then the select button reports null for it.
	 */
	CodeName2 selectedCategory = null;
	LongCodeName selectedProduct = null;

	/**
	 * Each new load replaces these tasks. The search runnables cancel the old task before they
	 * start a new one.
	 */
	DepTableLoader categoryTask = null;
	GroupListTask productTask = null;
	TextListAdapter categoryAdapter = null;
	ProductListAdapter productAdapter = null;

	/**
	 * Both queries start as "" so that the trim and compare in the query listeners have a value on
	 * the first change.
	 */
	String categoryQuery = "";
	String productQuery = "";

	private ReportCallback selectionListener = null;

	/**
	 * Each pane keeps one runnable instance, so removeCallbacks matches and drops the pending post
	 * before a new post.
	 */
	Runnable categorySearchRunnable = new CategorySearchRunnable(
			this);

	Runnable productSearchRunnable = new ProductSearchRunnable2(
			this);

	private SearchView.OnQueryTextListener categoryQueryListener = new CategoryQueryListener(
			this);
	private SearchView.OnQueryTextListener productQueryListener = new ProductQueryListener(
			this);

	public SearchDialog2(Context context, ReportCallback listener) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

		selectionListener = listener;

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getWindow().getAttributes().windowAnimations = R.style.NoAnimDialog;

		this.setContentView(R.layout.dialog_search2);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// The window is 200 pixels narrower and 150 pixels shorter than the display, so a 1280×800
		// display gives 1080×650.
		lp.width = width - 200;
		lp.height = height - 150;
		this.getWindow().setAttributes(lp);

		this.setCancelable(true);

		closeLayout = (LinearLayout) this.findViewById(R.id.productBoxTop);

		categoryList = (ListView) this.findViewById(R.id.catList);
		categorySearch = (SearchView) this.findViewById(R.id.catSearch);

		productList = (ListView) this.findViewById(R.id.prodList);
		productSearch = (SearchView) this.findViewById(R.id.productSearch);

		selectButton = (Button) this.findViewById(R.id.selectButton);

		// The search plate is looked up by its framework name. The null check covers a SearchView
		// that has no such child.
		View container = categorySearch
				.findViewById(categorySearch
						.getContext()
						.getResources()
						.getIdentifier("android:id/search_plate", null,
								null));
		// Make the search plate background transparent.
		if (container != null) {
			container.setBackgroundColor(Color.TRANSPARENT);
		}

		container = productSearch
				.findViewById(productSearch
						.getContext()
						.getResources()
						.getIdentifier("android:id/search_plate", null,
								null));
		// Make the search plate background transparent.
		if (container != null) {
			container.setBackgroundColor(Color.TRANSPARENT);
		}

		closeLayout.setOnClickListener(this);
		selectButton.setOnClickListener(this);

		this.setOnShowListener(this);
		this.setOnDismissListener(this);

		// These Handlers must exist before any query listener fires, because the listeners post to
		// them.
		categoryHandler = new Handler();
		productHandler = new Handler();

		categoryAdapter = new TextListAdapter(this.getContext(),
				R.layout.dep_list_element, null);
		categoryList.setAdapter(categoryAdapter);
		// The listeners and runnables get this dialog and work directly on its fields, so they
		// share one set of state.
		categoryList.setOnItemClickListener(new CategoryClickListener(
				this));

		productAdapter = new ProductListAdapter(this.getContext(),
				R.layout.dep_list_element, null);
		productList.setAdapter(productAdapter);
		productList.setOnItemClickListener(new ProductClickListener(
				this, selectionListener));

		categoryList.setOnScrollListener(new CategoryScrollListener(
				this));

		productList.setOnScrollListener(new ProductScrollListener2(
				this));

		categorySearch.setOnQueryTextListener(categoryQueryListener);
		productSearch.setOnQueryTextListener(productQueryListener);

	}

	@Override
	public final void onClick(View v) {

		switch (v.getId()) {
			// Tapping the top bar closes the dialog without reporting anything.
			case R.id.productBoxTop:
				this.dismiss();
				break;
			case R.id.selectButton:
				// Reports the current selections, either of which may still be null, then closes.
				selectionListener.onResult(selectedCategory,
						selectedProduct);
				this.dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		super.dismiss();
	}

	@Override
	public final void onShow(DialogInterface dialogInterface) {

		// Runs on every show. Unlike the search runnable, it does not cancel a previous task, does
		// not clear the adapter, and passes no query.
		categoryTask = new DepTableLoader(this.getContext(),
				categoryAdapter);
		categoryTask.execute();

	}

}
