/*
 * Filters ItemListAdapter2 rows by a case-sensitive substring of name or barcode, always searching
 * allItems so narrowing never loses rows; the results replace displayedItems.
 */
package com.talrilix.adapters;

import android.text.TextUtils;
import android.widget.Filter;

import com.talrilix.model.OrderItem;

import java.util.ArrayList;

/**
 * A custom Filter class enabling user filtering of the order items list
 */
final class ItemFilter extends Filter {

    private ItemListAdapter2 adapter = null;

    ItemFilter(ItemListAdapter2 adapterToFilter) {
        adapter = adapterToFilter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence contents) {
        FilterResults results = new FilterResults();
        // Null or empty text restores allItems itself, not a copy, so displayedItems and allItems
        // become one list again.
        if (contents != null && !TextUtils.isEmpty(contents)) {
            ArrayList<OrderItem> filteredOrders = new ArrayList<OrderItem>();
            new StringBuilder().append(adapter.allItems.size());

            for (OrderItem order : (ArrayList<OrderItem>) adapter.allItems) {
                // match name or barcode
                if (order.getName().contains(contents.toString())) {
                    // Name is tested first, so a row matching both name and barcode is added only
                    // once.
                    filteredOrders.add(order);
                } else if (order.getBarcode().contains(contents.toString())) {
                    filteredOrders.add(order);
                }
            }
            results.values = filteredOrders;
            results.count = filteredOrders.size();

        } else {

            results.values = adapter.allItems;
            results.count = adapter.allItems.size();
        }
        return results;
    }

    @Override
    protected void publishResults(
            CharSequence contents, FilterResults results) {

        // Runs on the UI thread; the adapter's notifyDataSetChanged also rebuilds the totals
        // summary for the filtered rows.
        adapter.displayedItems = (ArrayList) results.values;
        adapter.notifyDataSetChanged();
    }
}
