package com.talrilix.net.model;

import com.talrilix.model.EmptyHolder;
import com.talrilix.net.ResponseTableList;

/**
 * The bank list reply: rows of banks.
 */
public class ResultCallback extends ResponseTableList<EmptyHolder>
{

}
