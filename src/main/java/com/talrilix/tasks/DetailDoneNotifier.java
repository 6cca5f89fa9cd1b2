/*
 * Makes the detail loader's dialog bind its values after the product fields are filled.
 */
package com.talrilix.tasks;

final class DetailDoneNotifier implements Runnable {
	
	private ItemDetailLoader owner;

	DetailDoneNotifier(ItemDetailLoader task){
		owner = task;
	}

	@Override
	public final void run(){
		owner.dialog.bindValues();
	}

}
