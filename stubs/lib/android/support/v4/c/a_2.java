// Stand-in for the chart library's chart factory under its shrunk name: makes the chart views.
package android.support.v4.c;

import android.content.Context;

import b.a.b.c;
import b.a.c.d;

public class a_2 {
    /** A bar chart of the dataset. */
    public static b.a.a_2 a(Context context, c dataset, d renderer, b.a.a.c type) {
        return new b.a.a_2(context, dataset, renderer, true);
    }

    /** A line chart of the dataset; the lines are drawn straight, whatever the smoothness. */
    public static b.a.a_2 a(Context context, c dataset, d renderer, float smoothness) {
        return new b.a.a_2(context, dataset, renderer, false);
    }
}
