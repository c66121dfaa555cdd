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

import com.jwt.calpol.data.Settings;
import com.jwt.calpolireland.R;

import java.util.Calendar;

/**
 * Chart of temperatures over the last range days, in the unit chosen by bUnitCelsius.
 */
public final class TemperatureChartView extends ZoomView{
	
	/**
	 * Each instance has its own chart and series, so none outlives its view.
	 */
	private b.a.a.a_2 chart;
	
	private b.a.b.d.g dataSeries;
	
	@SuppressLint("NewApi")
	public TemperatureChartView( Context context, Cursor entries, int range, boolean bUnitCelsius ){
		
		super( context );

		if( entries != null ){
			if( entries.getCount() > 0 ){
				entries.moveToFirst();
				
				b.a.b.d.j modelSeries = new b.a.b.d.j("time");
				
				Calendar dateTime = Calendar.getInstance();	
				
				while( !entries.isAfterLast() ) {
					//get values from cursor
					Float value = Float.parseFloat(Settings.getInstance(context).formatTemperature(entries.getFloat(entries.getColumnIndexOrThrow("temperature")),false));
					
					Long date = entries.getLong(entries.getColumnIndexOrThrow("time"));
					
					int rangeScale = 1;
					
					// Range of 3 or less is drawn in hours, larger ranges in days.
					if(range <= 3)
						rangeScale = 24;
					
					// Age of the reading; e.g. 36 hours ago gives 1.5 days or 36.0 hours.
					Float index = (Float.valueOf(System.currentTimeMillis()-date) / (86400000f / rangeScale) );
					
					// Drops readings older than the shown range.
					if( index <= 1 * (rangeScale * range) ){
						modelSeries.a( index, value );
					}
					
					//move to next record
					entries.moveToNext();
				}
		
				// The same series is added twice, so series index 1 exists for the renderer
				// settings below.
				dataSeries = new b.a.b.d.k();
				((b.a.b.d.k) dataSeries).a(modelSeries);
				((b.a.b.d.k) dataSeries).a(modelSeries);
			}else{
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
		
		String yAxisTitle = "";
		yAxisTitle = context.getResources().getString(R.string.chart_y_axis_template);
		if( bUnitCelsius )
			yAxisTitle = yAxisTitle + " (" + context.getResources().getString(R.string.unit_temperature_c) + ")";
		else
			yAxisTitle = yAxisTitle + " (" + context.getResources().getString(R.string.unit_temperature_f) + ")";
		
		//Create chart from data
		chart = c_2.a("",
				xAxisTitle,
				yAxisTitle,
				dataSeries, 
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
        b.a.a.h.b.e modelRenderer = plot.m();
        
        //configure data renderer
        if( modelRenderer instanceof b.a.a.h.b.g ){
            b.a.a.h.b.g lineRenderer = (b.a.a.h.b.g)modelRenderer;

            //set base fill colour if required
            lineRenderer.a(0, new SingleColor(Color.WHITE) );
            
            //set series border colour for series 1
            lineRenderer.a(1, new SingleColor(Color.RED) );
            lineRenderer.a(1, new OvalShape(-5f,-5f,10f,10f) );

            lineRenderer.r(1);
            // Series 0 and 1 are given different shape visibility.
            lineRenderer.a(0, false);
            lineRenderer.a(1, true);

            lineRenderer.l();
            
        }
        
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
 		
 		// X axis matches the index units: days, or hours for short ranges.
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
 		yAxis.a(false);
 		
 		// Y axis is fixed at 30-42 for Celsius, 86-108 for Fahrenheit; readings outside it fall
 		// off the plot.
 		if( bUnitCelsius)
 			yAxis.a( 30d, 42d );
 		else
 			yAxis.a( 86d, 108d );
 		
        //set label text styles
        yAxis.b(textStyle);
        yAxis.a(textStyle);
        
        //assign to chartview
        setDataSource(chart);
        
        //If API level 11 or above then set layer to software rendering
    	if( Build.VERSION.SDK_INT  >= 11 ) {
    		// Drawn in software from API 11 on.
    		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    	}
	}
	
}
