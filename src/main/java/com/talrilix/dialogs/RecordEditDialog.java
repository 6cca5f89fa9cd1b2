/*
 * Edits three text fields of one record and hands them back as a map. The constructor fills the
 * fields from the caller's map under the keys open_date, phone_number and serial_item. It also
 * makes this dialog the click listener for the backdrop, the save button and the date text. Save
 * builds a fresh map under the same keys, passes it to the MapCallback and closes the dialog. The
 * backdrop closes without calling back, and the date text opens a date picker that writes into
 * that text view.
 */
package com.talrilix.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilix.R;
import com.talrilix.fragments.DateDialogFragment;
import com.talrilix.callbacks.MapCallback;

import java.util.HashMap;

public final class RecordEditDialog extends Dialog implements DialogInterface.OnShowListener, View.OnClickListener
{
	private Button saveButton = null;
	
	private LinearLayout backdropLayout = null;
	private EditText phoneNumberEdit = null;
	private TextView openDateText = null;
	private EditText serialItemEdit = null;
	
	private MapCallback listener = null;

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
		// Closing here skips the callback, so any edits are discarded.
		case R.id.mainBackdrop:
			dismiss();
			return;
			
		case R.id.saveRecordButton:
			{
				// Every value is a String taken from the current view text, so an empty field is
				// sent as an empty string rather than left out of the map.
				HashMap<String, Object> values = new HashMap<String, Object>();
				
				values.put("open_date", openDateText.getText().toString());
				values.put("phone_number", phoneNumberEdit.getText().toString());
				values.put("serial_item", serialItemEdit.getText().toString());
				
				// The callback runs before dismiss, while the dialog is still on screen.
				listener.onResult(values);
				
				dismiss();
				
				break;
			}
			
		case R.id.openDateText:
		{
			DialogFragment newDateFragment = new DateDialogFragment(true);
			
			DateDialogFragment newDateFragment2 = (DateDialogFragment) newDateFragment;
			
			// The picker is pointed at openDateText, so a chosen date lands in the same view that
			// save later reads.
			newDateFragment2.setTarget(openDateText, (short) 1);
			
			// The dialog's context must be a FragmentActivity, or this cast throws
			// ClassCastException.
			FragmentManager supportManager = ((android.support.v4.app.FragmentActivity) getContext()).getFragmentManager();
			
			newDateFragment.show(supportManager, "datePicker");
		}
		
		default:
			break;
		}
	}

	public RecordEditDialog(Context context, MapCallback listener, HashMap values)
	{
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		
		getWindow().getAttributes().windowAnimations = R.style.Slide;
		
		setContentView(R.layout.dialog_record_edit);
		
		setCancelable(true);
		
		// The keyboard stays hidden when the dialog opens, and the window pans rather than resizes
		// once a field takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		backdropLayout = (LinearLayout) findViewById(R.id.mainBackdrop);
		saveButton = (Button) findViewById(R.id.saveRecordButton);
		
		openDateText = (TextView) findViewById(R.id.openDateText);
		
		phoneNumberEdit = (EditText) findViewById(R.id.phoneNumberText);
		
		serialItemEdit = (EditText) findViewById(R.id.serialItemText);
		
		// Each value must be a CharSequence or absent; a value of any other type throws
		// ClassCastException here.
		openDateText.setText((CharSequence) values.get("open_date"));
		phoneNumberEdit.setText((CharSequence) values.get("phone_number"));
		serialItemEdit.setText((CharSequence) values.get("serial_item"));
		
		backdropLayout.setOnClickListener(this);
		
		setOnShowListener(this);
		
		saveButton.setOnClickListener(this);
		
		openDateText.setOnClickListener(this);
		
		this.listener = listener;
	}
	
	@Override
	public final void onShow(DialogInterface dialog)
	{
	}

}
