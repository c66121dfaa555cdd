/*
 * Custom View that draws a PlotSource into a size-clamped rectangle and redraws when the source
 * reports changes. setDataSource moves this view's ChangeListener and UpdateListener registrations
 * from the old source to the new one, updates the new source, and posts an invalidate through a
 * Handler. onSizeChanged must run before onDraw, because onDraw reads the view size and content
 * bounds that it creates. onDraw clamps the area between fixed minimum and maximum sizes, stores
 * the ratio as the scale returned by getScaleX and getScaleY, and asks the source to draw.
 */
package com.jwt.calpol.views;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;

import app.color.SingleColor;
import app.shape.FloatPoint;
import app.shape.RectShape;
import app.graphics.layout.Rect2;
import app.graphics.plot.PaintState;
import app.graphics.plot.PlotSource;
import app.graphics.plot.event.ChangeListener;
import app.graphics.plot.event.UpdateListener;
import app.graphics.plot.option.PlotOption;

import java.util.ArrayList;

public class ZoomView extends View 
			   	   implements ChangeListener,
			   	   			  UpdateListener {
	/**
	 * Ratio of the real drawing width to the clamped width, set on every onDraw; it is 1.0 when no
	 * clamp applies.
	 */
	private double scaleFactorX;
    private double scaleFactorY;
    private PlotSource dataSource;
    /**
     * Insets subtracted from the view size; null until onSizeChanged sets them to zero.
     */
    private Rect2 contentBounds = null;
    private FloatPoint viewSize = null;
    private PaintState paintState;
    /**
     * Limits that onDraw clamps the drawing rectangle to.
     */
    private int minWidth = 10;
    private int minHeight = 10;
    private int maxWidth = 1024;
    private int maxHeight = 1000;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, and InvalidateRunnable is
     * posted to it.
     */
    private Handler handler = new Handler();
   	
    public ZoomView(Context context) {
    	super(context);
    	PlotOption defaultOption = PlotOption.DEFAULT;
   	    this.paintState = new PaintState();
    	
   	    ZoomView.this.viewSize = null;
        ZoomView.this.contentBounds = null;
        new SingleColor(android.graphics.Color.RED);
        new SingleColor(android.graphics.Color.WHITE);
        new ArrayList<>();
    }

    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        ZoomView.this.contentBounds = new Rect2(0, 0, 0, 0);
        ZoomView.this.viewSize = new FloatPoint(w, h);
	}
    
    /**
     * Reports the last clamp ratio from onDraw, not the view's transform scale.
     */
    @Override
    public float getScaleX() {
    	return (float)ZoomView.this.scaleFactorX;
    }
    
    @Override
	public float getScaleY() {
		return (float)ZoomView.this.scaleFactorY;
	}

	public final void setDataSource(PlotSource dataSource) {
        // Unregister from the previous source first, so it stops calling back into this view.
        if (this.dataSource != null) {
            this.dataSource.removeListener((ChangeListener)this);
            this.dataSource.removeListener((UpdateListener)this);
        }

        this.dataSource = dataSource;

        if (this.dataSource != null) {
            this.dataSource.addListener((ChangeListener)this);
            this.dataSource.addListener((UpdateListener)this);

            dataSource.update();
        }
        
        // The redraw is posted even when the new source is null, in which case onDraw draws
        // nothing from a source.
        scheduleInvalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        FloatPoint size = this.viewSize;
        Rect2 bounds = this.contentBounds;
        
        // Subtracting both insets gives the inner area; with the zero insets from onSizeChanged,
        // an 800x600 view gives 800x600.
        RectShape viewRect = new RectShape(
                bounds.getLeft(),
                bounds.getTop(),
                size.getX() - bounds.getLeft() - bounds.getRight(),
                size.getY() - bounds.getTop() - bounds.getBottom()
        );
        
        double pkWidth = viewRect.getWidth();
        double pkHeight = viewRect.getHeight();

        // The factors are reset each frame, so a clamp from an earlier frame does not carry over.
        this.scaleFactorX = 1.0;
        this.scaleFactorY = 1.0;
        
        // Clamp the drawing area and remember how much it was scaled
        if (pkWidth < this.minWidth) {
                // For example, width 5 gives a scale of 0.5 and a width of 10, while width 2048
                // gives 2.0 and 1024.
                this.scaleFactorX = pkWidth / this.minWidth;
                pkWidth = this.minWidth;
        } else if (pkWidth > this.maxWidth) {
                this.scaleFactorX = pkWidth / this.maxWidth;
                pkWidth = this.maxWidth;
        }
        
        // Height uses its own limits; e.g. height 1200 gives a scale of 1.2 and a height of 1000.
        if (pkHeight < this.minHeight) {
                this.scaleFactorY = pkHeight / this.minHeight;
                pkHeight = this.minHeight;
        } else if (pkHeight > this.maxHeight) {
                this.scaleFactorY = pkHeight / this.maxHeight;
                pkHeight = this.maxHeight;
        }
       
        // The source draws from the origin at the clamped size, not offset by the content bounds.
        RectShape pkRect = new RectShape(0, 0, pkWidth, pkHeight);
        if (this.dataSource != null)
            this.dataSource.draw(canvas, pkRect, this.paintState);
    }

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

    private void scheduleInvalidate() {
        this.handler.post(new InvalidateRunnable(this));
    }

    /**
     * On a change the source is updated again and a redraw is posted; dataSource is non-null here
     * because this listener is registered only on a non-null source and removed before that source
     * is replaced.
     */
    @Override
    public final void onDataChanged() {
        this.dataSource.update();
        scheduleInvalidate();
    }
}
