/*
 * Shows a titled prompt with a fixed yes button and a fixed cancel button, and records whether the
 * yes button closed it. The constructor wires both buttons to onClick, which sets confirmed and
 * dismisses. The caller reads isConfirmed once the dialog has closed.
 */
package com.talrilix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talrilix.R;

public final class MessageDialog2 extends Dialog implements View.OnClickListener {

	private TextView messageView 	= null;
	
	private Button okButton 		= null;
	private Button cancelButton 	= null;
	
	/**
	 * Stays false unless the OK button is tapped.
	 */
	private boolean confirmed 			= false;
	
	public MessageDialog2( Context context, CharSequence text, CharSequence title ) {
        
        super ( context, android.R.style.Theme_Holo_Light_Dialog );
        
        setTitle( title );

        // Back presses do not close the dialog, so the result always comes from a button tap or
        // from code that dismisses it.
        setCancelable( false );
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );
        
        setContentView( R.layout.dialog_on_off );
        messageView 	= (TextView) findViewById( R.id.dialog_message );
        okButton 		= (Button) findViewById( R.id.button_ok );
        cancelButton	= (Button) findViewById( R.id.button_cancel );
        
        // The yes caption comes from resources, while the cancel caption is a literal string.
        okButton.setText( getContext().getString( R.string.button_yes) );
        cancelButton.setText( "Cancel" );
        okButton.setOnClickListener( this );
        cancelButton.setOnClickListener( this );
        
        messageView.setText( text );
        
    }
	
	public final boolean isConfirmed() {
		
		return confirmed;
		
	}
	
	@Override
	public final void onClick( View v ) {
		
		// An unknown id leaves confirmed as it was but still dismisses the dialog.
		switch ( v.getId() ) {
		
			case R.id.button_ok:
				
				confirmed = true;
				break;
				
			case R.id.button_cancel:
				
				confirmed = false;
				break;
				
			default:
				break;
		
		}
		
		dismiss();
		
	}
	
}
