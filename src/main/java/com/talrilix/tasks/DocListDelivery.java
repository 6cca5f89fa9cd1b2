/*
 * Runnable that, when run, hands a list built by DocModelsLoader to that loader's dialog through
 * fillSizeHeaders.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class DocListDelivery implements Runnable {
	private DocModelsLoader owner;
	private ArrayList items;
	
	DocListDelivery(DocModelsLoader from, ArrayList docs) {
		owner = from;
		items = docs;
	}
	
	public final void run() {
		owner.dialog.fillSizeHeaders(items);
	}
}
