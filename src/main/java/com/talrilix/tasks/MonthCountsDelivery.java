/*
 * Carries GraphLoader's 31 per-day counts for the current month and, when run, passes them to the
 * ChartDialog2 through showDailyChart.
 */
package com.talrilix.tasks;

final class MonthCountsDelivery implements Runnable
{
    private GraphLoader owner  = null;
    private double[]    counts = null;

    MonthCountsDelivery(GraphLoader owner, double[] counts)
    {
        this.owner  = owner;
        this.counts = counts;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        owner.listener.showDailyChart(this.counts);
    }
}
