/*
 * Shows the header of one DocumentDetail (its getDocType, getDoc and getDocDate values) above a
 * list filled by an InventoryTask. It also lets the user step backwards and forwards through the
 * rows of a shared SimpleAdapter. The task started in onShow or by a navigation button reports
 * back through onItemLoaded, which refreshes the header and replaces the list contents. Rows whose
 * document type lies between 650 and 656 stay in this dialog. Any other row is handed to a
 * RecordDialog built from the same adapter, position and mode, and this dialog is dismissed;
 * RecordDialog does the reverse.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.R;
import com.talrilix.adapters.OrderListAdapter;
import com.talrilix.callbacks.ItemCallback;
import com.talrilix.model.DocumentDetail;
import com.talrilix.tasks.InventoryTask;

import java.util.ArrayList;

public final class DetailDialog extends BaseDialog implements DialogInterface.OnShowListener, ItemCallback {
	
	private ListView historyList= null;
	
	private TextView nameText= null;
	private TextView codeText= null;
	private TextView dateText= null;
	
	private Button previousButton= null;
	private Button nextButton= null;
	
	private InventoryTask loader= null;
	/**
	 * Created in onShow, so onItemLoaded must not be reached before the dialog has been shown.
	 */
	private OrderListAdapter historyAdapter= null;
	private SimpleAdapter itemAdapter= null;
	
	/**
	 * Row currently displayed; each navigation step replaces it from itemAdapter, and onItemLoaded
	 * reads it again for the header.
	 */
	private DocumentDetail detail= null;
    /**
     * Index of detail within itemAdapter, kept between 0 and getCount() - 1 by the navigation
     * checks.
     */
    private int position;
    /**
     * With 0x1 InventoryTask receives only the row code; any other value adds a second "mode"
     * argument.
     */
    private short mode = 0x1;
	
	public DetailDialog(final Context ctx, int layout, final DocumentDetail obj, int ind, final SimpleAdapter list, final short flag) {
		
		super(ctx, 2130903096);

		super.setWindowGravity(Gravity.RIGHT|Gravity.BOTTOM);
		super.setWindowSize(120, 54);
		
		this.detail= obj;
        this.position= ind;
        this.itemAdapter= list;
        this.mode= flag;
		
        this.historyList= (ListView)findViewById(R.id.orders_list);
        
        this.nameText= (TextView)findViewById(R.id.emp_name);
        this.codeText= (TextView)findViewById(2131427619);
        this.dateText= (TextView)findViewById(2131427620);
        
        this.previousButton= (Button)findViewById(R.id.previousButton);
        this.nextButton= (Button)findViewById(R.id.nextButton);

        // The list adapter and the first load are set up in onShow rather than here, so loading
        // starts only once the dialog is displayed.
        this.setOnShowListener(this);
        
        this.previousButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
 
	}
	
	/**
	 * Receives the InventoryTask result, which is cast to an ArrayList. The header is read from
	 * detail again because navigation may have replaced the row since the dialog opened.
	 */
	@Override
	public final void onItemLoaded(Object obj) {
		
        this.nameText.setText(this.detail.getDocType().toString());
        this.codeText.setText(this.detail.getDoc().toString());
        this.dateText.setText(this.detail.getDocDate());
        
        final  ArrayList results= (ArrayList)obj;
        
        // Clearing before addAll makes each load replace the earlier rows instead of appending to
        // them.
        this.historyAdapter.clear();
		this.historyAdapter.addAll(results);
		
	}
	
	@Override
	public final void onClick(final View v) {
			
	  	BaseDialog dialog= null;
       
		int id= v.getId();

        switch(id) {
        	
        	case R.id.previousButton:
        		
                // At the first row (position 0) the index stays unchanged and a short toast is
                // shown instead.
                if(this.position> 0) {
                	
                	this.position--;
         			
         			this.detail= (DocumentDetail)this.itemAdapter.getItem(this.position);
		           
                    // Types 650 to 656 inclusive reload this dialog in place; for example, type
                    // 653 stays here while type 700 switches to RecordDialog.
                    if (this.detail.getDocType() >= 650 && this.detail.getDocType() <= 656) {
                   
			          	this.loader= new InventoryTask(this.getContext(), this);
			          	
			          	if (this.mode == 0x1) {
			          		
				          	this.loader.execute(new String[] {this.detail.getCode().toString()});
				          	
			          	}
			          	else {
			          		
				          	this.loader.execute(new String[] {this.detail.getCode().toString(), "mode"});
				          	
			          	}
         			
                    }
                    else {
                    	
                    	// RecordDialog gets the same adapter, the new position and the mode, so
                    	// navigation can continue from there; this dialog closes after it is
                    	// shown.
                    	dialog= new RecordDialog(this.getContext(), this.detail, this.position, this.itemAdapter, this.mode);
                    	dialog.show();
                        
                        this.dismiss();

                    }
                	
                }
                else {
                	
                	Toast.makeText(this.getContext(), 2131099879, Toast.LENGTH_SHORT).show();
                	
                }   
               
        		break;
        	
        	case R.id.nextButton:

                // Moving on is allowed only below the last index: with 5 rows, position 4 is the
                // end and gives the toast.
                if(this.position < this.itemAdapter.getCount()- 1) {
                	
                	this.position++;
         			
         			this.detail= (DocumentDetail)this.itemAdapter.getItem(this.position);
                    
                    if (this.detail.getDocType() >= 650 && this.detail.getDocType() <= 656) {
                    	
			          	this.loader= new InventoryTask(this.getContext(), this);
			          	
			          	if (this.mode == 0x1) {
			          		
				          	this.loader.execute(new String[] {this.detail.getCode().toString()});
				          	
			          	}
			          	else {
			          		
				          	this.loader.execute(new String[] {this.detail.getCode().toString(), "mode"});
				          	
			          	}
         			
                    }
                    else {
                    	
                    	dialog= new RecordDialog(this.getContext(), this.detail, this.position, this.itemAdapter, this.mode);
                    	dialog.show();
                        
                        this.dismiss();

                    }
                	
                }
                else {
                	
                	Toast.makeText(this.getContext(), 2131099879, Toast.LENGTH_SHORT).show();
                	
                }  
        		break;

        	default:
        		break;
        		
        }
        	
        // Every click, including the two navigation buttons, is then passed on to
        // BaseDialog.onClick.
        super.onClick(v);

    }

	/**
	 * Fills the header from the starting row and creates the list adapter before the load starts,
	 * so onItemLoaded has an adapter to fill. It then runs the first InventoryTask using the same
	 * mode rule as the navigation buttons.
	 */
	@Override
	public final void onShow(DialogInterface d) {

        this.nameText.setText(this.detail.getDocType().toString());
        this.codeText.setText(this.detail.getDoc().toString());
        this.dateText.setText(this.detail.getDocDate());
        
      	this.historyAdapter= new OrderListAdapter(this.getContext(), 0, null, this);

        this.historyList.setAdapter(this.historyAdapter);
        
      	this.loader= new InventoryTask(this.getContext(), this);
      	
      	if (this.mode == 0x1) {
      		
          	this.loader.execute(new String[] {this.detail.getCode().toString()});
          	
      	}
      	else {
      		
          	this.loader.execute(new String[] {this.detail.getCode().toString(), "mode"});
          	
      	}
      	
	}
		
}
