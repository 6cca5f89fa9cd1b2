/*
 * Passes the two twelve-value monthly series that ItemDetailTask reads to its listener's
 * showMonthlyChart, with y2 first and y1 second.
 */
package com.talrilix.tasks;

final class ItemChartUpdater
		implements Runnable {
		private ItemDetailTask owner = null;
		private double[] y2 = null;
		private double[] y1 = null;

		ItemChartUpdater(ItemDetailTask parent, double[] v2, double[] v1) {
			owner = parent;
			y2 = v2;
			y1 = v1;
		}

		@Override
		public final void run() {
			owner.listener.showMonthlyChart(y2, y1);
		}
	}
