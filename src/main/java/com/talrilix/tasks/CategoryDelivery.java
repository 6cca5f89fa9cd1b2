/*
 * Passes a category list to showCategories on the filter's context. That context must be a
 * CategorySelectActivity, or the cast throws ClassCastException.
 */
package com.talrilix.tasks;

import com.talrilix.activities.CategorySelectActivity;

import java.util.ArrayList;

final class CategoryDelivery implements Runnable {
    private ArrayList categories;
    private CategoryFilter host;

    CategoryDelivery(CategoryFilter filter, ArrayList list) {
        host = filter;
        categories = list;
    }


    public final void run() {
        ((CategorySelectActivity) host.context).showCategories(categories);
    }


}
