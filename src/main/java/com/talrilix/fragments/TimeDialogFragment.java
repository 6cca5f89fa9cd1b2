package com.talrilix.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public final class TimeDialogFragment extends DialogFragment
    implements TimePickerDialog.OnTimeSetListener
{
  private TextView targetView = null;

  /**
   * Must be set before the user picks a time; onTimeSet writes to it without a null check.
   */
  public final void setTarget( TextView tv )
  {
    targetView = tv;
  }

  public final Dialog onCreateDialog( Bundle savedInstanceState )
  {
    // Use the current time as the default values for the picker
    final Calendar c = Calendar.getInstance();
    int hour = c.get( Calendar.HOUR_OF_DAY );
    int minute = c.get( Calendar.MINUTE );

    // Create a new 24-hour TimePickerDialog and return it
    return new TimePickerDialog( getActivity(), this, hour, minute, true );
  }

  /**
   * Runs only when a time is set. In 24-hour mode hourOfDay is 0 to 23; hour 9, minute 5 gives
   * 09:05.
   */
  public final void onTimeSet( TimePicker view, int hourOfDay, int minute )
  {
    // write the chosen time as hh:mm into the target view
    targetView.setText( ( hourOfDay < 10 ? "0" : "" ) + hourOfDay + ":" + ( minute < 10 ? "0" : "" ) + minute );
  }
}
