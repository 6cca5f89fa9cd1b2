/*
 * Shows three tool sections inside the BasePanel frame, and each section opens a filter or
 * list-search dialog on click. Unless modeFlag is 2, row 5 of the shared permission grid, columns
 * 1 to 3, decides at construction which sections and their nested views stay enabled. The layout
 * and enabling work the same way as in MenuPanel.
 */
package com.talrilix.panels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrilix.R;
import com.talrilix.dialogs.FilterDialog;
import com.talrilix.dialogs.FilterDialog3;
import com.talrilix.dialogs.ListSearchDialog;
import com.talrilix.fragments.MainContentFragment;
import com.talrilix.prefs.UniRequest;

public final class ToolsPanel extends BasePanel implements 
		View.OnClickListener, View.OnTouchListener {
	
	private LinearLayout sectionOne = null;
	private FilterDialog dialogOne = null; 

	private LinearLayout sectionThree = null;
	private FilterDialog3 dialogThree = null; 
	
	private ListSearchDialog dialogTwo = null; 
	private LinearLayout sectionTwo = null;
	
	
	
	public ToolsPanel(Context context, LinearLayout parent, 
			MainContentFragment fragment, int offset) {
		super(context, parent, fragment, false); 
		
		LayoutInflater inflater = ((LayoutInflater) 
				context.getSystemService(Context.
						LAYOUT_INFLATER_SERVICE)); 	
		
		LinearLayout l = (LinearLayout) 
				inflater.inflate(R.layout.panel_tools, null, false); 
		l.setLayoutParams(new LinearLayout.
				LayoutParams(LayoutParams.MATCH_PARENT, 
						LayoutParams.MATCH_PARENT));
		// The sections live in panel_tools, so they can only be found after it is added to the
		// container.
		addContent(l);
		
		sectionOne = (LinearLayout)
			findViewById(R.id.tools_part_one);
		sectionThree = (LinearLayout)
				findViewById(R.id.tools_part_three); 
		
		sectionTwo = (LinearLayout) 
			findViewById(R.id.tools_part_two);

		sectionOne.setOnClickListener(this);
		sectionOne.setOnTouchListener(this);

		sectionThree.setOnClickListener(this);
		sectionThree.setOnTouchListener(this);
		
		sectionTwo.setOnClickListener(this);
		sectionTwo.setOnTouchListener(this);
		
		// outside mode 2, disable the sections the permission grid does not allow
		if (UniRequest.modeFlag != 2) { 
			
			// Disabling a group leaves its children enabled, so setChildrenEnabled disables each
			// nested view as well.
			if (!UniRequest.flagGrid[5][1]) { 
				sectionOne.setEnabled(false);
				setChildrenEnabled(false, sectionOne);
			}
			
			if (!UniRequest.flagGrid[5][2]) { 
				sectionTwo.setEnabled(false);
				setChildrenEnabled(false, sectionTwo);
			}
			
			if (!UniRequest.flagGrid[5][3]) { 
				sectionThree.setEnabled(false);
				setChildrenEnabled(false, sectionThree);
			}
			
		}
	}


	@Override
	public boolean onTouch(View v, MotionEvent arg1) {
		// Returning false keeps the touch unconsumed, so the click listener still runs.
		return false;
	}


	@Override
	public void onClick(View v) {
	
		// Each click replaces the stored dialog with a new one; the two filter dialogs also get
		// the fragment.
		switch (v.getId()) { 
		case R.id.tools_part_one: 
			dialogOne = new FilterDialog(getContext(), fragment); 
			dialogOne.show();
			break; 			
			
		case R.id.tools_part_two: 
			dialogTwo = new ListSearchDialog(getContext()); 
			dialogTwo.show();
			break; 
			
		case R.id.tools_part_three: 
			dialogThree = new FilterDialog3(getContext(), fragment); 
			dialogThree.show();
			break; 
		}
	
	}
	
	/**
	 * Walks nested groups depth first and sets every descendant to the same state; an empty group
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
