/*
 * Handles taps on the controls of one order-item row built by ItemListAdapter2, dispatching on the
 * tapped view's id. Detail taps store the row's OrderItem in UniRequest.product before opening a
 * dialog. The quantity tap opens ProductEditDialog with ItemEditCallback to replace the line and
 * DialogDismissListener to save the order and refresh totals. The delete button removes the line
 * from both adapter lists, recalculates totals and closes the totals dialog once nothing is
 * displayed.
 */
package com.talrilix.adapters;

import android.view.View;
import android.widget.ImageView;

import com.talrilix.R;
import com.talrilix.dialogs.ImagePreviewDialog;
import com.talrilix.dialogs.ProductEditDialog;
import com.talrilix.dialogs.StoreInfoDialog;
import com.talrilix.dialog.common.ListDialog;
import com.talrilix.model.OrderItem;
import com.talrilix.prefs.UniRequest;

final class ItemClickListener2 implements View.OnClickListener {

    /**
     * The adapter's lists, context and totals dialog are reached through this field, also by
     * ItemEditCallback and DialogDismissListener.
     */
    final ItemListAdapter2 adapter;
    /**
     * Index into adapter.displayedItems fixed when getView creates this listener; getView makes
     * new listeners each time it builds a row.
     */
    int position = 0;

    public ItemClickListener2(ItemListAdapter2 itemListAdapter2, int pos) {
        adapter = itemListAdapter2;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        // Views whose id has no case below do nothing.
        switch (view.getId()) {
            case R.id.item_barcode_text:
                UniRequest.product = (OrderItem) adapter.displayedItems.get(position);
                ListDialog productDetails = new ListDialog(adapter.context, R.layout.custom_list_dialog);
                productDetails.show();
                break;

            case R.id.item_picture:
                // show large picture if avaliable
                ImageView mNextButton = (ImageView) adapter.currentView.findViewById(R.id.item_picture);
                // The lookup uses adapter.currentView, the row most recently built by getView,
                // while the preview shows the displayedItems entry at this listener's position.
                if (mNextButton != null) {
                    ImagePreviewDialog imagePreviewDialog =
                            new ImagePreviewDialog(
                                    adapter.currentView.findViewById(
                                            R.id.item_picture).getContext(),
                                    R.layout.dialog_image_preview,
                                    adapter.displayedItems.get(position),
                                    2);
                    imagePreviewDialog.show();

                }
                break;

            case R.id.item_amount_text:
                // The amount field and the edit button both store the line and open the same
                // store-details dialog.
                UniRequest.product = (OrderItem) adapter.displayedItems.get(position);
                StoreInfoDialog storeInfoDialog = new StoreInfoDialog(adapter.context, R.layout.product_store_details_layout);
                storeInfoDialog.show();
                break;

            case R.id.item_quantity_text:
                // The dialog edits adapter.getItem(position), the same displayedItems entry the
                // other cases read.
                ProductEditDialog productEditDialog;

                // Initialize and display dialog window
                productEditDialog = new ProductEditDialog(
                        adapter.context, R.layout.product_edit_layout,
                        adapter,
                        (OrderItem) adapter.getItem(position), position);

                // Assign an event listener to the dialog
                productEditDialog.setListener(
                        new ItemEditCallback(this));
                // Assign an event listener on dialog dismiss
                productEditDialog.setOnDismissListener(
                        new DialogDismissListener(this));
                // Show dialog
                productEditDialog.show();
                break;

            case R.id.item_edit:

                UniRequest.product = (OrderItem) adapter.displayedItems.get(position);
                StoreInfoDialog mstoreInfoDialog = new StoreInfoDialog(adapter.context, R.layout.product_store_details_layout);
                mstoreInfoDialog.show();
                break;

            // Fields are cleared before the line leaves displayedItems. The line is removed from
            // allItems as well. The totals are recalculated before the list refreshes,
            // and the dialog closes once no rows remain.
            case R.id.item_delete:

                ((OrderItem) adapter.displayedItems.get(position)).setQuantity((Double) null);
                ((OrderItem) adapter.displayedItems.get(position)).setDiscount(null);
                ((OrderItem) adapter.displayedItems.get(position)).setAwaitedQuantity((Long) null);
                ((OrderItem) adapter.displayedItems.get(position)).setTempId(null);
                ((OrderItem) adapter.displayedItems.get(position)).setPrice(null);
                ((OrderItem) adapter.displayedItems.get(position)).setPrice(null);
                // Remove product
                OrderItem removedItem = (OrderItem) adapter.displayedItems.get(position);
                // Removed by reference, so only this object leaves the list even if another line
                // has the same code; when allItems is the same list as displayedItems the second
                // remove finds nothing.
                adapter.displayedItems.remove(removedItem);
                adapter.allItems.remove(removedItem);
                // Recalculate
                adapter.totalsListener.recalculate(false);
                // Update dataset
                adapter.notifyDataSetChanged();
                // If this was the last product, close
                if (adapter.displayedItems.isEmpty()) {
                    // Closes the totals dialog at once, without the delay DismissRunnable adds
                    // after an edit.
                    adapter.totalsListener.dismiss();
                }
                break;
        }
    }
}
