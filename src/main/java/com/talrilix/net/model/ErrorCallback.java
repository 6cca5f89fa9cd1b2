package com.talrilix.net.model;

import com.talrilix.net.ResponseTableList;

/**
 * Like ResultCallback, it adds no members; it exists as a separate type.
 */
public class ErrorCallback extends ResponseTableList
{

}
