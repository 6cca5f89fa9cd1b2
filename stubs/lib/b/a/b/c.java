// Stand-in for the chart library's dataset (shrunk name): the series that a chart shows.
package b.a.b;

import java.util.ArrayList;
import java.util.List;

public class c {
    public final List<a_2> series = new ArrayList<a_2>();

    public void a(a_2 s) {
        series.add(s);
    }
}
