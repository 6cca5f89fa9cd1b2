/*
 * Queued by DocTotalsLoader when its response JSON cannot be parsed; run shows a MessageDialog
 * from the msg_check_net_conn and dep_table_err strings, then sets the print dialog's amount to
 * 0.0.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class DocTotalsErrorRunnable implements Runnable
{
  private DocTotalsLoader owner;
  
  
  
  
  // - constructor -
  
  DocTotalsErrorRunnable(DocTotalsLoader loader)
  {
    owner = loader;
  }
  
  
  
  
  // - Runnable interface implementation -
  
  public final void run()
  {
    MessageDialog dialog = new MessageDialog(owner.context,owner.context.getString(R.string.msg_check_net_conn),owner.context.getString(R.string.dep_table_err));
    dialog.show();
    owner.totalListener.setAmount(0.0);
  }
}
