/*
 * Shows a modal two-button prompt with a message, an optional title and button captions chosen by
 * the caller, and records which button closed it. The constructor builds and wires the whole view.
 * onClick sets confirmed and then dismisses, and the caller reads isConfirmed once the dialog has
 * closed.
 */
package com.talrilix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talrilix.R;

public final class ConfirmDialog3 extends Dialog implements View.OnClickListener {

	private TextView messageView 	= null;
	
	private Button okButton 		= null;
	private Button cancelButton 	= null;
	
	/**
	 * Starts false and is changed only in onClick. It becomes true only through the OK button.
	 */
	private boolean confirmed 			= false;
	
	public ConfirmDialog3( Context context, CharSequence text, CharSequence title,
               CharSequence onCaption, CharSequence offCaption ) {
        
        super ( context, android.R.style.Theme_Holo_Light_Dialog );
        
        if ( title != null ) {
        	
        	setTitle( title );
        	
        } else {
        
	        getWindow();
	        // This is reached only when title is null. Window features must be requested before
	        // setContentView, so this call has to stay ahead of the layout being set.
	        requestWindowFeature( Window.FEATURE_NO_TITLE );
        
        }

        // Back presses and outside taps do not close the dialog, so the user can leave it only
        // through one of the two buttons.
        setCancelable( false );
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );
        
        // Both buttons and the message view come from this layout, so the findViewById lookups
        // below depend on it having been set first.
        setContentView( R.layout.dialog_on_off );
        messageView 	= (TextView) findViewById( R.id.dialog_message );
        okButton 		= (Button) findViewById( R.id.button_ok );
        cancelButton	= (Button) findViewById( R.id.button_cancel );
        
        okButton.setText( onCaption );
        cancelButton.setText(  offCaption );
        okButton.setOnClickListener( this );
        cancelButton.setOnClickListener( this );
        
        messageView.setText( text );
        
    }
	
	public final boolean isConfirmed() {
		
		return confirmed;
		
	}
	
	@Override
	public final void onClick( View v ) {
		
		// Any other view id leaves confirmed unchanged but still dismisses the dialog.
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
