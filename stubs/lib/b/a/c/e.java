// Stand-in for the chart library's chart orientation (shrunk name).
package b.a.c;

public enum e {
    HORIZONTAL
}
