// Stand-in for the chart library's chart view (shrunk name): the title, y values and each series as bars or a line.
package b.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Map;

import b.a.b.c;
import b.a.c.d;
import b.a.c.f;

public class a_2 extends View {
    private final c dataset;
    private final d renderer;
    private final boolean bars;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public a_2(Context context, c dataset, d renderer, boolean bars) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.bars = bars;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Value i of a series stands at x = i + 1; the ranges default to the data's own.
        int count = 0;
        double low = 0, high = 0;
        for (b.a.b.a_2 s : dataset.series) {
            count = Math.max(count, s.values.size());
            for (double v : s.values) {
                low = Math.min(low, v);
                high = Math.max(high, v);
            }
        }
        double xMin = Double.isNaN(renderer.xMin) ? 0.5 : renderer.xMin;
        double xMax = Double.isNaN(renderer.xMax) ? count + 0.5 : renderer.xMax;
        double yMin = Double.isNaN(renderer.yMin) ? low : renderer.yMin;
        double yMax = Double.isNaN(renderer.yMax) ? high : renderer.yMax;
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        float text = 12 * getResources().getDisplayMetrics().scaledDensity;
        float left = 4 * text, right = getWidth() - text, top = 2 * text, bottom = getHeight() - 2 * text;
        float xScale = (float) ((right - left) / (xMax - xMin));
        float yScale = (float) ((bottom - top) / (yMax - yMin));
        float zero = bottom - (float) ((Math.max(yMin, Math.min(0, yMax)) - yMin) * yScale);

        paint.setColor(renderer.labelsColor);
        paint.setStrokeWidth(1);
        paint.setTextSize(text);
        paint.setTextAlign(Paint.Align.CENTER);
        if (renderer.title != null) {
            canvas.drawText(renderer.title, (left + right) / 2, 1.2f * text, paint);
        }
        // A few round y values beside the y axis: steps of 1, 2 or 5 times a power of ten.
        double step = Math.pow(10, Math.floor(Math.log10((yMax - yMin) / 4)));
        step *= (yMax - yMin) / step > 16 ? 5 : (yMax - yMin) / step > 8 ? 2 : 1;
        paint.setTextAlign(Paint.Align.RIGHT);
        for (double v = Math.ceil(yMin / step) * step; v <= yMax; v += step) {
            canvas.drawText(String.format(step < 1 ? "%.1f" : "%.0f", v), left - text / 3, bottom - (float) ((v - yMin) * yScale) + text / 3, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, zero, right, zero, paint);
        for (Map.Entry<Double, String> label : renderer.xLabels.entrySet()) {
            canvas.drawText(label.getValue(), left + (float) ((label.getKey() - xMin) * xScale), bottom + 1.5f * text, paint);
        }

        int n = dataset.series.size();
        for (int k = 0; k < n; k++) {
            f style = k < renderer.c() ? renderer.a(k) : new f();
            paint.setColor(style.color);
            paint.setStrokeWidth(style.lineWidth);
            paint.setTextSize(style.textSize);
            float lastX = 0, lastY = 0;
            int i = 0;
            for (double v : dataset.series.get(k).values) {
                float x = left + (float) ((i + 1 - xMin) * xScale);
                float y = bottom - (float) ((v - yMin) * yScale);
                if (bars) {
                    float width = 0.8f * xScale / n;
                    float start = x - 0.4f * xScale + k * width;
                    canvas.drawRect(start, Math.min(y, zero), start + width, Math.max(y, zero), paint);
                    x = start + width / 2;
                } else if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                if (style.showValues) {
                    canvas.drawText(String.format("%.0f", v), x, y - style.textSize / 2, paint);
                }
                lastX = x;
                lastY = y;
                i++;
            }
        }
    }
}
