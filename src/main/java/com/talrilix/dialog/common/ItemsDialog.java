/*
 * Shows a scrolling list of sale lines with a summary row and opens a detail dialog for a tapped
 * line. Each time it is shown, it builds a TotalsAdapter, attaches it to the list with an
 * ItemsScrollListener, and starts a SaleItemListTask to fill it. The loader and adapter fields are
 * package-visible because the scroll listener reads them and replaces the loader to fetch further
 * pages.
 */
package com.talrilix.dialog.common;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.adapters.TotalsAdapter;
import com.talrilix.dialogs.BaseDialog;
import com.talrilix.model.SaleLine;
import com.talrilix.tasks.SaleItemListTask;

public final class ItemsDialog extends BaseDialog implements  DialogInterface.OnShowListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView itemsList = null;
    private TextView idText = null;
    private TextView codeText = null;
    private TextView priceText = null;
    private TextView unitCostText = null;
    private TextView valueText = null;
    private TextView balanceText = null;

    /**
     * Null until the dialog is first shown. ItemsScrollListener replaces it with each new page
     * load.
     */
    SaleItemListTask loader = null;
    TotalsAdapter adapter = null;

    public ItemsDialog(Context context, int resourceId) {
        super(context, 2130903120);

        super.setWindowSize(68,17);

        itemsList = (ListView) this.findViewById(R.id.items);
        idText = (TextView) findViewById(R.id.type);
        codeText = (TextView) findViewById(R.id.code);
        priceText = (TextView) findViewById(R.id.price);
        unitCostText = (TextView) findViewById(R.id.unit_cost);
        valueText = (TextView) findViewById(R.id.last_price);
        balanceText = (TextView) findViewById(R.id.total);

        setOnShowListener(this);

        itemsList.setOnItemClickListener(this);
    }

    /**
     * Zero values show as empty text: a total of 0.0 clears the field, while 12.5 shows 12.50.
     * Every argument must be non-null, since each is unboxed.
     */
    public void setSummary(Long id, Long itemNumber, Double value, Double quantity, Double cost, Double total) {
        idText.setText(id.longValue() == 0 ? "" : id.toString());
        codeText.setText(itemNumber.longValue() == 0 ? "" : itemNumber.toString());
        priceText.setText(value == 0 ? "" : String.format("%.2f", value));
        unitCostText.setText(cost == 0 ? "" : String.format("%.2f", cost));
        valueText.setText(quantity == 0 ? "" : String.format("%.2f", quantity));
        balanceText.setText(total == 0 ? "" : String.format("%.2f", total));
    }

    /**
     * Passes the adapter and row position so the detail dialog can stop prev and next at the ends
     * of the list.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        SaleLine item = (SaleLine) adapter.getItem(position);

        ItemDetailDialog dlg = new ItemDetailDialog(this.getContext(), 2130903118, adapter, item, position);
        dlg.show();
    }

    @Override
    public void onShow(DialogInterface arg0) {
        // Each show makes a fresh adapter and starts a new load, so reopening the dialog starts
        // the list over.
        adapter = new TotalsAdapter(this.getContext(), 2131427786, null, this);
        itemsList.setAdapter(adapter);
        itemsList.setOnScrollListener(new ItemsScrollListener(this));

        loader = new SaleItemListTask(this.getContext(), adapter);
        loader.execute();
    }
}
