/*
 * When an order-line dialog closes, this writes the current global order from UniRequest (id,
 * customer, params, products) to the store chosen by UniRequest.mode. It then refreshes the owning
 * OrderItemAdapter's totals and list. It uses only the adapter's context, refresher and list. Each
 * dismissal builds a fresh DAO, opens it before the save and closes it after.
 */
package com.talrilix.adapters;

import android.content.DialogInterface;

import com.talrilix.db.InventoryOrderDao;
import com.talrilix.db.OrderDao;
import com.talrilix.db.Order;
import com.talrilix.db.ProcurementOrderDao;
import com.talrilix.db.PurchaseOrderDao;
import com.talrilix.db.ReturnOrderDao;
import com.talrilix.db.SalesOrderDao;
import com.talrilix.prefs.UniRequest;

import org.json.JSONException;

final class DismissRefreshListener implements DialogInterface.OnDismissListener {
	private OrderItemAdapter adapter = null;
	
	DismissRefreshListener(OrderItemAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		OrderDao mOrderDao = null; 
		// Modes 1 and 6 share the purchase store and 2 and 7 the sales store; 4 is inventory, 5
		// returns.
		if (UniRequest.mode == 1 || UniRequest.mode == 6)
			mOrderDao = new PurchaseOrderDao(adapter.context);
		else if (UniRequest.mode == 2)
			mOrderDao = new SalesOrderDao(adapter.context);
		else if (UniRequest.mode == 7)
			mOrderDao = new SalesOrderDao(adapter.context);
		else if (UniRequest.mode == 4)
			mOrderDao = new InventoryOrderDao(adapter.context);
		else if (UniRequest.mode == 5)
			mOrderDao = new ReturnOrderDao(adapter.context);
		else if (UniRequest.mode == 8)
			mOrderDao = new  ProcurementOrderDao(adapter.context);
		
		mOrderDao.open();
		try {
			// currentOrderId is parsed as an Integer here, and a non-numeric id throws
			// NumberFormatException. That exception is printed below like any other failure, so
			// the dialog still closes and the totals still refresh.
			mOrderDao.saveOrder(new Order(Integer.valueOf(UniRequest.currentOrderId), UniRequest.customer, UniRequest.params, UniRequest.products));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// close runs after the catch blocks, so an exception caught above does not skip it.
		mOrderDao.close();
		adapter.refresher.updateTotals();
		adapter.notifyDataSetChanged();
	}
	
}
