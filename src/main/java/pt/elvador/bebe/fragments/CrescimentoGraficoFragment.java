/*
 * Draws a growth chart inside the fragment: five reference percentile curves, picked by
 * measurement type and by the baby's sex from Preferences, with the baby's own stored measurements
 * laid over them as scatter points. onActivityCreated sets up the top bar, then manageView reads
 * the sex, draws once and wires three radio buttons that change tipoMedida and redraw. Every
 * redraw runs desenhaGrafico, which fills the x/y lists through getPercentis, sets the color
 * fields and replaces the chart view that getChartView builds. getChartView loads the growth
 * records from the database, turns each record's date into an age in months and its selected field
 * into a number, and builds an AChartEngine combined line/scatter chart. tipoMedida, sexoBebe and
 * the color fields are instance state shared by these methods.
 */
package pt.elvador.bebe.fragments;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.Preferences;
import pt.elvador.bebe.R;
import pt.elvador.bebe.StaticStuff;
import pt.elvador.bebe.db.DatasourceCrescimento;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.RegistoCrescimento;

/**
 * Must be hosted by MainActivity: onActivityCreated casts getActivity() to it, and the back button
 * calls its popFragment.
 */
public class CrescimentoGraficoFragment extends Fragment {

	/**
	 * Root of the inflated layout, kept so changeTopBar can find the back button and the title
	 * inside this fragment's own view.
	 */
	private View main;
	/**
	 * Hosting activity, set in onActivityCreated; the chart, radio button and legend lookups all
	 * go through it, so those methods must not run before it is set.
	 */
	private MainActivity parentActivity;

	/**
	 * Sex read from Preferences in manageView; getPercentis uses the male tables only when it
	 * equals SEXO_BEBE_MASCULINO, and any other value selects the female tables.
	 */
	int sexoBebe;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so layout parameters that depend on a parent are not applied
		// by this call.
		View v = inflater.inflate(R.layout.fragment_crescimento_grafico, null);
		main = v;
		return v;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The cast throws ClassCastException if the host is any other activity.
		parentActivity = (MainActivity) getActivity();

		// changeTopBar calls getView(), which is non-null here because onCreateView has already
		// returned the view.
		changeTopBar();
		manageView();

	}
	
	/**
	 * Reads the sex again on each call, draws the chart for the current tipoMedida, then attaches
	 * the click listeners. The radio buttons are found through the activity's view tree, which
	 * contains this fragment's view once it is attached.
	 */
	public void manageView() {

		sexoBebe = Preferences.getSexoBebe(parentActivity);

		desenhaGrafico();

		final RadioButton rbComprimento = (RadioButton) parentActivity
				.findViewById(R.id.rbComprimento);
		final RadioButton rbPeso = (RadioButton) parentActivity
				.findViewById(R.id.rbPeso);
		final RadioButton rbPerimetro = (RadioButton) parentActivity
				.findViewById(R.id.rbPerimetro);

		// This first highlight matches the default tipoMedida of TIPO_COMPRIMENTO; if that default
		// changes, this line has to change with it.
		rbComprimento.setTextColor(Color.WHITE);

		// The three listeners follow one pattern: highlight their own button, set the other two
		// back to the shared accent color, set tipoMedida, then redraw so that getPercentis and
		// getChartView see the new type.
		rbComprimento.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				rbComprimento.setTextColor(Color.WHITE);
				rbPeso.setTextColor(Color.parseColor("#ce9321"));
				rbPerimetro.setTextColor(Color.parseColor("#ce9321"));

				// Must be set before desenhaGrafico, since getPercentis and getChartView both
				// switch on this field.
				tipoMedida = TIPO_COMPRIMENTO;

				desenhaGrafico();

			}

		});

		rbPeso.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				rbComprimento.setTextColor(Color.parseColor("#ce9321"));
				rbPeso.setTextColor(Color.WHITE);
				rbPerimetro.setTextColor(Color.parseColor("#ce9321"));

				tipoMedida = TIPO_PESO;

				desenhaGrafico();

			}

		});

		rbPerimetro.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				rbComprimento.setTextColor(Color.parseColor("#ce9321"));
				rbPeso.setTextColor(Color.parseColor("#ce9321"));
				rbPerimetro.setTextColor(Color.WHITE);

				tipoMedida = TIPO_PERIMETRO;

				desenhaGrafico();

			}

		});

	}

	/**
	 * Rebuilds the whole chart on each call: it gathers the percentile curves, sets the color
	 * fields that getChartView reads, and swaps the old chart view out of the chart container.
	 */
	public void desenhaGrafico() {

		LinearLayout llChart = (LinearLayout) parentActivity
				.findViewById(R.id.chart);

		List<double[]> xAxis = new ArrayList<double[]>();
		List<double[]> yAxis = new ArrayList<double[]>();

		// Fills both lists in place; afterwards index i of xAxis pairs with index i of yAxis and
		// with TITLES_PERCENTIS[i].
		getPercentis(xAxis, yAxis);

		// These assignments must come before getChartView, which hands the fields to the renderer;
		// otherwise the Color.BLACK defaults would apply.
		axesColor = Color.parseColor("#c9bbad");
		xValuesColor = Color.parseColor("#438894");
		yValuesColor = Color.parseColor("#438894");
		lineColor = Color.parseColor("#9966cc");
		bgColor = Color.parseColor("#f5f5f5");
		labelColor = Color.parseColor("#c9bbad");

		// Removing the old view first keeps exactly one chart in the container, because every
		// click adds a new view.
		llChart.removeAllViews();
		View vi = getChartView(TITLES_PERCENTIS, xAxis, yAxis);
		llChart.addView(vi);

	}

	/**
	 * Appends one x array and one y array per percentile title, in the order 3, 15, 50, 85, 97.
	 * All five curves get the same x array object, so xAxis holds five references to it. Each y
	 * array needs at least as many entries as its x array, because addXYSeries walks the x length:
	 * 37 points for length, 38 for weight and perimeter. A tipoMedida outside the three constants
	 * leaves both lists empty.
	 */
	public void getPercentis(List<double[]> xAxis, List<double[]> yAxis) {

		switch (this.tipoMedida) {

		case TIPO_COMPRIMENTO:

			for (int i = 0; i < TITLES_PERCENTIS.length; i++) {
				xAxis.add(VALS_X_COMPRIMENTO);
			}

			if (sexoBebe == Preferences.SEXO_BEBE_MASCULINO) {

				yAxis.add(MALE_VALS_Y_COMPRIMENTO_P03);
				yAxis.add(MALE_VALS_Y_COMPRIMENTO_P15);
				yAxis.add(MALE_VALS_Y_COMPRIMENTO_P50);
				yAxis.add(MALE_VALS_Y_COMPRIMENTO_P85);
				yAxis.add(MALE_VALS_Y_COMPRIMENTO_P97);

			} else {

				yAxis.add(FEMALE_VALS_Y_COMPRIMENTO_P03);
				yAxis.add(FEMALE_VALS_Y_COMPRIMENTO_P15);
				yAxis.add(FEMALE_VALS_Y_COMPRIMENTO_P50);
				yAxis.add(FEMALE_VALS_Y_COMPRIMENTO_P85);
				yAxis.add(FEMALE_VALS_Y_COMPRIMENTO_P97);

			}

			break;

		case TIPO_PESO:

			for (int i = 0; i < TITLES_PERCENTIS.length; i++) {
				xAxis.add(VALS_X_PESO);
			}

			if (sexoBebe == Preferences.SEXO_BEBE_MASCULINO) {

				yAxis.add(MALE_VALS_Y_PESO_P03);
				yAxis.add(MALE_VALS_Y_PESO_P15);
				yAxis.add(MALE_VALS_Y_PESO_P50);
				yAxis.add(MALE_VALS_Y_PESO_P85);
				yAxis.add(MALE_VALS_Y_PESO_P97);

			} else {

				yAxis.add(FEMALE_VALS_Y_PESO_P03);
				yAxis.add(FEMALE_VALS_Y_PESO_P15);
				yAxis.add(FEMALE_VALS_Y_PESO_P50);
				yAxis.add(FEMALE_VALS_Y_PESO_P85);
				yAxis.add(FEMALE_VALS_Y_PESO_P97);

			}

			break;

		case TIPO_PERIMETRO:

			for (int i = 0; i < TITLES_PERCENTIS.length; i++) {
				xAxis.add(VALS_X_PERIMETRO);
			}

			if (sexoBebe == Preferences.SEXO_BEBE_MASCULINO) {

				yAxis.add(MALE_VALS_Y_PERIMETRO_P03);
				yAxis.add(MALE_VALS_Y_PERIMETRO_P15);
				yAxis.add(MALE_VALS_Y_PERIMETRO_P50);
				yAxis.add(MALE_VALS_Y_PERIMETRO_P85);
				yAxis.add(MALE_VALS_Y_PERIMETRO_P97);

			} else {

				yAxis.add(FEMALE_VALS_Y_PERIMETRO_P03);
				yAxis.add(FEMALE_VALS_Y_PERIMETRO_P15);
				yAxis.add(FEMALE_VALS_Y_PERIMETRO_P50);
				yAxis.add(FEMALE_VALS_Y_PERIMETRO_P85);
				yAxis.add(FEMALE_VALS_Y_PERIMETRO_P97);

			}

			break;

		default:
			break;

		}

	}

	/**
	 * Month ages for the length curves: 0, then half-month steps from 0.5 to 35.5, 37 points in
	 * all, matching the 37 values in each length percentile array below.
	 */
	private static final double[] VALS_X_COMPRIMENTO = { 0.0, 0.5,
			1.5, 2.5, 3.5, 4.5, 5.5, 6.5, 7.5, 8.5,
			9.5, 10.5, 11.5, 12.5, 13.5, 14.5, 15.5, 16.5, 17.5, 18.5,
			19.5, 20.5, 21.5, 22.5, 23.5, 24.5, 25.5, 26.5, 27.5, 28.5,
			29.5, 30.5, 31.5, 32.5, 33.5, 34.5, 35.5 };

	// Seguem: valores Y (percentil 03, 15, 50, 85, 97) do sexo masculino
	private static final double[] MALE_VALS_Y_COMPRIMENTO_P03 = { 46.324,
			48.899, 53.011, 56.186, 58.876, 60.998, 62.772,
			64.364, 65.764, 67.12, 68.368, 69.593, 70.723, 71.806, 72.881,
			73.882, 74.880, 75.814, 76.749, 77.624, 78.5, 79.322, 80.122,
			80.926, 81.684, 81.75, 82.471, 83.197, 83.879, 84.544, 85.210,
			85.838, 86.471, 87.068, 87.673, 88.249, 88.834 };

	/**
	 * Like every length array here, entry k is the curve value at month VALS_X_COMPRIMENTO[k];
	 * index 2 of this array, 54.679, belongs to month 1.5.
	 */
	private static final double[] MALE_VALS_Y_COMPRIMENTO_P15 = { 47.922,
			50.515, 54.679, 57.894, 60.619, 62.768, 64.566,
			66.185, 67.611, 68.998, 70.279, 71.542, 72.709, 73.833, 74.951,
			75.995, 77.039, 78.019, 79.002, 79.925, 80.852, 81.723, 82.573,
			83.429, 84.238, 84.356, 85.127, 85.904, 86.635, 87.347, 88.062,
			88.736, 89.414, 90.054, 90.703, 91.319, 91.946 };

	/**
	 * Middle curve; it is added third and drawn with colors[2] in getChartView.
	 */
	private static final double[] MALE_VALS_Y_COMPRIMENTO_P50 = { 49.884,
			52.498, 56.727, 59.991, 62.758, 64.942, 66.769,
			68.419, 69.879, 71.304, 72.625, 73.933, 75.148, 76.321, 77.492,
			78.589, 79.690, 80.726, 81.769, 82.751, 83.738, 84.671, 85.582,
			86.501, 87.373, 87.555, 88.388, 89.227, 90.018, 90.788, 91.563,
			92.292, 93.027, 93.720, 94.421, 95.088, 95.765 };

	private static final double[] MALE_VALS_Y_COMPRIMENTO_P85 = { 51.846,
			54.481, 58.775, 62.088, 64.898, 67.115, 68.972,
			70.653, 72.146, 73.610, 74.972, 76.325, 77.587, 78.808, 80.033,
			81.184, 82.340, 83.433, 84.535, 85.576, 86.625, 87.619, 88.590,
			89.574, 90.508, 90.753, 91.648, 92.549, 93.401, 94.229, 95.063,
			95.848, 96.639, 97.386, 98.140, 98.856, 99.584 };

	private static final double[] MALE_VALS_Y_COMPRIMENTO_P97 = { 53.445,
			56.097, 60.443, 63.796, 66.641, 68.886, 70.766,
			72.474, 73.994, 75.488, 76.883, 78.273, 79.573, 80.835, 82.104,
			83.297, 84.499, 85.638, 86.788, 87.877, 88.977, 90.020, 91.042,
			92.077, 93.062, 93.359, 94.304, 95.256, 96.157, 97.033, 97.915,
			98.746, 99.582, 100.372, 101.170, 101.927, 102.696 };

	// Seguem: valores Y (percentil 03, 15, 50, 85, 97) do sexo feminino
	private static final double[] FEMALE_VALS_Y_COMPRIMENTO_P03 = { 45.644,
			48.066, 51.754, 54.596, 57.011, 58.977, 60.666,
			62.222, 63.614, 64.971, 66.220, 67.457, 68.606, 69.710, 70.811,
			71.838, 72.864, 73.828, 74.794, 75.701, 76.612, 77.471, 78.307,
			79.150, 79.944, 80.046, 80.802, 81.566, 82.286, 82.991, 83.700,
			84.371, 85.049, 85.692, 86.344, 86.962, 87.592 };

	private static final double[] FEMALE_VALS_Y_COMPRIMENTO_P15 = { 47.217,
			49.676, 53.442, 56.345, 58.816, 60.828, 62.558,
			64.156, 65.590, 66.990, 68.282, 69.564, 70.757, 71.907, 73.054,
			74.127, 75.201, 76.210, 77.223, 78.175, 79.134, 80.038, 80.919,
			81.807, 82.646, 82.792, 83.592, 84.400, 85.162, 85.909, 86.660,
			87.371, 88.091, 88.772, 89.464, 90.121, 90.790 };

	private static final double[] FEMALE_VALS_Y_COMPRIMENTO_P50 = { 49.148,
			51.651, 55.513, 58.492, 61.030, 63.099, 64.881,
			66.531, 68.015, 69.467, 70.812, 72.150, 73.397, 74.603, 75.808,
			76.937, 78.069, 79.134, 80.205, 81.213, 82.229, 83.188, 84.125,
			85.070, 85.962, 86.163, 87.016, 87.878, 88.693, 89.490, 90.294,
			91.055, 91.824, 92.554, 93.294, 93.998, 94.714 };

	private static final double[] FEMALE_VALS_Y_COMPRIMENTO_P85 = { 51.078,
			53.626, 57.584, 60.639, 63.245, 65.370, 67.203,
			68.906, 70.440, 71.945, 73.343, 74.735, 76.038, 77.299, 78.562,
			79.747, 80.938, 82.058, 83.186, 84.251, 85.324, 86.339, 87.331,
			88.332, 89.278, 89.535, 90.441, 91.357, 92.224, 93.071, 93.928,
			94.738, 95.558, 96.335, 97.124, 97.875, 98.639 };

	private static final double[] FEMALE_VALS_Y_COMPRIMENTO_P97 = { 52.651,
			55.236, 59.272, 62.389, 65.049, 67.221, 69.096,
			70.841, 72.415, 73.963, 75.404, 76.842, 78.189, 79.495, 80.805,
			82.037, 83.275, 84.440, 85.616, 86.726, 87.846, 88.905, 89.943,
			90.989, 91.980, 92.281, 93.230, 94.190, 95.101, 95.988, 96.888,
			97.739, 98.599, 99.416, 100.244, 101.034, 101.836 };

	/**
	 * Weight ages: the same steps as the length axis plus a last point at 36, giving 38 entries,
	 * which each weight array matches.
	 */
	private static final double[] VALS_X_PESO = { 0.0, 0.5,
			1.5, 2.5, 3.5, 4.5, 5.5, 6.5,
			7.5, 8.5, 9.5, 10.5, 11.5, 12.5,
			13.5, 14.5, 15.5, 16.5, 17.5, 18.5,
			19.5, 20.5, 21.5, 22.5, 23.5, 24.5,
			25.5, 26.5, 27.5, 28.5, 29.5, 30.5,
			31.5, 32.5, 33.5, 34.5, 35.5, 36 };

	// Seguem: valores Y (percentil 03, 15, 50, 85, 97) do sexo masculino
	private static final double[] MALE_VALS_Y_PESO_P03 = { 2.507, 2.885, 3.963,
			4.761, 5.390, 5.871, 6.262,
			6.598, 6.876, 7.128, 7.348, 7.559, 7.751, 7.934, 8.117,
			8.288, 8.461, 8.625, 8.791, 8.950, 9.111, 9.266, 9.419,
			9.576, 9.727, 9.882, 10.029, 10.179, 10.321, 10.460, 10.600,
			10.734, 10.869, 10.997, 11.127, 11.252, 11.380, 11.441,
	};

	/**
	 * Entry k is the weight at month VALS_X_PESO[k]; the last entry, 12.658, is plotted at month
	 * 36.
	 */
	private static final double[] MALE_VALS_Y_PESO_P15 = { 2.865, 3.271, 4.436,
			5.288, 5.956, 6.467, 6.886,
			7.249, 7.550, 7.825, 8.066, 8.297, 8.508, 8.710, 8.911,
			9.100, 9.291, 9.474, 9.659, 9.835, 10.016, 10.189, 10.361,
			10.538, 10.708, 10.882, 11.049, 11.219, 11.380, 11.538, 11.698,
			11.850, 12.004, 12.150, 12.299, 12.442, 12.588, 12.658,
	};

	private static final double[] MALE_VALS_Y_PESO_P50 = { 3.346, 3.796, 5.076,
			5.998, 6.717, 7.269, 7.726,
			8.124, 8.458, 8.764, 9.034, 9.294, 9.531, 9.759, 9.987,
			10.201, 10.419, 10.626, 10.838, 11.040, 11.248, 11.448, 11.647,
			11.852, 12.050, 12.253, 12.448, 12.646, 12.836, 13.021, 13.210,
			13.388, 13.570, 13.743, 13.919, 14.088, 14.261, 14.344,
	};

	private static final double[] MALE_VALS_Y_PESO_P85 = { 3.878, 4.381, 5.787,
			6.784, 7.557, 8.154, 8.652,
			9.091, 9.462, 9.804, 10.108, 10.400, 10.668, 10.926, 11.184,
			11.429, 11.677, 11.914, 12.157, 12.390, 12.630, 12.861, 13.092,
			13.331, 13.562, 13.799, 14.028, 14.261, 14.484, 14.703, 14.925,
			15.137, 15.352, 15.557, 15.767, 15.967, 16.173, 16.272,
	};

	private static final double[] MALE_VALS_Y_PESO_P97 = { 4.350, 4.905, 6.423,
			7.485, 8.306, 8.942, 9.476,
			9.952, 10.357, 10.733, 11.067, 11.389, 11.686, 11.972, 12.259,
			12.532, 12.809, 13.074, 13.347, 13.609, 13.878, 14.140, 14.401,
			14.672, 14.934, 15.205, 15.465, 15.732, 15.987, 16.238, 16.494,
			16.737, 16.985, 17.222, 17.463, 17.695, 17.933, 18.048,
	};

	// Seguem: valores Y (percentil 03, 15, 50, 85, 97) do sexo feminino
	private static final double[] FEMALE_VALS_Y_PESO_P03 = { 2.440, 2.733, 3.648,
			4.321, 4.867, 5.295, 5.650,
			5.959, 6.220, 6.458, 6.667, 6.867, 7.051, 7.228, 7.407,
			7.577, 7.752, 7.919, 8.091, 8.255, 8.424, 8.587, 8.749,
			8.916, 9.078, 9.245, 9.406, 9.570, 9.727, 9.881, 10.036,
			10.183, 10.332, 10.473, 10.616, 10.754, 10.894, 10.962,
	};

	private static final double[] FEMALE_VALS_Y_PESO_P15 = { 2.779, 3.102, 4.094,
			4.820, 5.410, 5.874, 6.258,
			6.595, 6.879, 7.140, 7.370, 7.590, 7.792, 7.988, 8.184,
			8.372, 8.563, 8.746, 8.935, 9.116, 9.302, 9.482, 9.661,
			9.846, 10.025, 10.211, 10.390, 10.574, 10.749, 10.921, 11.096,
			11.262, 11.430, 11.590, 11.754, 11.911, 12.072, 12.150,
	};

	private static final double[] FEMALE_VALS_Y_PESO_P50 = { 3.232, 3.606, 4.704,
			5.506, 6.158, 6.673, 7.100,
			7.477, 7.797, 8.093, 8.354, 8.604, 8.834, 9.056, 9.280,
			9.492, 9.708, 9.916, 10.130, 10.335, 10.546, 10.750, 10.954,
			11.166, 11.371, 11.584, 11.790, 12.001, 12.204, 12.404, 12.607,
			12.801, 12.999, 13.187, 13.381, 13.567, 13.759, 13.852,
	};

	private static final double[] FEMALE_VALS_Y_PESO_P85 = { 3.729, 4.172, 5.393,
			6.282, 7.009, 7.584, 8.064,
			8.490, 8.854, 9.193, 9.493, 9.782, 10.047, 10.303, 10.559,
			10.803, 11.051, 11.288, 11.533, 11.768, 12.010, 12.244, 12.479,
			12.723, 12.960, 13.206, 13.444, 13.690, 13.927, 14.161, 14.400,
			14.628, 14.862, 15.086, 15.317, 15.540, 15.771, 15.883,
	};

	private static final double[] FEMALE_VALS_Y_PESO_P97 = { 4.166, 4.682, 6.017,
			6.989, 7.786, 8.420, 8.951,
			9.426, 9.834, 10.216, 10.556, 10.884, 11.185, 11.474, 11.765,
			12.039, 12.319, 12.586, 12.861, 13.126, 13.398, 13.662, 13.927,
			14.203, 14.472, 14.751, 15.022, 15.302, 15.572, 15.840, 16.114,
			16.377, 16.647, 16.907, 17.176, 17.436, 17.707, 17.839,
	};

	/**
	 * Holds the same values as VALS_X_PESO, as a separate array for the perimeter curves; its 38
	 * entries set the point count for each perimeter series.
	 */
	private static final double[] VALS_X_PERIMETRO = { 0.0, 0.5,
			1.5, 2.5, 3.5, 4.5, 5.5, 6.5,
			7.5, 8.5, 9.5, 10.5, 11.5, 12.5,
			13.5, 14.5, 15.5, 16.5, 17.5, 18.5,
			19.5, 20.5, 21.5, 22.5, 23.5, 24.5,
			25.5, 26.5, 27.5, 28.5, 29.5, 30.5,
			31.5, 32.5, 33.5, 34.5, 35.5, 36 };

	// Seguem: valores Y (percentil 03, 15, 50, 85, 97) do sexo masculino
	private static final double[] MALE_VALS_Y_PERIMETRO_P03 = { 32.073,
			33.768, 36.106, 37.644, 38.883, 39.858, 40.668,
			41.365, 41.930, 42.425, 42.835, 43.200, 43.509, 43.779, 44.028,
			44.244, 44.447, 44.626, 44.799, 44.954, 45.105, 45.245, 45.377,
			45.509, 45.631, 45.751, 45.862, 45.973, 46.075, 46.173, 46.269,
			46.359, 46.447, 46.528, 46.609, 46.683, 46.757, 46.791,
	};

	private static final double[] MALE_VALS_Y_PERIMETRO_P15 = { 33.145,
			34.754, 37.094, 38.638, 39.886, 40.872, 41.693,
			42.401, 42.977, 43.481, 43.900, 44.274, 44.590, 44.867, 45.122,
			45.345, 45.553, 45.738, 45.916, 46.076, 46.233, 46.377, 46.515,
			46.651, 46.777, 46.903, 47.019, 47.134, 47.241, 47.343, 47.444,
			47.537, 47.629, 47.715, 47.799, 47.877, 47.954, 47.990,
	};

	private static final double[] MALE_VALS_Y_PERIMETRO_P50 = { 34.462,
			35.965, 38.306, 39.858, 41.117, 42.117, 42.951,
			43.673, 44.261, 44.778, 45.208, 45.592, 45.916, 46.203, 46.466,
			46.695, 46.911, 47.103, 47.287, 47.454, 47.617, 47.767, 47.911,
			48.053, 48.185, 48.316, 48.438, 48.559, 48.671, 48.779, 48.885,
			48.983, 49.081, 49.171, 49.259, 49.342, 49.424, 49.462,
	};

	private static final double[] MALE_VALS_Y_PERIMETRO_P85 = { 35.778,
			37.176, 39.519, 41.078, 42.348, 43.361, 44.209,
			44.945, 45.546, 46.075, 46.515, 46.910, 47.243, 47.538, 47.810,
			48.046, 48.269, 48.468, 48.658, 48.832, 49.002, 49.157, 49.307,
			49.455, 49.593, 49.730, 49.858, 49.984, 50.102, 50.214, 50.326,
			50.430, 50.532, 50.626, 50.720, 50.807, 50.893, 50.934,
	};
	
	/**
	 * Top perimeter curve for the male tables; its last value, 52.133, sits at month 36.
	 */
	private static final double[] MALE_VALS_Y_PERIMETRO_P97 = { 36.851,
		38.162, 40.506, 42.072, 43.351, 44.375, 45.234,
		45.981, 46.592, 47.131, 47.581, 47.983, 48.324, 48.626, 48.904,
		49.146, 49.375, 49.580, 49.775, 49.954, 50.129, 50.290, 50.445,
		50.597, 50.740, 50.882, 51.015, 51.146, 51.267, 51.384, 51.501,
		51.608, 51.714, 51.813, 51.910, 52.001, 52.090, 52.133,
};

	// Seguem: valores Y (percentil 03, 15, 50, 85, 97) do sexo feminino
	private static final double[] FEMALE_VALS_Y_PERIMETRO_P03 = { 31.651,
			33.163, 35.250, 36.616, 37.738, 38.640, 39.399,
			40.066, 40.615, 41.103, 41.511, 41.880, 42.194, 42.475, 42.735,
			42.964, 43.180, 43.373, 43.559, 43.728, 43.896, 44.050, 44.199,
			44.348, 44.487, 44.627, 44.757, 44.886, 45.006, 45.122, 45.236,
			45.342, 45.446, 45.542, 45.637, 45.725, 45.812, 45.854,
	};
	
	private static final double[] FEMALE_VALS_Y_PERIMETRO_P15 = { 32.651,
		34.132, 36.258, 37.652, 38.797, 39.717, 40.493,
		41.172, 41.732, 42.229, 42.645, 43.019, 43.339, 43.624, 43.889,
		44.121, 44.340, 44.535, 44.724, 44.896, 45.065, 45.222, 45.373,
		45.524, 45.665, 45.806, 45.938, 46.069, 46.190, 46.307, 46.423,
		46.529, 46.634, 46.731, 46.828, 46.917, 47.005, 47.047,
};

	private static final double[] FEMALE_VALS_Y_PERIMETRO_P50 = { 33.879,
		35.321, 37.496, 38.924, 40.097, 41.040, 41.835,
		42.530, 43.103, 43.611, 44.036, 44.418, 44.745, 45.035, 45.305,
		45.541, 45.764, 45.963, 46.155, 46.329, 46.501, 46.660, 46.814,
		46.967, 47.110, 47.253, 47.387, 47.520, 47.644, 47.762, 47.879,
		47.987, 48.093, 48.192, 48.289, 48.379, 48.469, 48.511,
};

	private static final double[] FEMALE_VALS_Y_PERIMETRO_P85 = { 35.106,
		36.510, 38.735, 40.196, 41.398, 42.363, 43.177,
		43.888, 44.474, 44.994, 45.427, 45.817, 46.150, 46.446, 46.721,
		46.961, 47.187, 47.390, 47.585, 47.763, 47.937, 48.098, 48.254,
		48.409, 48.555, 48.700, 48.836, 48.971, 49.097, 49.217, 49.335,
		49.445, 49.552, 49.652, 49.751, 49.842, 49.933, 49.975,
};

	private static final double[] FEMALE_VALS_Y_PERIMETRO_P97 = { 36.106,
		37.479, 39.743, 41.233, 42.457, 43.441, 44.270,
		44.994, 45.591, 46.120, 46.560, 46.957, 47.295, 47.596, 47.875,
		48.118, 48.347, 48.553, 48.750, 48.930, 49.107, 49.270, 49.428,
		49.585, 49.733, 49.879, 50.017, 50.154, 50.281, 50.402, 50.522,
		50.632, 50.741, 50.842, 50.941, 51.034, 51.125, 51.167,
};

	/**
	 * Sets how many percentile series are built: getPercentis adds one x array per title, and
	 * addXYSeries and the renderer loop in getChartView run over this length. It must not grow
	 * past the five colors in getChartView or the five Line entries in the chart types.
	 */
	private static final String[] TITLES_PERCENTIS = { "3%", "15%", "50%",
			"85%", "97%" };

	/**
	 * Values of tipoMedida; the radio button listeners set them, and getPercentis, the axis setup
	 * and the record parsing in getChartView branch on them.
	 */
	private static final int TIPO_COMPRIMENTO = 0;
	private static final int TIPO_PESO = 1;
	private static final int TIPO_PERIMETRO = 2;

	/**
	 * Color fields read when the chart is built; desenhaGrafico overwrites axesColor,
	 * xValuesColor, yValuesColor, lineColor, bgColor and labelColor before every draw, and the
	 * others keep these defaults.
	 */
	int axesColor = Color.BLACK;
	int yAxisColor = Color.BLACK;
	int xValuesColor = Color.BLACK;
	int yValuesColor = Color.BLACK;
	int xTextColor = Color.BLACK;
	int yTextColor = Color.BLACK;
	int lineColor = Color.BLACK;
	int bgColor = Color.BLACK;
	int labelColor = Color.BLACK;

	/**
	 * Selected measurement, starting at length; a newly created fragment starts from this default
	 * again.
	 */
	int tipoMedida = TIPO_COMPRIMENTO;

	/**
	 * Builds a new dataset that holds one series per title, made by addXYSeries with scale 0.
	 */
	protected XYMultipleSeriesDataset buildDataset(String[] titles,
			List<double[]> xValues, List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		addXYSeries(dataset, titles, xValues, yValues, 0);
		return dataset;
	}

	/**
	 * Adds series in title order, so the dataset's series indices follow TITLES_PERCENTIS and line
	 * up with the renderers added in getChartView. The x array's length sets how many points each
	 * series gets; a shorter y array makes yV[k] throw ArrayIndexOutOfBoundsException, and lists
	 * with fewer entries than titles make get(i) throw IndexOutOfBoundsException.
	 */
	public void addXYSeries(XYMultipleSeriesDataset dataset, String[] titles,
			List<double[]> xValues, List<double[]> yValues, int scale) {
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			XYSeries series = new XYSeries(titles[i], 0);
			double[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
	}

	/**
	 * Builds the full chart: five colored percentile lines from xAxis/yAxis plus one scatter
	 * series of the baby's stored measurements, set up for the current tipoMedida. Series and
	 * renderers must stay in the same order: the five percentile series and their renderers come
	 * first, then the point series and its renderer, matching the types array.
	 */
	public View getChartView(String[] titles, List<double[]> xAxis,
			List<double[]> yAxis) {

		// One color per percentile line, indexed like titles; the legend swatches below use the
		// same indices.
		int[] colors = new int[] { Color.BLUE,
				Color.parseColor("#266A2E"),
				Color.parseColor("#7D26CD"),
				Color.parseColor("#FF6600"), Color.RED };

		View v = parentActivity.findViewById(R.id.viewLegenda5Cor);
		v.setBackgroundColor(colors[0]);
		v = parentActivity.findViewById(R.id.viewLegenda25Cor);
		v.setBackgroundColor(colors[1]);
		v = parentActivity.findViewById(R.id.viewLegenda50Cor);
		v.setBackgroundColor(colors[2]);
		v = parentActivity.findViewById(R.id.viewLegenda75Cor);
		v.setBackgroundColor(colors[3]);
		v = parentActivity.findViewById(R.id.viewLegenda90Cor);
		v.setBackgroundColor(colors[4]);

		// One scale, so all series share a single Y axis; setYLabelsColor further down uses scale
		// index 0.
		XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer(
				1);

		multipleRenderer.setAxisTitleTextSize(16);
		multipleRenderer.setChartTitleTextSize(20);
		// Replaced by the 24 set further down, since the last call wins.
		multipleRenderer.setLabelsTextSize(15);
		multipleRenderer.setShowLegend(false);
		multipleRenderer.setPointSize(5f);
		multipleRenderer.setMargins(new int[] { 10, 60, 10, 10 });
		
		// Renderers are added in title order, so renderer i draws series i.
		for (int i = 0; i < titles.length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			multipleRenderer.addSeriesRenderer(r);
		}

		int seriesLength = multipleRenderer.getSeriesRendererCount();

		// Covers only the percentile renderers added so far; the point renderer is added later and
		// keeps its default line width.
		for (int i = 0; i < seriesLength; i++) {

			XYSeriesRenderer seriesRenderer = (XYSeriesRenderer)multipleRenderer.getSeriesRendererAt(i);
			seriesRenderer.setLineWidth(3.0f);

		}
		
		// Default X window of 0.5 to 10 months; it stays only when there are no records, because
		// each record in the loop below resets the window.
		multipleRenderer.setXTitle("Idade (meses)");
		multipleRenderer.setXAxisMin(0.5);
		multipleRenderer.setXAxisMax(10);
		
		switch (tipoMedida) {
		case TIPO_COMPRIMENTO:
			multipleRenderer.setYTitle("comprimento (cm)");
			multipleRenderer.setYAxisMin(30.0);
			multipleRenderer.setYAxisMax(105.0);
			multipleRenderer.setScale(10f);
			// Pan limits are given as {minX, maxX, minY, maxY}: panning stays within months 0.5 to
			// 25 here, with a Y range set for each type.
			multipleRenderer.setPanLimits(new double[] { 0.5, 25, 0.5, 155 });
			break;
		case TIPO_PESO:
			multipleRenderer.setYTitle("peso (kg)");
			multipleRenderer.setYAxisMin(0.5);
			multipleRenderer.setYAxisMax(14.0);
			multipleRenderer.setScale(0.5f);
			multipleRenderer.setPanLimits(new double[] { 0.5, 25, 0.5, 21 });
			break;
		case TIPO_PERIMETRO:
			multipleRenderer.setYTitle("per\ufffdmetro cef\ufffdlico (cm)");
			multipleRenderer.setYAxisMin(15.0);
			multipleRenderer.setYAxisMax(60.0);
			multipleRenderer.setScale(5f);
			multipleRenderer.setPanLimits(new double[] { 0.5, 25, 15, 60 });
			break;
		}

		multipleRenderer.setAxesColor(axesColor);
		
		// Replaced by the bgColor call further down.
		multipleRenderer.setBackgroundColor(Color.TRANSPARENT);
		multipleRenderer.setXLabels(12);
		multipleRenderer.setYLabels(12);
		multipleRenderer.setShowGrid(true);
		multipleRenderer.setXLabelsAlign(Align.CENTER);
		multipleRenderer.setXLabelsPadding(5.0f);
		multipleRenderer.setYLabelsAlign(Align.RIGHT);
		multipleRenderer.setYLabelsVerticalPadding(-5f);
		multipleRenderer.setYLabelsPadding(10f);
		multipleRenderer.setZoomButtonsVisible(false);
		multipleRenderer.setLabelsTextSize(24.0f);
		multipleRenderer.setZoomRate(1.05f);
		multipleRenderer.setLabelsColor(labelColor); // cor dos textos laterais
		multipleRenderer.setXLabelsColor(xValuesColor);
		multipleRenderer.setYLabelsColor(0, yValuesColor);

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		addXYSeries(dataset, titles, xAxis, yAxis, 0);
		
		 // Zoom is off on both axes, so the fixed windows and pan limits set above decide what the
		 // user sees.
		 multipleRenderer.setZoomEnabled(false, false);
		
		multipleRenderer.setApplyBackgroundColor(false);
		multipleRenderer.setBackgroundColor(bgColor);
		multipleRenderer.setMarginsColor(bgColor);
		
		multipleRenderer.setZoomButtonsVisible(false);

		// Series for the real measurements, titled with the baby's name from Preferences; the
		// legend is hidden, so the title does not appear on screen.
		XYSeries pointSeries = new XYSeries(
				Preferences.getNomeBebe(parentActivity));

		// ir buscar os pontos reais aqui - comprimento, peso, ou perimetro

		MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
		// The records are read into a list and the database is closed before any parsing, so
		// nothing below holds the connection.
		SQLiteDatabase db = myHelper.getWritableDatabase();

		DatasourceCrescimento dsCrescimento = new DatasourceCrescimento(parentActivity, db);
		ArrayList<RegistoCrescimento> registos = dsCrescimento.getRegistoCrescimentos();

		db.close(); // fechar base de dados
		myHelper.close(); // fechar a base de dados

		// Arrays sized to the record count; with no records the point series stays empty and only
		// the percentile lines are drawn.
		double[] idadesMeses = new double[registos.size()];
		double[] medidas = new double[registos.size()];

		for (int i = 0; i < registos.size(); i++) {

			// Age in months for the record's date, computed by StaticStuff with the activity as
			// context.
			idadesMeses[i] = StaticStuff.calcIdadeMeses(registos.get(i).getData(),
					parentActivity);

			// Shifted back one month before it is plotted and before the window is chosen; for
			// example, a computed age of 11 becomes 10.
			idadesMeses[i] -= 1;
			
			// ajustar a janela do eixo X em torno da idade da medição
			
			if (idadesMeses[i] >= 4 && idadesMeses[i] <= 20) {

				// Each record overwrites the X window, so the last record in the list decides it.
				// Ages from 4 to 20 get an 8-month window centered on the age: age 10 gives 6 to
				// 14.
				multipleRenderer.setXAxisMin(idadesMeses[i] - 4);
				multipleRenderer.setXAxisMax(idadesMeses[i] + 4);

			} else {

				if (idadesMeses[i] < 4) {

					// Below 4, the window lies mostly after the age: age 2 gives 1 to 9.
					multipleRenderer.setXAxisMin(idadesMeses[i] - 1);
					multipleRenderer.setXAxisMax(idadesMeses[i] + 7);

				}

				if (idadesMeses[i] > 20) {

					// Above 20, the window lies mostly before the age: age 22 gives 15 to 23.
					multipleRenderer.setXAxisMin(idadesMeses[i] - 7);
					multipleRenderer.setXAxisMax(idadesMeses[i] + 1);

				}

			}

			// Takes the field that matches tipoMedida; Double.parseDouble throws
			// NumberFormatException on non-numeric text and NullPointerException on null, and
			// either one stops the chart from being built.
			switch (this.tipoMedida) {
			case TIPO_COMPRIMENTO:
				medidas[i] = Double.parseDouble(registos.get(i).getComprimento());
				break;
			case TIPO_PESO:
				medidas[i] = Double.parseDouble(registos.get(i).getPeso());
				break;
			case TIPO_PERIMETRO:
				medidas[i] = Double.parseDouble(registos.get(i).getPerimetro());
				break;
			}

		}

		int numMedidas = idadesMeses.length;

		// Points are added in record order, pairing each shifted age with its parsed value.
		for (int k = 0; k < numMedidas; k++) {

			pointSeries.add(idadesMeses[k], medidas[k]);

		}

		// Renderer for the measurement series: filled circles, one per record, drawn as scatter
		// rather than joined lines.
		XYSeriesRenderer pointRenderer = new XYSeriesRenderer();
		pointRenderer.setPointStyle(PointStyle.CIRCLE);
		pointRenderer.setColor(Color.BLACK);
		pointRenderer.setFillPoints(true);

		dataset.addSeries(pointSeries);
		multipleRenderer.addSeriesRenderer(pointRenderer);

		// One chart type per series, in dataset order: five Line entries for the percentile
		// curves, then Scatter for the measurement points.
		String[] types = new String[] { "Line", "Line", "Line", "Line", "Line",
				"Scatter" };

		View vi = ChartFactory.getCombinedXYChartView(parentActivity, dataset,
				multipleRenderer, types);
		// The returned view gets the same bgColor as the renderer's background and margins.
		vi.setBackgroundColor(bgColor);

		return vi;
	}
	
	/**
	 * Hides the soft keyboard using this fragment's window token, then wires the back button to
	 * the activity's popFragment and sets the screen title. It needs getView() and main to be
	 * non-null, so it can only run after onCreateView.
	 */
	public void changeTopBar() {

		InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(
		        Context.INPUT_METHOD_SERVICE);
		        
		// With flags 0, the hide is not limited to keyboards that were shown implicitly.
		inputMethodManager.hideSoftInputFromWindow(
		        this.getView().getWindowToken(), 0);

		ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				parentActivity.popFragment();

			}

		});

		TextView tvTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);
		tvTitulo.setText(getResources().getString(
				R.string.top_bar_crescimento));

	}

}
