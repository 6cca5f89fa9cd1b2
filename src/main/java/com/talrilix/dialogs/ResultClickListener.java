/*
 * Opens a StoreChooserDialog only when the owner's customer text is non-empty or its store
 * container is not visible. Otherwise it marks that container with an error border.
 */
package com.talrilix.dialogs;

import android.view.View;

import com.talrilix.R;

final class ResultClickListener implements
                                                View.OnClickListener {
	
	final DraftOrderDialog owner;
	
	ResultClickListener(final DraftOrderDialog o) {
		super();
		this.owner = o;
	}
	
	@Override
	public final void onClick(final View v) {
		// The background is reset first, so an earlier error mark clears whenever the check
		// passes.
		this.owner.storeContainer.setBackgroundDrawable(owner.getContext().getResources().getDrawable(R.drawable.main));
		if(this.owner.customerText.getText().length() > 0 || this.owner.storeContainer.getVisibility() != View.VISIBLE)
	  	{
			final StoreChooserDialog dialog = new StoreChooserDialog(this.owner.getContext());
			dialog.setOnDismissListener(new ResultDismissListener(this, dialog));
			dialog.show();
	  	} else {
	  		this.owner.storeContainer.setBackgroundDrawable(owner.getContext().getResources().getDrawable(R.drawable.error_border));
	  	}
		
	}
}
