package com.talrilix.net.model;

import com.talrilix.model.KeyedImageCache;
import com.talrilix.net.ResponseTableList;

/**
 * The bank list reply: rows of banks.
 */
public class ResultCallback extends ResponseTableList<KeyedImageCache>
{

}
