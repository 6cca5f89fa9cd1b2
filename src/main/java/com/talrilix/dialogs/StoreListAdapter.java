package com.talrilix.dialogs;

import android.content.Context;

import com.talrilix.adapters.BaseArrayAdapter;
import com.talrilix.model.EmptyHolder;

import java.util.List;

/**
 * List adapter of banks (EmptyHolder rows); getItemText casts each item to that type.
 */
final class StoreListAdapter extends BaseArrayAdapter {

	StoreListAdapter(final LoadCallback callback,
			final Context context, final List objects) {
		super(context,objects);
	}


	@Override
	protected final String getItemText(final Object p) {
		EmptyHolder item = (EmptyHolder)p;
		return item.getName();
	}
}
