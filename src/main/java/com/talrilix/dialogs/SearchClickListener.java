/*
 * Copies the notes field into the shared order, then validates by order type. Type 8 needs both a
 * customer id and a store id before an OptionDialog opens. Other types need non-empty customer
 * text, or a store container that is not visible, before a RemarksTask starts.
 */
package com.talrilix.dialogs;

import android.view.View;

import com.talrilix.R;
import com.talrilix.prefs.UniRequest;
import com.talrilix.tasks.RemarksTask;

/**
 * Click handler for the search button of a DraftOrderDialog; it checks the chosen fields before
 * moving on.
 */
final class SearchClickListener implements android.view.View.OnClickListener {
	
	private DraftOrderDialog owner = null;

	SearchClickListener(final DraftOrderDialog owner) {
		super();
		this.owner = owner;
	}


	@Override
	public final void onClick(View v) {
		// Notes are copied only when both the order and the field exist, so a missing order skips
		// this step without failing.
		if(UniRequest.params != null && this.owner.notesEdit != null
				&& this.owner.notesEdit.getText() != null) {
			UniRequest.params.setNotes(this.owner.notesEdit.getText().toString());
		}
		if(this.owner.orderType == 8) {
			// Testing params once lets each missing id mark its own container, so the left and
			// right containers can both show errors at once.
			final boolean noParams = UniRequest.params == null;
			if(noParams || UniRequest.params.getCustomerId() == null) {
				this.owner.leftContainer.setBackgroundDrawable(this.owner.getContext().getResources().getDrawable(R.drawable.error_border));
			}
			if(noParams || UniRequest.params.getStoreId() == null) {
				this.owner.rightContainer.setBackgroundDrawable(this.owner.getContext().getResources().getDrawable(R.drawable.error_border));
			}
			if(!noParams && UniRequest.params.getCustomerId() != null && UniRequest.params.getStoreId() != null) {
				final OptionDialog od = new OptionDialog(this.owner.getContext(), R.layout.dlg_option, owner.self);
				// The owner dialog itself receives the OptionDialog's dismissal.
				od.setOnDismissListener(this.owner);
				od.show();
			}
		} else {
			// The border is reset before the check, so an earlier error mark clears when the input
			// is now valid.
			this.owner.storeContainer.setBackgroundDrawable(this.owner.getContext().getResources().getDrawable(R.drawable.main));
			if(this.owner.customerText.getText().length() > 0 || this.owner.storeContainer.getVisibility() != View.VISIBLE) {
				DraftOrderDialog.sessionFlag = true;
				new RemarksTask(this.owner.getContext(), this.owner).execute();
			} else {
				this.owner.storeContainer.setBackgroundDrawable(this.owner.getContext().getResources().getDrawable(R.drawable.error_border));
			}
		}
	}
}
