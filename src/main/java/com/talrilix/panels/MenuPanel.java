/*
 * Shows four menu sections inside the BasePanel frame, and each section opens its own dialog on
 * click. Access is decided once, at construction: unless modeFlag is 2, row 4 of the shared
 * permission grid, columns 1 to 4, enables or disables each section together with everything
 * inside it. Clicks that match no section go to BasePanel, which handles the close control.
 */
package com.talrilix.panels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrilix.R;
import com.talrilix.dialogs.BalanceModelDialog;
import com.talrilix.dialogs.ProductListDialog;
import com.talrilix.dialogs.ProductSearchDialog;
import com.talrilix.dialogs.SupplierDialog;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.prefs.UniRequest;

public final class MenuPanel extends BasePanel implements 
	View.OnClickListener, View.OnTouchListener {
	  	
		private LinearLayout firstSection = null; 
		private LinearLayout secondSection = null; 
		
		private LinearLayout thirdSection = null; 
		private LinearLayout fourthSection = null; 
		
		private ProductListDialog firstDialog = null; 
		private ProductSearchDialog secondDialog = null; 
		
		private BalanceModelDialog thirdDialog = null; 
		private SupplierDialog fourthDialog = null; 
		
		
		public MenuPanel(Context context, LinearLayout parent, 
				MainContentFragment fragment, int offset) { 
			super(context, parent, fragment, false); 
			
			LayoutInflater inflater = ((LayoutInflater) 
					context.getSystemService(Context.
							LAYOUT_INFLATER_SERVICE)); 	
			
			LinearLayout l = (LinearLayout) 
					inflater.inflate(R.layout.panel_menu, null, false); 
			l.setLayoutParams(new LinearLayout.
					LayoutParams(LayoutParams.MATCH_PARENT, 
							LayoutParams.MATCH_PARENT)); 
			// The section views live in panel_menu, so they can only be found after it is added to
			// the container.
			addContent(l);
			
			firstSection = (LinearLayout)
				findViewById(R.id.menu_part_one); 
			secondSection = (LinearLayout)
					findViewById(R.id.menu_part_two); 
			thirdSection = (LinearLayout)
					findViewById(R.id.menu_part_three);
			fourthSection = (LinearLayout) 
					findViewById(R.id.menu_part_four);

			firstSection.setOnClickListener(this);
			secondSection.setOnClickListener(this);
			thirdSection.setOnClickListener(this);
			fourthSection.setOnClickListener(this);


			// onTouch returns false, so touch events are not consumed and the click listeners
			// still fire.
			firstSection.setOnTouchListener(this);
			secondSection.setOnTouchListener(this);
			thirdSection.setOnTouchListener(this);
			fourthSection.setOnTouchListener(this);
			
			// outside mode 2, disable the sections the permission grid does not allow
			if (UniRequest.modeFlag != 2) { 
					
			// Disabling a ViewGroup does not change its children's enabled state, so
			// setChildrenEnabled also walks the section and disables every nested view.
			if (!UniRequest.flagGrid[4][1]) { 
				firstSection.setEnabled(false);
				setChildrenEnabled(false, firstSection);
			}
			
			if (!UniRequest.flagGrid[4][2]) { 
				secondSection.setEnabled(false);
				setChildrenEnabled(false, secondSection);
			}
			
			
			if (!UniRequest.flagGrid[4][3]) { 
				thirdSection.setEnabled(false);
			    setChildrenEnabled(false, thirdSection);
			}
			
			if (!UniRequest.flagGrid[4][4]) { 
				fourthSection.setEnabled(false);
				setChildrenEnabled(false, fourthSection);
			}
			
			}
		}

		/**
		 * Returning false leaves the event unhandled here, so the view goes on to its own press
		 * and click handling.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent e) {
			return false;
		}


		@Override
		public void onClick(View v) {
			
			// Each click builds a fresh dialog and keeps only the latest one in its field; a
			// disabled section gets no click, since a disabled view does not fire its click
			// listener.
			switch (v.getId()) { 
			case R.id.menu_part_one: 
				firstDialog = new ProductListDialog(getContext()); 
				firstDialog.show();
				break; 			
				
			case R.id.menu_part_two: 
				secondDialog = new ProductSearchDialog(getContext(), null); 
				secondDialog.show();
				break; 
				
			case R.id.menu_part_three: 
				thirdDialog = new BalanceModelDialog(getContext()); 
				thirdDialog.show();
				break; 
				
			case R.id.menu_part_four: 
				fourthDialog = new SupplierDialog(getContext()); 
				fourthDialog.show();
				break; 
				
				default: 
					super.onClick(v);
					break;
			}
		}
		
		/**
		 * Recurses depth first through nested groups. With enabled false, a section holding a
		 * layout of buttons ends with both the layout and the buttons disabled; an empty group
		 * does nothing.
		 */
		private void setChildrenEnabled(boolean enabled, ViewGroup group) {
		    for (int i = 0; i < group.getChildCount(); i++) {
		        View view = group.getChildAt(i);
		        view.setEnabled(enabled);
		        if (view instanceof ViewGroup){
		            setChildrenEnabled(enabled, (ViewGroup)view);
		        }
		    }
		}
		
}
