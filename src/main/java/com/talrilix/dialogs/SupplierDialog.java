/*
 * Shows a costing report for one product, which can be narrowed to one supplier. onShow builds the
 * list adapter and a disabled spinner holding only the own-firm entry. Tapping the name field
 * opens an ItemPickerDialog. A CostingReportLoader starts with the product code when a dismissed
 * ItemSearchDialog2 carries a selected product or when showItem is called. The loader reports back
 * through onItemLoaded, which fills in discount and profit and rebuilds the spinner as the own
 * firm followed by supplier names. Choosing a spinner entry reloads the report for that entry.
 * listAdapter exists only after onShow, so showItem and onDismiss need the dialog to have been
 * shown first.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.talrilix.R;
import com.talrilix.adapters.RecordAdapter;
import com.talrilix.callbacks.ItemCallback;
import com.talrilix.model.BarcodeRecord;
import com.talrilix.tasks.CostingTask;

public final class SupplierDialog extends BaseDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener, ItemCallback, AdapterView.OnItemSelectedListener {
	private EditText nameEdit = null;
	private Spinner supplierSpinner = null;
	private TextView discountView = null;
	private TextView profitView = null;
	private ListView resultList = null;
	private RecordAdapter listAdapter = null;
	private CostingTask task = null;
	/**
	 * Supplier records in spinner order, offset by one because the own-firm entry sits at position
	 * 0.
	 */
	private ArrayList suppliers = null;
	private com.talrilix.model.Product selected = null;
	/**
	 * Code of the product whose report is shown; it is sent with every load started from the
	 * spinner.
	 */
	private String selectedCode = null;
	/**
	 * Spinner position of the last report requested; it starts at 0, the own firm.
	 */
	private int selectedPosition = 0;

	public SupplierDialog(Context ctx) {
		super(ctx, R.layout.dialog_costing);
		ctx.getSystemService(Context.WINDOW_SERVICE);
		super.setWindowSize(68, 17);
		this.resultList = (ListView)this.findViewById(R.id.costingList);
		this.nameEdit = (EditText)this.findViewById(R.id.nameEdit);
		this.supplierSpinner = (Spinner)this.findViewById(R.id.supplierSpinner);
		this.discountView = (TextView)this.findViewById(R.id.discountView);
		this.profitView = (TextView)this.findViewById(R.id.profitView);
		this.setOnShowListener(this);
		this.setOnDismissListener(this);
	}

	public final void showItem(com.talrilix.model.OrderItem oi) {
		this.nameEdit.setText(oi.getName());
		this.listAdapter.clear();
		this.selectedCode = oi.getCode();
		// Unlike picking a product through the dialog, this leaves the spinner's enabled state as
		// it was.
		new com.talrilix.tasks.CostingReportLoader(this.getContext(), this, this.listAdapter).execute(new String[]{this.selectedCode});
	}

	@Override
	public final void onItemLoaded(Object data) {
		// Any other data is ignored; a HashMap is read for its params object and its suppliers
		// list.
		if (data instanceof HashMap) {
			HashMap r = (HashMap)data;
			JSONObject params = (JSONObject)r.get("params");
			try {
				// A missing SupplierDiscount also skips setting the profit, since both are in one
				// try block.
				this.discountView.setText(params.getString("SupplierDiscount"));
				this.profitView.setText(params.getString("SupplierProfit"));
			} catch (JSONException ex) {
			}
			this.suppliers = (ArrayList)r.get("suppliers");
			if (this.suppliers.size() == 0) {
				this.supplierSpinner.setEnabled(false);
				ArrayList cc = new ArrayList();
				cc.add(this.getContext().getString(R.string.myfirm));
				ArrayAdapter adapt = new ArrayAdapter(this.getContext(), R.layout.spinner_item, cc);
				this.supplierSpinner.setAdapter(adapt);
			} else {
				this.supplierSpinner.setEnabled(true);
				ArrayList cc = new ArrayList();
				cc.add(this.getContext().getString(R.string.myfirm));
				Iterator it = this.suppliers.iterator();
				while (it.hasNext()) {
					BarcodeRecord br = (BarcodeRecord)it.next();
					cc.add(br.getName());
				}
				ArrayAdapter adapt = new ArrayAdapter(this.getContext(), R.layout.spinner_item, cc);
				this.supplierSpinner.setAdapter(adapt);
			}
			// Reset along with the new adapter so the spinner's selection of entry 0 matches and
			// starts no second load.
			this.selectedPosition = 0;
		}
	} 

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.nameEdit:
				ItemPickerDialog idlg = new ItemPickerDialog(this.getContext(), this);
				idlg.setOnDismissListener(this);
				idlg.show();
				break;
		}
		// Passed on so that BaseDialog's back button handling still runs.
		super.onClick(v);
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Only ItemSearchDialog2 instances are handled; any other dismissed dialog leaves the
		// state untouched.
		if (dialog instanceof com.talrilix.dialogs.ItemSearchDialog2) {
			ItemSearchDialog2 ipk = (ItemSearchDialog2)dialog;
			if (ipk.getSelectedItem() != null) {
				this.selected = ipk.getSelectedItem();
				this.selectedCode = this.selected.getCode().toString();
				this.nameEdit.setText(this.selected.getName());
				// Disabled until the report arrives; onItemLoaded enables it again when there are
				// suppliers.
				this.supplierSpinner.setEnabled(false);
				new com.talrilix.tasks.CostingReportLoader(this.getContext(), this, this.listAdapter).execute(new String[]{this.selected.getCode().toString()});
			} else {
				// No product was picked, so the name, list and spinner go back to the
				// own-firm-only state.
				this.selected = null;
				this.nameEdit.setText("");
				this.supplierSpinner.setEnabled(false);
				ArrayList cc = new ArrayList();
				cc.add(this.getContext().getString(R.string.myfirm));
				ArrayAdapter adapt = new ArrayAdapter(this.getContext(), R.layout.spinner_item, cc);
				this.supplierSpinner.setAdapter(adapt);
				this.selectedPosition = 0;
				this.listAdapter.clear();
			}
		}
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Re-selecting the current position does nothing. A load needs a product to be picked.
		// Position 0 sends only the product code, and supplier positions add that supplier's id.
		if (position != this.selectedPosition) {
			this.selectedPosition = position;
			if (position == 0) {
				new com.talrilix.tasks.CostingReportLoader(this.getContext(), this, this.listAdapter).execute(new String[]{this.selectedCode});
			} else {
				// the first spinner entry is the own firm, suppliers follow it
				BarcodeRecord br = (BarcodeRecord)this.suppliers.get((position - 1));
				// Position 2 reads suppliers.get(1), the second supplier, and sends its id after
				// the product code.
				new com.talrilix.tasks.CostingReportLoader(this.getContext(), this, this.listAdapter).execute(new String[]{this.selectedCode, br.getId().toString()});
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		this.nameEdit.setOnClickListener(this);
		this.listAdapter = new RecordAdapter(this.getContext(), 0, null);
		this.resultList.setAdapter(this.listAdapter);
		// Disabled until a report lists suppliers.
		this.supplierSpinner.setEnabled(false);
		ArrayList cc = new ArrayList();
		cc.add(this.getContext().getString(R.string.myfirm));
		ArrayAdapter adapt = new ArrayAdapter(this.getContext(), R.layout.spinner_item, cc);
		this.supplierSpinner.setAdapter(adapt);
		this.supplierSpinner.setOnItemSelectedListener(this);
	}
}
