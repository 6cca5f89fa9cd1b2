/*
 * Carries GraphLoader's 12 per-month counts for the current year and, when run, passes them to the
 * ChartDialog2 through showMonthlyChart.
 */
package com.talrilix.tasks;

final class YearCountsDelivery implements Runnable
{
    private GraphLoader owner  = null;
    private double[]    counts = null;

    YearCountsDelivery(GraphLoader owner, double[] counts)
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
        owner.listener.showMonthlyChart(this.counts);
    }
}
