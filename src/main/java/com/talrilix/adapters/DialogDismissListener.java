package com.talrilix.adapters;

import android.content.DialogInterface;
import android.os.Handler;

import com.talrilix.db.InventoryOrderDao;
import com.talrilix.db.Order;
import com.talrilix.db.OrderDao;
import com.talrilix.db.ProcurementOrderDao;
import com.talrilix.db.PurchaseOrderDao;
import com.talrilix.db.ReturnOrderDao;
import com.talrilix.db.SalesOrderDao;
import com.talrilix.prefs.UniRequest;

import org.json.JSONException;

/**
 * Saves the current order after the product edit dialog closes.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ItemClickListener2 clickListener;

    DialogDismissListener(ItemClickListener2 _clickListener) {
        clickListener = _clickListener;
    }

    /**
     * A DAO is chosen from UniRequest.mode as DraftOrderDialog picks it: 1 and 6 purchases, 2 and 7
     * sales, 4 inventory, 5 returns, 8 procurements. The
     * save, summary update and delayed close follow.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Definitely save changes to database
        OrderDao ordersDb = null;

        if (UniRequest.mode == 1 || UniRequest.mode == 6) { // Purchases
            //  PurchaseOrder dao
            ordersDb = new PurchaseOrderDao(clickListener.adapter.context);
        } else if (UniRequest.mode == 2 || UniRequest.mode == 7) { // Sales
            // SalesOrder dao
            ordersDb = new SalesOrderDao(clickListener.adapter.context);
        } else if (UniRequest.mode == 4) {
            ordersDb = new InventoryOrderDao(clickListener.adapter.context);
        } else if (UniRequest.mode == 5) { // Returns
            // ReturnOrder dao
            ordersDb = new ReturnOrderDao(clickListener.adapter.context);
        } else if (UniRequest.mode == 8) { // Procurements
            // ProcurementOrder dao
            ordersDb = new ProcurementOrderDao(clickListener.adapter.context);
        }
        ordersDb.open();
        try {
            // The order id is parsed from text. A non-numeric id throws NumberFormatException,
            // which is caught, and nothing is saved.
            ordersDb.saveOrder(
                    new Order(Integer.valueOf(UniRequest.currentOrderId),
                            UniRequest.customer,
                            UniRequest.params,
                            UniRequest.products));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Exceptions from the save are printed and swallowed, so closing the DAO and recalculating
        // still run.
        ordersDb.close();
        // Update summary data
        clickListener.adapter.totalsListener.recalculate(false);

        // If this was the last product, close
        if (clickListener.adapter.displayedItems.size() == 0) {
            // Dismiss after a short delay
            new Handler().postDelayed(new DismissRunnable(this), 700);
        }
    }
}
