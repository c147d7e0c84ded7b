// Stand-in for AChartEngine's XYMultipleSeriesRenderer (the chart renderer is not available here): keeps its series renderers and the values its setters receive.
package org.achartengine.renderer;

import android.graphics.Paint.Align;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores each value its setters receive and draws nothing; of those values, only the series
 * renderers and the X-axis maximum can be read back. The constructor sizes the per-scale arrays
 * once from its scale count. A scale index at or past that count throws
 * ArrayIndexOutOfBoundsException. The one-argument axis and title setters write scale 0, so with a
 * scale count of zero they throw too.
 */
public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	private float axisTitleTextSize, chartTitleTextSize, labelsTextSize, legendTextSize, pointSize, scale, zoomRate, barWidth;
	private float xLabelsPadding, yLabelsVerticalPadding, yLabelsPadding;
	private int axesColor, backgroundColor, labelsColor, marginsColor, xLabelsColor, xLabels, yLabels;
	private int[] margins;
	private double[] panLimits, zoomLimits;
	private boolean applyBackgroundColor, showGrid, zoomButtonsVisible, showLegend;
	private boolean panXEnabled, panYEnabled, zoomXEnabled, zoomYEnabled;
	private String xTitle;
	private Align xLabelsAlign, yLabelsAlign;
	private final double[] xAxisMin, xAxisMax, yAxisMin, yAxisMax;
	private final int[] yLabelsColor;
	private final String[] yTitle;
	private final Align[] yAxisAlign;

	public XYMultipleSeriesRenderer(int scaleNumber) {
		xAxisMin = new double[scaleNumber];
		xAxisMax = new double[scaleNumber];
		yAxisMin = new double[scaleNumber];
		yAxisMax = new double[scaleNumber];
		yLabelsColor = new int[scaleNumber];
		yTitle = new String[scaleNumber];
		yAxisAlign = new Align[scaleNumber];
	}

	public void addSeriesRenderer(XYSeriesRenderer renderer) { renderers.add(renderer); }
	public int getSeriesRendererCount() { return renderers.size(); }
	public XYSeriesRenderer getSeriesRendererAt(int index) { return renderers.get(index); }

	public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }
	public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }
	public void setLabelsTextSize(float size) { labelsTextSize = size; }
	public void setLegendTextSize(float size) { legendTextSize = size; }
	public void setPointSize(float size) { pointSize = size; }
	public void setScale(float scale) { this.scale = scale; }
	public void setZoomRate(float rate) { zoomRate = rate; }
	public void setBarWidth(float width) { barWidth = width; }
	public void setMargins(int[] margins) { this.margins = margins; }
	public void setPanLimits(double[] limits) { panLimits = limits; }
	public void setZoomLimits(double[] limits) { zoomLimits = limits; }
	public void setAxesColor(int color) { axesColor = color; }
	public void setBackgroundColor(int color) { backgroundColor = color; }
	public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
	public void setLabelsColor(int color) { labelsColor = color; }
	public void setMarginsColor(int color) { marginsColor = color; }
	public void setShowGrid(boolean show) { showGrid = show; }
	public void setShowLegend(boolean show) { showLegend = show; }
	public void setZoomButtonsVisible(boolean visible) { zoomButtonsVisible = visible; }
	public void setPanEnabled(boolean x, boolean y) { panXEnabled = x; panYEnabled = y; }
	public void setZoomEnabled(boolean x, boolean y) { zoomXEnabled = x; zoomYEnabled = y; }

	public void setXTitle(String title) { xTitle = title; }
	public void setXLabels(int labels) { xLabels = labels; }
	public void setXLabelsAlign(Align align) { xLabelsAlign = align; }
	public void setXLabelsPadding(float padding) { xLabelsPadding = padding; }
	public void setXLabelsColor(int color) { xLabelsColor = color; }
	public void setYLabels(int labels) { yLabels = labels; }
	public void setYLabelsAlign(Align align) { yLabelsAlign = align; }
	public void setYLabelsPadding(float padding) { yLabelsPadding = padding; }
	public void setYLabelsVerticalPadding(float padding) { yLabelsVerticalPadding = padding; }

	public void setXAxisMin(double min) { setXAxisMin(min, 0); }
	public void setXAxisMin(double min, int scale) { xAxisMin[scale] = min; }
	public void setXAxisMax(double max) { setXAxisMax(max, 0); }
	public void setXAxisMax(double max, int scale) { xAxisMax[scale] = max; }
	public double getXAxisMax(int scale) { return xAxisMax[scale]; }
	public void setYAxisMin(double min) { setYAxisMin(min, 0); }
	public void setYAxisMin(double min, int scale) { yAxisMin[scale] = min; }
	public void setYAxisMax(double max) { setYAxisMax(max, 0); }
	public void setYAxisMax(double max, int scale) { yAxisMax[scale] = max; }
	public void setYTitle(String title) { setYTitle(title, 0); }
	public void setYTitle(String title, int scale) { yTitle[scale] = title; }
	public void setYLabelsColor(int scale, int color) { yLabelsColor[scale] = color; }
	public void setYAxisAlign(Align align, int scale) { yAxisAlign[scale] = align; }
}
