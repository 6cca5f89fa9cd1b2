/*
 * Adds a parsed page of products to ProductListTask's adapter; the list field carries the server's
 * "HasMoreRows" value and is passed to setFlag afterwards.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class ProductListResultRunnable implements Runnable {
	private ArrayList products;
	private boolean list;
	private ProductListTask task;

	ProductListResultRunnable(ProductListTask task, ArrayList products,
							  boolean list) {
		this.task = task;
		this.products = products;
		this.list = list;
	}

	public final void run() {
		this.task.adapter.addItems(this.products);
		this.task.adapter.setFlag(list);
	}

}
