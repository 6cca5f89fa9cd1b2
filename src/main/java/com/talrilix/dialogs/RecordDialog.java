/*
 * Shows the fields of one DocumentDetail, loaded by an InventoryTask each time the dialog is
 * shown, and lets the user step through the rows of a shared SimpleAdapter. onShow starts the
 * task, and onItemLoaded writes the returned record into fifteen text views. Navigating to a row
 * with document type 650 to 656 opens a DetailDialog on the same adapter and position and closes
 * this one. Any other row stays here and is loaded by calling onShow directly.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.callbacks.ItemCallback;
import com.talrilix.model.DocumentDetail;
import com.talrilix.tasks.InventoryTask;

public final class RecordDialog extends BaseDialog implements DialogInterface.OnShowListener, View.OnClickListener, ItemCallback {

	private Button previousButton= null;
	private Button nextButton= null;
	
	private TextView nameText= null;
	private TextView codeText= null;
	private TextView statusText= null;
	
	private TextView priceText= null;
	private TextView quantityText= null;
	private TextView totalText= null;
	private TextView unitText= null;
	private TextView amountText= null;
	private TextView typeText= null;
	private TextView noteText= null;
	private TextView vendorText= null;
	private TextView locationText= null;
	private TextView createdText= null;
	private TextView updatedText= null;
	private TextView remarkText= null;
	
	/**
	 * Row currently shown; navigation sets it from the adapter, and onItemLoaded replaces it with
	 * the loaded record.
	 */
	private DocumentDetail detail= null;

    /**
     * Index into adapter, kept between 0 and getCount() - 1 by the navigation checks.
     */
    private int position= 0;
    /**
     * With 0x1 the task gets the code alone; any other value also passes "mode".
     */
    private short mode= 0x1;
	
    /**
     * Shared with DetailDialog, which receives it on navigation, so both dialogs walk the same
     * rows.
     */
    private SimpleAdapter adapter= null;
    
	public RecordDialog(final Context context, DocumentDetail dtl, int pos, SimpleAdapter a, final short flag) {
		
		super(context, 2130903095);       
		
		this.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.getWindow().getAttributes().windowAnimations = 2131230721;
		
		super.setWindowSize(120, 54);

		this.setCancelable(true);
		
		this.detail= dtl;
        this.position= pos;
        this.adapter= a;
        this.mode= flag;
		
        this.previousButton= (Button)findViewById(R.id.previousButton);
        this.nextButton= (Button)findViewById(R.id.nextButton);
        
        this.nameText= (TextView)findViewById(R.id.emp_name);
        this.codeText= (TextView)findViewById(R.id.emp_id);
        this.statusText= (TextView)findViewById(R.id.emp_title);
        
        this.priceText= (TextView)findViewById(R.id.emp_email2);
        this.quantityText= (TextView)findViewById(R.id.emp_mobile2);
        this.totalText= (TextView)findViewById(R.id.emp_tel3);
        this.unitText= (TextView)findViewById(R.id.emp_fax2);
        this.amountText= (TextView)findViewById(R.id.emp_desc);
        this.typeText= (TextView)findViewById(R.id.emp_externel);
        this.noteText= (TextView)findViewById(R.id.emp_email3);
        this.vendorText= (TextView)findViewById(R.id.emp_externel2);
        this.locationText= (TextView)findViewById(2131427615);
        this.createdText= (TextView)findViewById(R.id.emp_externel3);
        this.updatedText= (TextView)findViewById(R.id.emp_externel4);
        this.remarkText= (TextView)findViewById(R.id.emp_externel5);

        // Loading waits for onShow, so the fields are filled only after the dialog is displayed.
        this.setOnShowListener(this);
        
        this.previousButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
 
	}

	/**
	 * Expects a DocumentDetail. Every field is blanked first because totalText and unitText are
	 * set only conditionally and would otherwise keep the previous record's values.
	 */
	@Override
	public final void onItemLoaded(Object obj) {
		
		this.nameText.setText("");
        this.codeText.setText("");
        this.statusText.setText("");
		
	    this.priceText.setText("");
	    this.quantityText.setText("");
	    this.totalText.setText("");
	    this.unitText.setText("");
	    this.amountText.setText("");
	    this.typeText.setText("");
	    this.noteText.setText("");
	    this.vendorText.setText("");
	    this.locationText.setText("");
	    this.createdText.setText("");
	    this.updatedText.setText("");
	    this.remarkText.setText("");
	    	    	    
        // The loaded record becomes the current one, so later navigation and reloads use it.
        this.detail= (DocumentDetail)obj;
			 	    
        this.nameText.setText(this.detail.getDocType().toString());
        this.codeText.setText(this.detail.getDoc().toString());
        this.statusText.setText(this.detail.getLine().toString());
		    
        this.priceText.setText(this.detail.getIdx());
        // The code is wrapped in parentheses, so a value X appears as "(X)".
        this.quantityText.setText("(" + this.detail.getIdxKod() + ")");
        
        // A missing value may arrive as null or as the text "null" in any letter case, such as
        // "NULL"; both leave the field blank.
        if (this.detail.getIdxNegdi() != null && this.detail.getIdxNegdi().compareToIgnoreCase("null") != 0) {
        	
            this.totalText.setText(this.detail.getIdxNegdi());

        }
        
        if (this.detail.getIdxNegdiKod() != null && this.detail.getIdxNegdiKod().compareToIgnoreCase("null") != 0) {
        	
            this.unitText.setText(this.detail.getIdxNegdiKod());
            
        }
        
        // Two decimals in the default locale, so 12.5 becomes "12.50"; the colour check below
        // shows negative amounts in red.
        this.amountText.setText(String.format("%.2f", this.detail.getScm()));
        this.typeText.setText(this.detail.getDocTypeName().toString());
        this.noteText.setText(this.detail.getRef().toString());
        this.vendorText.setText(this.detail.getDetails().toString());
        this.locationText.setText(this.detail.getDocDate().toString());
        this.createdText.setText(this.detail.getPersonDate().toString());
        this.updatedText.setText(this.detail.getItDate().toString());
        this.remarkText.setText(this.detail.getUpdateDate().toString());
         
        if (this.detail.getScm() < 0) {
        	
        	this.amountText.setTextColor(Color.RED);
        }
        else {
        	
        	this.amountText.setTextColor(Color.BLACK);
        	
        }
		
	}
	
	@Override
	public final void onClick(View v) {

	  	BaseDialog dialog= null;
     
		int id= v.getId();

        switch(id) {
        	
        	case R.id.previousButton:
        		
                // At position 0 a toast is shown and the method returns, so the dialog stays open.
                if(this.position> 0) {
                	
                	this.position--;
         			
         			this.detail= (DocumentDetail)this.adapter.getItem(this.position);
         			
                    // Types 650 to 656 move to a DetailDialog; after the switch breaks, this
                    // dialog is dismissed.
                    if (this.detail.getDocType() >= 650 && this.detail.getDocType() <= 656) {
         			
                    	dialog= new DetailDialog(this.getContext(), 2130903096, this.detail, this.position, this.adapter, this.mode);
                        dialog.show();
                    
                    }
                    else {
                    	
                    	// Other types stay here: onShow is called directly to load the new row,
                    	// and the return skips the dismiss.
                    	this.onShow(this);
                    	return;

                    }
                	
                }
                else {
                	
                	Toast.makeText(this.getContext(), this.getContext().getString(2131099879), Toast.LENGTH_SHORT).show();
                	return;
                	
                }
        		
        		break;
        	
        	case R.id.nextButton:

                // With 5 rows the last index is 4, so next works only up to position 3.
                if(this.position < this.adapter.getCount()- 1) {
                	
                	this.position++;
         			
         			this.detail= (DocumentDetail)this.adapter.getItem(this.position);

                    if (this.detail.getDocType() >= 650 && this.detail.getDocType() <= 656) {
         			
                    	dialog= new DetailDialog(this.getContext(), 2130903096, this.detail, this.position, this.adapter, this.mode);
                        dialog.show();
                    
                    }
                    else {
                    	
                    	this.onShow(this);
                    	return;

                    }
                	
                }
                else {
                	
                	Toast.makeText(this.getContext(), this.getContext().getString(2131099879), Toast.LENGTH_SHORT).show();
                	return;
                	
                }               
                
        		break;

        	// This button only closes the dialog through the dismiss below.
        	case R.id.historyButton:
        		
                break;

        	default:
        		// Any other view leaves the dialog open.
        		return;
              
        }
        
        this.dismiss();

    }

	/**
	 * Also called by navigation with this dialog as its argument, which is not used. The current
	 * detail's code drives the InventoryTask, and its result comes back through onItemLoaded.
	 */
	@Override
	public final void onShow(DialogInterface dialog) {

		if (this.mode == 0x1) {
      		
          	new InventoryTask(this.getContext(), this).execute(new String[] {this.detail.getCode().toString()});
          	
      	}
      	else {
      		
          	new InventoryTask(this.getContext(), this).execute(new String[] {this.detail.getCode().toString(), "mode"});
          	
      	}
	    
	}

}
