package com.talrilix.net.model;

import com.talrilix.model.EmptyHolder;
import com.talrilix.net.ResponseTableList;

/**
 * The bank branch list reply: rows of branches.
 */
public class ErrorCallback extends ResponseTableList<EmptyHolder>
{

}
