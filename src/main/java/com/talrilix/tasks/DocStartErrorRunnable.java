/*
 * Queued by DocStartLoader when any exception occurs during the request or parsing; run shows a
 * MessageDialog from the msg_check_net_conn and dep_table_err strings.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class DocStartErrorRunnable implements Runnable
{
  private DocStartLoader owner;
  
  
  
  
  // - constructor -
  
  DocStartErrorRunnable(DocStartLoader loader)
  {
    owner = loader;
  }
  
  
  
  
  // - Runnable interface implementation -
  
  public final void run()
  {
    MessageDialog dialog = new MessageDialog(owner.context,owner.context.getString(R.string.msg_check_net_conn),owner.context.getString(R.string.dep_table_err));
    dialog.show();
  }
}
