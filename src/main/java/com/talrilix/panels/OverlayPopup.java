/*
 * Popup window whose click handler pops the current view from the fragment when the go-back button
 * is pressed and ignores clicks on any other view.
 */
package com.talrilix.panels;

import android.view.View;
import android.widget.PopupWindow;

import com.talrilix.R;
import com.talrilix.fragments.MainContentFragment;

public final class OverlayPopup extends PopupWindow implements View.OnClickListener {

	private MainContentFragment fragment = null;

	public OverlayPopup(MainContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
			case R.id.go_back_button: 
				MainContentFragment f = fragment; 
				f.popView();
				break; 
		}
	
	}	
	

}
