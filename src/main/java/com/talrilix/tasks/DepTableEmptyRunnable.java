/*
 * Queued by DepTableLoader when a response cannot be parsed as JSON; run shows a MessageDialog
 * built with the loader's context from the msg_check_net_conn and dep_table_err strings.
 */
package com.talrilix.tasks;

import com.talrilix.R;
import com.talrilix.dialogs.MessageDialog;

final class DepTableEmptyRunnable implements Runnable
{
  private DepTableLoader owner;
  
  
  
  
  // - constructor -

  DepTableEmptyRunnable (DepTableLoader loader)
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
