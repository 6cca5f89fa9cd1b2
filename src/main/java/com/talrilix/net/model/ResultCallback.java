package com.talrilix.net.model;

import com.talrilix.net.ResponseTableList;

/**
 * Adds no members; differs from ResponseTableList only by its type.
 */
public class ResultCallback extends ResponseTableList
{

}
