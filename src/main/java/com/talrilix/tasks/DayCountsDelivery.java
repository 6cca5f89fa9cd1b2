/*
 * Carries the 24 hourly counts built by GraphLoader and, when run, passes them to the owner's
 * ChartDialog2 through showHourlyChart.
 */
package com.talrilix.tasks;

final class DayCountsDelivery implements Runnable
{
    private GraphLoader owner  = null;
    private double[]    counts = null;

    DayCountsDelivery(GraphLoader owner, double[] counts)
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
        owner.listener.showHourlyChart(this.counts);
    }
}
