/*
 * Click listener that advances its CycleButton to the next label on every click.
 */
package com.talrilix.dialogs;

import android.view.View;

final class CycleClickListener implements View.OnClickListener {
	private CycleButton owner;
	
	CycleClickListener(CycleButton owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View arg0) {
		owner.advance();
	}
	
}
