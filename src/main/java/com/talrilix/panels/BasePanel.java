/*
 * Builds the common frame of a full-size panel: it inflates a base layout with a title, a close
 * control and a content container, slides it in, and lets subclasses add their own views through
 * addContent. Closing empties the panel, pops it from the owning fragment and asks the activity to
 * reselect its menu item, so the context must be a MainActivity for that cast to succeed.
 */
package com.talrilix.panels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.activities.MainActivity;
import com.talrilix.fragments.MainContentFragment;

public class BasePanel extends LinearLayout implements View.OnClickListener { 
	protected Context context = null; 
	protected MainContentFragment fragment = null; 
	
	private LinearLayout closeButton = null; 
	private TextView ttitle = null; 
	
	private LinearLayout container = null;  

	
	public BasePanel(final Context context, 
			LinearLayout parent, 
			MainContentFragment fragment, 
			boolean noHide) {
		
		super(context); 
		this.context = context; 
		this.fragment = fragment; 
		setLayoutParams(new LinearLayout.
				LayoutParams(LayoutParams.MATCH_PARENT, 
						LayoutParams.MATCH_PARENT));
		
		LayoutInflater inflater = (LayoutInflater) 
				context.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout l = (LinearLayout)
				inflater.inflate(R.layout.basic_layout, null, false); 		
		l.setLayoutParams(new LinearLayout.
				LayoutParams(LayoutParams.MATCH_PARENT, 
						LayoutParams.MATCH_PARENT));
		Animation anim = AnimationUtils.loadAnimation(context, 
				R.anim.left_to_right);  
		l.startAnimation(anim); 
	
		// The lookups below search this panel, so they only succeed once the base layout has been
		// added as a child.
		addView(l);

		closeButton = (LinearLayout)findViewById(R.id.popup_close_layout); 
		ttitle = (TextView)findViewById(R.id.popup_title); 
		container = (LinearLayout)findViewById(R.id.popup_container); 
		// With noHide the close control is removed from the layout, so close can then only be
		// reached by calling it directly.
		if (noHide) { 
			closeButton.setVisibility(View.GONE);
		} else { 
			closeButton.setOnClickListener(this);
		}
		
	}
	
	public final void close() { 
		ttitle.requestFocus();
		removeAllViews(); 
		 
		fragment.popView();
		((MainActivity)context).selectMenuItem(); 
		context = null; 
		fragment = null; 
	}
	
	protected final void addContent(View view) { 
		container.addView(view);
	}
	
	public final void setTitle(CharSequence title) { 
		ttitle.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
			case R.id.popup_close_layout: 
				close(); 
				break; 
		}
	}


	


}
