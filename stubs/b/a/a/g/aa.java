/*
 * Part of the stand-in for the chart library (obfuscated as b.a.*), which no registry serves:
 * it draws the series the chart views hand it, within the axis ranges they set.
 */
package b.a.a.g;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.color.ShadeableColor;
import app.shape.RectShape;
import b.a.a.b.l;
import b.a.b.d.c;

/** An XY plot: a dataset drawn by its renderers between a domain (x) and a range (y) axis. */
public class aa {
    private int background = Color.TRANSPARENT;
    private int gridline = Color.LTGRAY;
    private int outline = Color.GRAY;
    private b.a.d.g insets = new b.a.d.g(0, 0, 0, 0);
    private boolean domainGridlines = true;
    private boolean rangeGridlines = true;
    private b.a.a.h.b.e renderer;
    private b.a.a.h.b.g extraRenderer;
    private c dataset;
    private final l domainAxis = new l();
    private final l rangeAxis = new l();

    public aa(c dataset, b.a.a.h.b.e renderer, String xLabel, String yLabel) {
        this.dataset = dataset;
        this.renderer = renderer;
        domainAxis.label = xLabel;
        rangeAxis.label = yLabel;
    }

    /** Background colour. */
    public void a(ShadeableColor colour) {
        background = b.a.a.b.u.argb(colour);
    }

    /** Gridline colour. */
    public void b(ShadeableColor colour) {
        gridline = b.a.a.b.u.argb(colour);
    }

    /** Outline colour. */
    public void d(ShadeableColor colour) {
        outline = b.a.a.b.u.argb(colour);
    }

    /** Insets of the plot area. */
    public void a(b.a.d.g insets) {
        this.insets = insets;
    }

    /** Hides the domain gridlines. */
    public void q() {
        domainGridlines = false;
    }

    /** Hides the range gridlines. */
    public void s() {
        rangeGridlines = false;
    }

    /** The renderer the chart was made with. */
    public b.a.a.h.b.e m() {
        return renderer;
    }

    /** A line renderer drawn over the first one, on the same dataset. */
    public void a(b.a.a.h.b.g renderer) {
        extraRenderer = renderer;
    }

    public void a(c dataset) {
        this.dataset = dataset;
    }

    /** Series drawing order (first to last is the only one here). */
    public void a(j order) {
    }

    public b.a.a.b.u d() {
        return domainAxis;
    }

    public b.a.a.b.u h() {
        return rangeAxis;
    }

    /** Takes each axis range that is not set from the data: x from its items, y from zero up. */
    void fitRanges() {
        double minX = 0, maxX = 1, maxY = 1;
        boolean any = false;
        for (int s = 0; dataset != null && s < dataset.seriesCount(); s++) {
            for (int i = 0; i < dataset.itemCount(s); i++) {
                minX = any ? Math.min(minX, dataset.x(s, i)) : dataset.x(s, i);
                maxX = any ? Math.max(maxX, dataset.x(s, i)) : dataset.x(s, i);
                maxY = any ? Math.max(maxY, dataset.y(s, i)) : Math.max(1, dataset.y(s, i));
                any = true;
            }
        }
        if (domainAxis.autoRange) {
            domainAxis.lower = minX;
            domainAxis.upper = maxX > minX ? maxX : minX + 1;
        }
        if (rangeAxis.autoRange) {
            rangeAxis.lower = 0;
            rangeAxis.upper = maxY * 1.1;
        }
    }

    public void draw(Canvas canvas, RectShape area, Paint paint) {
        fitRanges();
        float tickSize = domainAxis.tickFont.getSize();
        float labelSize = domainAxis.labelFont.getSize();
        float left = (float) (area.getLeft() + insets.left + tickSize * 2.5f + labelSize * 1.5f);
        float top = (float) (area.getTop() + insets.top + tickSize);
        float right = (float) (area.getLeft() + area.getWidth() - insets.right - tickSize);
        float bottom = (float) (area.getTop() + area.getHeight() - insets.bottom - tickSize * 1.5f - labelSize * 1.5f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(background);
        canvas.drawRect(left, top, right, bottom, paint);

        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(gridline);
        for (double x : domainAxis.ticks()) {
            if (domainGridlines) {
                float px = domainAxis.toPixel(x, left, right);
                canvas.drawLine(px, top, px, bottom, paint);
            }
        }
        for (double y : rangeAxis.ticks()) {
            if (rangeGridlines) {
                float py = rangeAxis.toPixel(y, bottom, top);
                canvas.drawLine(left, py, right, py, paint);
            }
        }

        if (dataset != null) {
            canvas.save();
            canvas.clipRect(left, top, right, bottom);
            renderer.draw(canvas, paint, dataset, domainAxis, rangeAxis, left, top, right, bottom);
            if (extraRenderer != null) {
                extraRenderer.draw(canvas, paint, dataset, domainAxis, rangeAxis, left, top, right, bottom);
            }
            canvas.restore();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(outline);
        canvas.drawRect(left, top, right, bottom, paint);
        drawAxes(canvas, paint, left, top, right, bottom);
    }

    private void drawAxes(Canvas canvas, Paint paint, float left, float top, float right, float bottom) {
        float tick = 6f;
        paint.setStrokeWidth(2f);
        paint.setColor(domainAxis.lineColor);
        canvas.drawLine(left, bottom, right, bottom, paint);
        paint.setColor(rangeAxis.lineColor);
        canvas.drawLine(left, top, left, bottom, paint);

        paint.setTypeface(domainAxis.tickFont.getTypeface());
        paint.setTextSize(domainAxis.tickFont.getSize());
        paint.setTextAlign(Paint.Align.CENTER);
        for (double x : domainAxis.ticks()) {
            float px = domainAxis.toPixel(x, left, right);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(domainAxis.tickColor);
            canvas.drawLine(px, bottom, px, domainAxis.ticksInside ? bottom - tick : bottom + tick, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(domainAxis.tickLabelColor);
            canvas.drawText(domainAxis.format(x), px, bottom + tick + paint.getTextSize(), paint);
        }
        paint.setTypeface(rangeAxis.tickFont.getTypeface());
        paint.setTextSize(rangeAxis.tickFont.getSize());
        paint.setTextAlign(Paint.Align.RIGHT);
        for (double y : rangeAxis.ticks()) {
            float py = rangeAxis.toPixel(y, bottom, top);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(rangeAxis.tickColor);
            canvas.drawLine(left, py, rangeAxis.ticksInside ? left + tick : left - tick, py, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(rangeAxis.tickLabelColor);
            canvas.drawText(rangeAxis.format(y), left - tick - 2, py + paint.getTextSize() / 3, paint);
        }

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(domainAxis.labelFont.getTypeface());
        paint.setTextSize(domainAxis.labelFont.getSize());
        paint.setColor(domainAxis.labelColor);
        canvas.drawText(domainAxis.label, (left + right) / 2, bottom + tick + domainAxis.tickFont.getSize() + paint.getTextSize() * 1.3f, paint);
        paint.setTypeface(rangeAxis.labelFont.getTypeface());
        paint.setTextSize(rangeAxis.labelFont.getSize());
        paint.setColor(rangeAxis.labelColor);
        canvas.save();
        canvas.rotate(-90, 0, 0);
        canvas.drawText(rangeAxis.label, -(top + bottom) / 2, left - tick - rangeAxis.tickFont.getSize() * 2.2f, paint);
        canvas.restore();
    }
}
