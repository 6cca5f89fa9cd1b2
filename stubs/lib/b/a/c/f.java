// Stand-in for the chart library's series renderer (shrunk name): colour, line width, value labels.
package b.a.c;

import android.graphics.Color;
import android.graphics.Paint;

public class f {
    public int color = Color.BLUE;
    public float lineWidth = 1;
    public float textSize = 10;
    public boolean showValues;

    public void a(int color) {
        this.color = color;
    }

    public void c(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void b(float textSize) {
        this.textSize = textSize;
    }

    /** Writes each value beside its point or bar. */
    public void a(boolean showValues) {
        this.showValues = showValues;
    }

    // Settings that the plain chart view does not use.
    public void a(float size) {
    }

    public void a(Paint.Align align) {
    }
}
