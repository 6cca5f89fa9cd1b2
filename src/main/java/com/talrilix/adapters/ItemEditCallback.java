package com.talrilix.adapters;

import com.talrilix.dialogs.ItemCallback;
import com.talrilix.model.OrderItem;
import com.talrilix.prefs.AppUtils;

import java.util.ArrayList;

/**
 * Replaces the line for the edited product with the dialog's result.
 */
final class ItemEditCallback implements ItemCallback {

    private ItemClickListener2 clickListener = null;

    ItemEditCallback(ItemClickListener2 _listener) {
        clickListener = _listener;
    }

    /**
     * Actions to take when a new OrderItem is chosen
     *
     * @param orderItem the chosen orderItem; null if dialog is dismissed
     */
    @Override
    public void onItemChosen(OrderItem orderItem) {
        // A null item means the dialog was dismissed, and the list is left unchanged.
        if (orderItem != null) {
            // First remove the existing line for the same product
            for (OrderItem existingOrder : (ArrayList<OrderItem>)
                    clickListener.adapter.displayedItems) {
                // Based on product code
                if (existingOrder.getCode().equalsIgnoreCase(orderItem.getCode())) {
                    // The break right after removal stops the loop from iterating a modified list,
                    // so only the first matching code is removed.
                    clickListener.adapter.displayedItems.remove(existingOrder);
                    // When both fields refer to one list, the removal above already covers
                    // allItems.
                    if (clickListener.adapter.displayedItems !=
                            clickListener.adapter.allItems) {
                        clickListener.adapter.allItems.remove(existingOrder);
                    }
                    break;
                }
            }
            double quantity = 0;
            try {
                quantity = AppUtils.parseDoubleOrZero(orderItem.getQuantity().toString());
            } catch (NumberFormatException nfe) {
                // Ignore exception
            }
            // Then filter by non-zero quantity and add to display
            if (quantity > 0) {
                // The new line is appended to displayedItems and, when separate, to allItems.
                // A zero or negative quantity leaves the line removed.
                clickListener.adapter.displayedItems.add(orderItem);
                if (clickListener.adapter.displayedItems !=
                        clickListener.adapter.allItems) {
                    clickListener.adapter.allItems.add(orderItem);
                }
            }
        }
    }
}
