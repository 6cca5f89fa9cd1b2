/*
 * Passes a loaded category list to showCategories on the owning task's context, so that context
 * must be a CategorySelectActivity.
 */
package com.talrilix.tasks;

import com.talrilix.activities.CategorySelectActivity;

import java.util.ArrayList;

final class CategoryListUpdate implements Runnable {

	private ArrayList categories;
	private CategoriesLoadTask owner;

	CategoryListUpdate(CategoriesLoadTask theOwner, ArrayList thoseCategories) {
		owner = theOwner;
		categories = thoseCategories;
	}

	public final void run() {
		((CategorySelectActivity) owner.context).showCategories(categories);
	}
}
