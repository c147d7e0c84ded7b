// Stand-in for AChartEngine's PointStyle (the chart renderer is not available here).
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
