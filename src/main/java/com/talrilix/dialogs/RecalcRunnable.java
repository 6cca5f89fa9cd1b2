/*
 * Runs the debounced recalculation. It detaches both watchers around recalculate and passes
 * fromTotalEdit, so the field edited last decides which figure is treated as the input.
 */
package com.talrilix.dialogs;

final class RecalcRunnable implements Runnable {

	private DiscountDialog owner;

	RecalcRunnable(DiscountDialog owner) {
		this.owner=owner;
	}

	@Override
	public final void run() {
		owner.discountInput.removeTextChangedListener(owner.discountWatcher);
		owner.totalInput.removeTextChangedListener(owner.totalWatcher);
		owner.recalculate(owner.fromTotalEdit);
		owner.discountInput.addTextChangedListener(owner.discountWatcher);
		owner.totalInput.addTextChangedListener(owner.totalWatcher);	
	}
}
