package com.jwt.calpol.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;

import app.color.SingleColor;
import app.shape.OvalShape;
import app.shape.TextStyle;
import b.a.a.c_2;

import com.jwt.calpolireland.R;

import java.util.Calendar;

/**
 * Chart of doses over the last range days, plotted by age: hours when range is 3 or less, else
 * days.
 */
public final class DosageChartView extends ZoomView{
	
	/**
	 * Each instance has its own chart and series, so none outlives its view.
	 */
	private b.a.a.a_2 chart;
	
	private b.a.b.d.g dataSeries;
	
	@SuppressLint("NewApi")
	public DosageChartView( Context context, Cursor entries, int range ){
		
		super( context );
		
		//create model
		if( entries != null ){
			if( entries.getCount() > 0 ){
				entries.moveToFirst();
				
				b.a.b.d.j modelSeries = new b.a.b.d.j("time");
				
				Calendar dateTime = Calendar.getInstance();	
				
				while( !entries.isAfterLast() ) {
					//get values from cursor
					Float value = entries.getFloat(entries.getColumnIndexOrThrow("dosage_amount"));
					Long date = entries.getLong(entries.getColumnIndexOrThrow("time"));
					
					int rangeScale = 1;
					
					// Short ranges are drawn in hours: one day is 24 units.
					if(range <= 3)
						rangeScale = 24;
					
					// Age of the record in days or hours; e.g. a dose 6 hours ago gives 0.25 days
					// or 6.0 hours.
					Float index = (Float.valueOf(System.currentTimeMillis()-date) / (86400000f / rangeScale) );
					
					// Keeps only records within the shown range, e.g. range 2 keeps ages up to 48
					// hours.
					if( index <= 1 * (rangeScale * range) ){
						modelSeries.a( index, value );
					}
					
					//move to next record
					entries.moveToNext();
				}
		
				dataSeries = new b.a.b.d.k();
				((b.a.b.d.k) dataSeries).a(modelSeries);
			}else{
				// An empty or null cursor leaves the chart with no series.
				dataSeries = null;
			}
		}else{
			dataSeries = null;
		}
		
		String xAxisTitle = "";
		if( range > 3 )
			xAxisTitle = context.getResources().getString(R.string.chart_x_axis_days);
		else
			xAxisTitle = context.getResources().getString(R.string.chart_x_axis_hours);
		
		//Create chart from data
		chart = c_2.a("",
				xAxisTitle,
				context.getResources().getString(R.string.chart_y_axis_dose), 
				(b.a.b.d.c)dataSeries, 
				b.a.a.g.u.b);
		
		chart.a( new SingleColor( Color.TRANSPARENT ) );
		
		//set plot settings
		chart.a();
		b.a.a.g.aa plot = (b.a.a.g.aa)chart.d();
        plot.d( new SingleColor( Color.TRANSPARENT) );
        plot.a( new SingleColor( Color.TRANSPARENT) );
        plot.b( new SingleColor( Color.TRANSPARENT) );
        plot.a( new b.a.d.g( 5d, 5d, 5d, 5d ) );	//set padding
        plot.q();
        plot.s();
        
        //get datarenderer for the underlying model so that it can be modified
        b.a.a.h.b.d modelRenderer = (b.a.a.h.b.d)plot.m();
        
        //configure data renderer
        if( modelRenderer instanceof b.a.a.h.b.d ){

            //set base fill colour if required
            modelRenderer.a(0, new SingleColor(Color.WHITE) );

            modelRenderer.m();

    		modelRenderer.a(new SingleColor( Color.WHITE) );

    		/***** manual setting of float ****/
            modelRenderer.a( Float.valueOf(1f) );
    		/***** end of manual setting of float ****/
            
            modelRenderer.a(false);
            
            modelRenderer.a( 0.89d );
            
            if( range == 7 )
            	modelRenderer.a( 0.95d );
            
        }
        
        //create series renderer for line
        b.a.a.h.b.g lineRenderer = new b.a.a.h.b.g();
        plot.a( lineRenderer );
        
        //set attributes
    	lineRenderer.a(0, 2f, true);
    	lineRenderer.a(1, new SingleColor(Color.RED) );
    	lineRenderer.a(0, new OvalShape(-5f,-5f,10f,10f) );
		lineRenderer.r(0);
		lineRenderer.a(0, true);
		lineRenderer.l();
		
		//assign data to chart
		plot.a( (b.a.b.d.c)dataSeries );
        
		b.a.a.g.j order = b.a.a.g.j.a;
		plot.a(order);
		
		//get plot components
        b.a.a.b.l xAxis = (b.a.a.b.l)plot.d();
 		b.a.a.b.u yAxis = plot.h();
 		
 		SingleColor colourWhite = new SingleColor( Color.WHITE );
 		SingleColor colourGrey = new SingleColor( Color.parseColor("#b8a4d1") );
 		
 		TextStyle textStyle = new TextStyle( "Dialog", Typeface.BOLD, 20 );
 		
 		//set axis labels and tick/axis line colours
 		xAxis.b( colourWhite );
 		xAxis.d( colourWhite );
 		xAxis.a( colourGrey );
 		xAxis.c( colourGrey );
 		
 		//set whether axis line is beneath the ticks
 		xAxis.a(false);
 		
 		// Axis spans the same units used for the index: days, or range times 24 hours.
 		if( range > 3 )
 			xAxis.a( 0d, range );
 		else
 			xAxis.a( 0d, range * 24 );
 		
        //set label text styles
        xAxis.b(textStyle);
        xAxis.a(textStyle);
        
 		yAxis.b( colourWhite );
 		yAxis.d( colourWhite );
 		yAxis.a( colourGrey );
 		yAxis.c( colourGrey );
 		
 		//set whether axis line is beneath the ticks
 		yAxis.a(true);

        //set label text styles
        yAxis.b(textStyle);
        yAxis.a(textStyle);
 		
        //assign to chartview
        setDataSource(chart);
        
        //If API level 11 or above then set layer to software rendering
    	if( Build.VERSION.SDK_INT  >= 11 ) {
    		// Drawn in software from API 11 on, as in the other chart view.
    		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    	}
        
	}
	
}
