/*
 * Handles taps inside one order row and keeps the row position it was created for. Tapping the
 * price or the right button first copies a matching selected item's edited values into the row. It
 * then opens the product edit dialog, wired to the adapter's update and dismiss listeners. The
 * left button and the quantity field open store statistics, the thumbnail opens an image preview
 * and the title opens a list dialog, each receiving the row's item through UniRequest.product.
 */
package com.talrilix.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.talrilix.R;
import com.talrilix.dialogs.ImagePreviewDialog;
import com.talrilix.dialogs.ProductEditDialog;
import com.talrilix.dialogs.StoreInfoDialog;
import com.talrilix.dialog.common.ListDialog;
import com.talrilix.model.OrderItem;
import com.talrilix.prefs.UniRequest;

final class ItemClickListener implements View.OnClickListener {
	private int position = 0;
	private OrderItemAdapter adapter = null;
	
	public ItemClickListener(OrderItemAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(final View view) {
		switch (view.getId()) {
			case R.id.right_button:{
				// selectedItems holds user edits. An entry whose item code equals this row's code
				// exactly (compareTo is case-sensitive) overwrites the row's price, quantity,
				// weight, note, pack count and brand, so the dialog opens on the edited values.
				OrderItem mockp = (OrderItem)adapter.getItem(position);
				for(Object o:adapter.selectedItems){
					OrderItem p = (OrderItem)o;
					if(p.getItemCode().compareTo(mockp.getItemCode())==0){
						((OrderItem) adapter.items.get(position)).setPrice(p.getPrice());
						((OrderItem) adapter.items.get(position)).setQuantity(p.getQuantity());
						((OrderItem) adapter.items.get(position)).setWeight(p.getWeight());
						((OrderItem) adapter.items.get(position)).setNote(p.getNote());
						((OrderItem) adapter.items.get(position)).setPackCount(p.getPackCount());
						((OrderItem) adapter.items.get(position)).setBrand(p.getBrand());
						adapter.notifyDataSetChanged();
						// The break stops at the first match, so when codes repeat only the
						// earliest selected entry is copied.
						break;
					}
				}
				// The dialog gets the adapter's updateListener, which records the edited item in
				// selectedItems. It also gets the dismissListener, which saves the order and
				// refreshes the totals when the dialog closes.
				ProductEditDialog handlerDialog = new ProductEditDialog(adapter.context, R.layout.customer_dialog,adapter, (OrderItem)adapter.getItem(position), position);
				handlerDialog.setListener(adapter.updateListener);
				handlerDialog.setOnDismissListener(adapter.dismissListener);
				handlerDialog.show();
			}
			break;
			case R.id.price_text:{
				// Same as the right button: sync the row from selectedItems, then open the edit
				// dialog.
				OrderItem mockp = (OrderItem)adapter.getItem(position);
				for(Object o:adapter.selectedItems){
					OrderItem p = (OrderItem)o;
					if(p.getItemCode().compareTo(mockp.getItemCode())==0){
						((OrderItem) adapter.items.get(position)).setPrice(p.getPrice());
						((OrderItem) adapter.items.get(position)).setQuantity(p.getQuantity());
						((OrderItem) adapter.items.get(position)).setWeight(p.getWeight());
						((OrderItem) adapter.items.get(position)).setNote(p.getNote());
						((OrderItem) adapter.items.get(position)).setPackCount(p.getPackCount());
						((OrderItem) adapter.items.get(position)).setBrand(p.getBrand());
						adapter.notifyDataSetChanged();
						break;
					}
				}
				ProductEditDialog handlerDialog = new ProductEditDialog(adapter.context, R.layout.customer_dialog,adapter, (OrderItem)adapter.getItem(position), position);
				handlerDialog.setListener(adapter.updateListener);
				handlerDialog.setOnDismissListener(adapter.dismissListener);
				handlerDialog.show();

				break;
				
			}
			case R.id.left_button:{
				OrderItem orderItem = (OrderItem) adapter.items.get(position);
				
				// StoreInfoDialog reads the product from the shared UniRequest.product, so that
				// field must be set before the dialog is built.
				UniRequest.product = orderItem;
				final Dialog newDialog = new StoreInfoDialog(adapter.context, R.layout.statistics_dialog);
				newDialog.show();
				break;
			}
			case R.id.order_product_quantity: {
				OrderItem orderItem = (OrderItem) adapter.items.get(position);
				
				UniRequest.product = orderItem;
				final Dialog newDialog = new StoreInfoDialog(adapter.context, R.layout.statistics_dialog);
				newDialog.show();
				break;
			}
			case R.id.thumbnail: {
				// The thumbnail is looked up in adapter.currentView, the row view most recently
				// bound by getView. No preview opens when that view has no thumbnail.
				ImageView pic = (ImageView)adapter.currentView.findViewById(R.id.thumbnail);
				if (pic != null)
					new ImagePreviewDialog(adapter.currentView.findViewById(R.id.thumbnail).getContext(), R.layout.picture_dialog, adapter.items.get(this.position), 2).show();
				
				break;
			}
			case R.id.title_text:{
				// ListDialog also reads the item from UniRequest.product, so it is set first.
				UniRequest.product = (OrderItem) adapter.items.get(position);
				final Dialog newDialog = new ListDialog(adapter.context, R.layout.list_dialog);
				newDialog.show();
				break;
			}

			default: {
				break;
			}
		}
	}
}
