/*
 * Passes the parsed costing params and supplier list to the loader's callback, but passes null
 * instead once the loader has sent an index code with its request.
 */
package com.talrilix.tasks;

import java.util.HashMap;

final class CostingParamsDelivery implements Runnable {
	
	private CostingReportLoader owner;
	private HashMap<String,Object> params;

	CostingParamsDelivery(CostingReportLoader task,HashMap<String,Object> _params){
		owner = task;
		params = _params;
	}

	@Override
	public final void run(){
		if (!owner.indexSet){
			owner.callback.onItemLoaded(params);
		}
		else{
			owner.callback.onItemLoaded(null);
		}
			
	}

}
