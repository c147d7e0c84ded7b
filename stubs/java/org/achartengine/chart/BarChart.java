// Stand-in for AChartEngine's BarChart (the chart renderer is not available here): only its Type.
package org.achartengine.chart;

public class BarChart {

	public enum Type {
		DEFAULT
	}
}
