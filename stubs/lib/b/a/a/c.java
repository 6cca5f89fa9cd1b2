// Stand-in for the chart library's bar chart type (shrunk name); a is the plain side-by-side bars.
package b.a.a;

public enum c {
    a
}
