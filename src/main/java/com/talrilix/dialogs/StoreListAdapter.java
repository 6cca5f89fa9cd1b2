package com.talrilix.dialogs;

import android.content.Context;

import com.talrilix.adapters.BaseArrayAdapter;
import com.talrilix.model.KeyedImageCache;

import java.util.List;

/**
 * List adapter whose items are KeyedImageCache objects; getItemText casts each item to that type.
 */
final class StoreListAdapter extends BaseArrayAdapter {

	StoreListAdapter(final LoadCallback callback,
			final Context context, final List objects) {
		super(context,objects);
	}


	@Override
	protected final String getItemText(final Object p) {
		KeyedImageCache item = (KeyedImageCache)p;
		return null;
	}
}
