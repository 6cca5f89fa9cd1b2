// Stand-in for the chart library's chart renderer (shrunk name): series renderers, axis ranges and labels.
package b.a.c;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class d {
    public final List<f> renderers = new ArrayList<f>();
    public final Map<Double, String> xLabels = new TreeMap<Double, String>();
    public double xMin = Double.NaN, xMax = Double.NaN, yMin = Double.NaN, yMax = Double.NaN;
    public int labelsColor = Color.BLACK;
    public String title = "";

    public void a(f renderer) {
        renderers.add(renderer);
    }

    public int c() {
        return renderers.size();
    }

    public f a(int index) {
        return renderers.get(index);
    }

    /** Writes text under the x axis at x. */
    public void a(double x, String text) {
        xLabels.put(x, text);
    }

    public void a(double v) {
        xMin = v;
    }

    public void b(double v) {
        xMax = v;
    }

    public void c(double v) {
        yMin = v;
    }

    public void d(double v) {
        yMax = v;
    }

    /** Colour of the axes and their labels. */
    public void c(int color) {
        labelsColor = color;
    }

    /** The chart's title, drawn above it. */
    public void a(String title) {
        this.title = title;
    }

    // Settings that the plain chart view does not use: axis titles, text sizes, other colours,
    // margins, label counts and alignment, zoom and pan.

    public void b(String xTitle) {
    }

    public void c(String yTitle) {
    }

    public void a(float v) {
    }

    public void b(float v) {
    }

    public void c(float v) {
    }

    public void e(float v) {
    }

    public void f(float v) {
    }

    public void a(int axis, int color) {
    }

    public void b(int v) {
    }

    public void m(int v) {
    }

    public void o(int v) {
    }

    public void p(int v) {
    }

    public void r(int v) {
    }

    public void v(int v) {
    }

    public void a(boolean v) {
    }

    public void b(boolean v) {
    }

    public void c(boolean v) {
    }

    public void a(boolean x, boolean y) {
    }

    public void b(boolean x, boolean y) {
    }

    public void a(int[] margins) {
    }

    public void a(Paint.Align align) {
    }

    public void b(Paint.Align align) {
    }

    public void a(e orientation) {
    }
}
