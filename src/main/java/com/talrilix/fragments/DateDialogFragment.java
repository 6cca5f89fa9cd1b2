/*
 * Shows a date picker that opens on today's date and, when the dialog closes, writes the picked
 * date into a target text view in one of three layouts. The button handler records the date and
 * whether Yes was pressed, and onDismiss, which runs after it, uses that record to fill the view
 * or, if set up so, clear it. setTarget supplies the view and the layout before the dialog is
 * shown; without it the layout stays 1 and nothing is written.
 */
package com.talrilix.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import com.talrilix.R;

import java.util.Calendar;

public final class DateDialogFragment extends DialogFragment
    implements DatePickerDialog.OnDateSetListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener
{
  private DatePickerDialog datePickerDialog;
  private boolean confirmed = false;
  private short dateFormat = 1; // 1: dd/mm/yyyy, 2: mm/dd/yyyy, otherwise mm/yyyy
  private int year = 0;
  private int month = 0;
  private int day = 0;
  private TextView targetView = null;
  /**
   * When true, closing the dialog without Yes empties the target view instead of leaving its text
   * as it was.
   */
  private boolean clearOnCancel = false;

  public DateDialogFragment()
  {
  }

  public DateDialogFragment( boolean c )
  {
    clearOnCancel = c;
  }

  public final void setTarget( TextView tv, short format )
  {
    targetView = tv;
    dateFormat = format;
  }

  public final void onClick( DialogInterface parent, int id )
  {
    // The date is read straight from the picker for either button; the picker's month counts from
    // zero, so one is added.
    day = datePickerDialog.getDatePicker().getDayOfMonth();
    month = ( datePickerDialog.getDatePicker().getMonth() + 1 );
    year = datePickerDialog.getDatePicker().getYear();

    if( id == DialogInterface.BUTTON_NEGATIVE )
    {
      confirmed = false;
    }
    else if( id == DialogInterface.BUTTON_POSITIVE )
    {
      confirmed = true;
    }
  }

  public final Dialog onCreateDialog( Bundle savedInstanceState )
  {
    // Use the current date as the default date in the picker
    final Calendar c = Calendar.getInstance();
    int year = c.get( Calendar.YEAR );
    int month = c.get( Calendar.MONTH );
    int day = c.get( Calendar.DAY_OF_MONTH );

    // Create a new instance of DatePickerDialog and return it
    datePickerDialog = new DatePickerDialog( getActivity(), this, year, month, day );
    // Both buttons route to onClick here, which is what sets confirmed before the dismiss runs.
    datePickerDialog.setButton( DialogInterface.BUTTON_NEGATIVE, getResources().getString( R.string.no ), this );
    datePickerDialog.setButton( DialogInterface.BUTTON_POSITIVE, getResources().getString( R.string.yes ), this );

    return datePickerDialog;
  }

  public final void onDateSet( DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay )
  {
    // remember the date chosen by the user
    day = selectedDay;
    month = ( selectedMonth + 1 );
    year = selectedYear;
  }

  public final void onDismiss( DialogInterface dialog )
  {
    super.onDismiss( dialog );
    // A picker that the system rebuilt after its activity was recreated has no target view.
    if( targetView == null ) return;
    // Example, format 1: day 5 and picker month 2 become month 3, giving "05/03/" followed by the
    // year; format 2 gives "03/05/" and any other format drops the day, giving "03/".
    if( confirmed )
    {
      // target-view
      if( dateFormat == 1 )
        targetView.setText( ( day < 10 ? "0" : "" ) + day + "/" + ( month < 10 ? "0" : "" ) + month + "/" + year );
      else if( dateFormat == 2 )
        targetView.setText( ( month < 10 ? "0" : "" ) + month + "/" + ( day < 10 ? "0" : "" ) + day + "/" + year );
      else // without day 
        targetView.setText( ( month < 10 ? "0" : "" ) + month + "/" + year );
    }
    else if( clearOnCancel )
    {
      targetView.setText( "" );
    }
  }
}
