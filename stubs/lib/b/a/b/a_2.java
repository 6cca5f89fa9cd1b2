// Stand-in for the chart library's value series (shrunk name): a title and its values in order.
package b.a.b;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public final String title;
    public final List<Double> values = new ArrayList<Double>();

    public a_2(String title) {
        this.title = title;
    }

    /** Adds the next value. */
    public void a(double value) {
        values.add(value);
    }

    /** The series in the form that a dataset takes. */
    public a_2 a() {
        return this;
    }
}
