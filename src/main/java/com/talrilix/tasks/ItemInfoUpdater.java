/*
 * Pushes the record held in UniRequest.supplier to the ItemDetailTask's listener. It first passes
 * the whole object through setItem, then its code, name, address, city, phone, mobile and group
 * name through setDetails.
 */
package com.talrilix.tasks;

import com.talrilix.prefs.UniRequest;

final class ItemInfoUpdater
		implements Runnable {
		private ItemDetailTask owner = null;

		ItemInfoUpdater(ItemDetailTask parent) {
			owner = parent;
		}

		@Override
		public final void run() {
			// Reads the static when run, so it shows whatever supplier holds at that moment.
			owner.listener.setItem(UniRequest.supplier);
			owner.listener.setDetails(UniRequest.supplier.getCode(), UniRequest.supplier.getName(), UniRequest.supplier.getAddress(),
					UniRequest.supplier.getCity(), UniRequest.supplier.getPhone(), UniRequest.supplier.getMobile(),
					UniRequest.supplier.getGroupName());
		}
	}
