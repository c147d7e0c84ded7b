/*
 * Draws a bar chart of feeding records with AChartEngine, limited to the last 7 or 30 days of the
 * baby's age. Two int fields hold the user's choices: tipoGrafico selects total minutes plus
 * bottle amount, or the count of records per day, and numDias selects the window. The four radio
 * buttons each set one field and call desenhaGrafico. desenhaGrafico discards the old chart view
 * and asks getChartView for a new one, which rereads every record from the database. The fields
 * live as long as the fragment instance, so onActivityCreated checks and highlights the radio
 * buttons from their current values each time the view is rebuilt.
 */
package pt.elvador.bebe.fragments;

import android.app.Activity;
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
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeMap;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.R;
import pt.elvador.bebe.StaticStuff;
import pt.elvador.bebe.db.DatasourceAleitamento;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.RegistoAleitamento;

public class AleitamentoGraficoFragment extends Fragment {

	/**
	 * SETE_DIAS and TRINTA_DIAS are the allowed values of numDias, which is the window width in
	 * days. DURACAO_QUANTIDADE and NUMERO are the allowed values of tipoGrafico.
	 */
	private static final int SETE_DIAS = 7;
	private static final int TRINTA_DIAS = 30;
	private static final int DURACAO_QUANTIDADE = 0;
	private static final int NUMERO = 1;
	private int tipoGrafico = DURACAO_QUANTIDADE;
	private int numDias = SETE_DIAS;

	private View main;
	private MainActivity parentActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		main = inflater.inflate(R.layout.fragment_aleitamento_grafico, null);
		return main;
	}

	/**
	 * A scratch reference, used only to whiten the text of whichever option is checked while the
	 * selection is being restored.
	 */
	RadioButton rdButton;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		parentActivity = (MainActivity) getActivity();

		RadioGroup rgNumDias = (RadioGroup) parentActivity
				.findViewById(R.id.rgNumDias);
		// The selection is cleared and then checked from numDias, so the radio group matches the
		// stored field and not whatever state the layout starts in.
		rgNumDias.clearCheck();
		if (numDias == SETE_DIAS) {
			rgNumDias.check(R.id.rbSeteDias);
			rdButton = (RadioButton) parentActivity.findViewById(R.id.rbSeteDias);
			rdButton.setTextColor(Color.WHITE);
		} else {
			rgNumDias.check(R.id.rbTrintaDias);
			rdButton = (RadioButton) parentActivity.findViewById(R.id.rbTrintaDias);
			rdButton.setTextColor(Color.WHITE);
		}

		RadioGroup rgTipoGrafico = (RadioGroup) parentActivity
				.findViewById(R.id.rgTipoGrafico);
		rgTipoGrafico.clearCheck();
		if (tipoGrafico == DURACAO_QUANTIDADE) {
			rgTipoGrafico.check(R.id.rbDuracaoQuantidade);
			rdButton = (RadioButton) parentActivity.findViewById(R.id.rbDuracaoQuantidade);
			rdButton.setTextColor(Color.WHITE);
		} else {
			rgTipoGrafico.check(R.id.rbNumero);
			rdButton = (RadioButton) parentActivity.findViewById(R.id.rbNumero);
			rdButton.setTextColor(Color.WHITE);
		}

		changeTopBar();
		manageView();
	}

	public void manageView() {
		// The chart is drawn once with the current fields before the listeners are attached. After
		// that, each tap redraws it.
		desenhaGrafico();

		final RadioButton rbDuracaoQuantidade = (RadioButton) parentActivity
				.findViewById(R.id.rbDuracaoQuantidade);
		final RadioButton rbNumero = (RadioButton) parentActivity
				.findViewById(R.id.rbNumero);
		final RadioButton rbSeteDias = (RadioButton) parentActivity
				.findViewById(R.id.rbSeteDias);
		final RadioButton rbTrintaDias = (RadioButton) parentActivity
				.findViewById(R.id.rbTrintaDias);

		// Each of the four listeners makes its own option's text white, gives its partner the
		// other literal color, stores its value and redraws. The two duration/count listeners also
		// show or hide the second legend row, because count mode plots only one series.
		rbDuracaoQuantidade.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				rbDuracaoQuantidade.setTextColor(Color.WHITE);
				rbNumero.setTextColor(Color.parseColor("#ce9321"));
				tipoGrafico = DURACAO_QUANTIDADE;
				desenhaGrafico();
				View llLegenda2 = parentActivity
						.findViewById(R.id.llLegenda2);
				llLegenda2.setVisibility(View.VISIBLE);
			}
		});

		rbNumero.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				rbNumero.setTextColor(Color.WHITE);
				rbDuracaoQuantidade.setTextColor(Color.parseColor("#ce9321"));
				tipoGrafico = NUMERO;
				desenhaGrafico();
				// INVISIBLE keeps the row's space in the layout, so the legend does not shift when
				// the mode changes.
				parentActivity.findViewById(R.id.llLegenda2).setVisibility(
						View.INVISIBLE);
			}
		});

		rbSeteDias.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				rbSeteDias.setTextColor(Color.WHITE);
				rbTrintaDias.setTextColor(Color.parseColor("#ce9321"));
				numDias = SETE_DIAS;
				desenhaGrafico();
			}
		});

		rbTrintaDias.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				rbTrintaDias.setTextColor(Color.WHITE);
				rbSeteDias.setTextColor(Color.parseColor("#ce9321"));
				numDias = TRINTA_DIAS;
				desenhaGrafico();
			}
		});
	}

	/**
	 * These colors start from the defaults set in the constructor. desenhaGrafico overwrites four
	 * of them on every call, before the renderer reads them.
	 */
	int axesColor;
	int yAxisColor;
	int xValuesColor;
	int yValues1Color;
	int yValues2Color;
	int xTextColor;
	int yText1Color;
	int yText2Color;
	int lineColor;
	int bgColor;
	int labelColor;

	int defaultColor = Color.GRAY;
	int peitoColor = Color.CYAN;
	int biberaoColor = Color.RED;

	/**
	 * Android recreates fragments through a public no-argument constructor, so the defaults are
	 * assigned here and not through parameters.
	 */
	public AleitamentoGraficoFragment() {
		axesColor = defaultColor;
		yAxisColor = defaultColor;
		xValuesColor = defaultColor;
		yValues1Color = peitoColor;
		yValues2Color = biberaoColor;
		xTextColor = defaultColor;
		yText1Color = defaultColor;
		yText2Color = defaultColor;
		lineColor = defaultColor;
		bgColor = Color.WHITE;
		labelColor = defaultColor;
	}

	/**
	 * Rebuilds the chart and repaints the legend swatches. The swatches are colored CYAN and RED,
	 * the same values as peitoColor and biberaoColor, so each swatch matches its series.
	 */
	public void desenhaGrafico() {
		LinearLayout llChart = (LinearLayout) parentActivity
				.findViewById(R.id.chart);

		axesColor = Color.parseColor("#c9bbad");
		xValuesColor = Color.parseColor("#438894");
		lineColor = Color.parseColor("#9966cc");
		labelColor = Color.parseColor("#c9bbad");

		// The old chart is removed first, so the container never holds more than one chart after a
		// redraw.
		llChart.removeAllViews();
		View vi = getChartView();
		llChart.addView(vi);

		parentActivity.findViewById(R.id.viewLegenda1Cor)
				.setBackgroundColor(Color.CYAN);
		parentActivity.findViewById(R.id.viewLegenda2Cor)
				.setBackgroundColor(Color.RED);
	}

	/**
	 * Builds a renderer with two Y scales: scale 0 on the left for minutes or counts, and scale 1
	 * on the right for bottle amounts. It then loads all records, turns them into one or two
	 * series depending on tipoGrafico, and returns a bar chart view.
	 */
	public View getChartView() {

		// renderer do gráfico. 2=2 séries
		XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer(
				2);

		// Características gerais do gráfico.
		multipleRenderer.setAxisTitleTextSize(16);
		multipleRenderer.setChartTitleTextSize(20);
		multipleRenderer.setLabelsTextSize(15);
		multipleRenderer.setLegendTextSize(15);
		multipleRenderer.setPointSize(5f);
		multipleRenderer.setMargins(new int[] { 10, 60, 10, 60 });
		multipleRenderer.setScale(10f);

		// The arrays are x-min, x-max, y-min and y-max. Panning is therefore bounded to ages 0 to
		// 732 (12 * 61) days on x, and 0 to 805 on y.
		multipleRenderer.setPanLimits(new double[] { 0, 12 * 61, 0, 805 });
		multipleRenderer.setZoomLimits(new double[] { 0, 12 * 61, 0, 805 });

		// Eixos
		multipleRenderer.setAxesColor(axesColor);
		multipleRenderer.setBackgroundColor(Color.TRANSPARENT);

		// NAVEGACAO APENAS NO EIXO DOS X
		multipleRenderer.setPanEnabled(true, false);
		// ZOOM INATIVO
		multipleRenderer.setZoomEnabled(false, false);
		multipleRenderer.setShowGrid(true); // we show the grid
		multipleRenderer.setZoomButtonsVisible(false);
		multipleRenderer.setZoomRate(1.05f);

		multipleRenderer.setLabelsColor(labelColor);
		multipleRenderer.setMarginsColor(bgColor);
		multipleRenderer.setZoomButtonsVisible(false);

		// EIXO DOS X
		multipleRenderer.setXTitle("Idade (dias)");
		multipleRenderer.setXLabels(12);
		multipleRenderer.setXLabelsAlign(Align.CENTER);

		multipleRenderer.setXLabelsPadding(5f);
		multipleRenderer.setXLabelsColor(xValuesColor);

		// EIXO DOS Y
		multipleRenderer.setYLabels(12);
		multipleRenderer.setYLabelsVerticalPadding(-5f);
		multipleRenderer.setYLabelsPadding(5f);
		int curYAxis;

		multipleRenderer.setYLabelsAlign(Align.LEFT);
		curYAxis = 0;

		// os ultimos numDias dias de vida do bebe (desde o nascimento enquanto e mais novo)
		long inicio = Math.max(0, StaticStuff.calcIdadeDias(System.currentTimeMillis() / 1000L, parentActivity) - numDias);
		// inicio is the age today, with the current time passed in seconds, minus numDias, and
		// never below zero. Example: at 100 days old with 7 days selected the axis runs from 93 to
		// 100. At 3 days old it becomes max(0, -4) = 0, so the axis runs from 0 to 7.
		multipleRenderer.setXAxisMin(inicio, curYAxis);
		multipleRenderer.setXAxisMax(inicio + numDias, curYAxis);

		multipleRenderer.setYLabelsColor(curYAxis, yValues1Color);
		multipleRenderer.setYTitle("Tempo (minutos)", curYAxis);
		multipleRenderer.setYAxisAlign(Align.LEFT, curYAxis);
		// Both modes use a 0 to 80 range on the left axis. Count mode only changes the axis title.
		multipleRenderer.setYAxisMin(0, curYAxis);
		if (tipoGrafico == DURACAO_QUANTIDADE) {
			multipleRenderer.setYAxisMax(80, curYAxis);
		} else {
			multipleRenderer.setYAxisMax(80, curYAxis);
			multipleRenderer.setYTitle("N\u00famero", curYAxis);
		}

		// Scale 1 gets the same X window but its own right-hand axis from 0 to 800. The bottle
		// series is added at this scale index.
		curYAxis = 1;
		multipleRenderer.setXAxisMin(inicio, curYAxis);
		multipleRenderer.setXAxisMax(inicio + numDias, curYAxis);

		multipleRenderer.setYLabelsColor(curYAxis, yValues2Color);
		multipleRenderer.setYTitle("Biberão (cm)", curYAxis);
		multipleRenderer.setYAxisAlign(Align.RIGHT, curYAxis);
		multipleRenderer.setYAxisMin(0, curYAxis);
		multipleRenderer.setYAxisMax(800, curYAxis);

		// All records are read, not only those inside the window. Points outside inicio to inicio
		// + numDias stay reachable by panning along X.
		MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
		SQLiteDatabase db = myHelper.getWritableDatabase();
		DatasourceAleitamento dsAleitamento = new DatasourceAleitamento(
				parentActivity, db);
		final ArrayList<RegistoAleitamento> registos = dsAleitamento
				.getRegistoAleitamentos();
		db.close();
		myHelper.close();

		// The second constructor argument, 0, ties this series to the left-hand scale.
		XYSeries pointSeriesPeito = new XYSeries("TEMPO DE AMAMENTAÇÃO", 0);

		double[] idadesDias = new double[registos.size()];
		double[] valores = new double[registos.size()];

		// For each record, x is the baby's age in days on the record's date and y is its total
		// minutes. Records from the same day share the same x value.
		for (int i = 0; i < registos.size(); i++) {
			long idadeDias = StaticStuff.calcIdadeDias(
					registos.get(i).getData(), parentActivity);
			double tempo = registos.get(i).getTempoTotalMinutos();

			idadesDias[i] = idadeDias;
			valores[i] = tempo;
		}

		// Count mode replaces the per-record values with one point per day. Example: records at
		// ages 10, 10 and 12 give the points (10, 2) and (12, 1). TreeMap iterates its keys in
		// ascending order, so the points are added sorted by day.
		if (tipoGrafico == NUMERO) {
			// o numero de registos de cada dia
			TreeMap<Double, Integer> porDia = new TreeMap<Double, Integer>();
			for (int k = 0; k < idadesDias.length; k++) {
				porDia.put(idadesDias[k], porDia.containsKey(idadesDias[k]) ? porDia.get(idadesDias[k]) + 1 : 1);
			}
			for (Double dia : porDia.keySet()) {
				pointSeriesPeito.add(dia, porDia.get(dia));
			}
		} else {
			for (int k = 0; k < idadesDias.length; k++) {
				pointSeriesPeito.add(idadesDias[k], valores[k]);
			}
		}

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeriesRenderer pointRendererPeito = new XYSeriesRenderer();
		pointRendererPeito.setColor(peitoColor);
		dataset.addSeries(pointSeriesPeito);
		multipleRenderer.addSeriesRenderer(pointRendererPeito);

		// The bottle series exists only in duration mode. It is added second, matching the second
		// series renderer and scale 1.
		if (tipoGrafico == DURACAO_QUANTIDADE) {
			XYSeries pointSeriesBiberao = new XYSeries(
					"MILILITROS DE BIBERÃO", 1);

			// The arrays are reallocated and the ages are recomputed, with y now taken from each
			// record's bottle quantity.
			idadesDias = new double[registos.size()];
			valores = new double[registos.size()];

			for (int i = 0; i < registos.size(); i++) {
				long idadeDias = StaticStuff.calcIdadeDias(registos.get(i)
						.getData(), parentActivity);
				double quantBiberao = registos.get(i).getQuantidadeBiberao();

				idadesDias[i] = idadeDias;
				valores[i] = quantBiberao;
			}

			for (int k = 0; k < idadesDias.length; k++) {
				pointSeriesBiberao.add(idadesDias[k], valores[k]);
			}

			XYSeriesRenderer pointRendererBiberao = new XYSeriesRenderer();
			pointRendererBiberao.setColor(biberaoColor);
			dataset.addSeries(pointSeriesBiberao);
			multipleRenderer.addSeriesRenderer(pointRendererBiberao);

		}


		// Any value other than SETE_DIAS gets the narrower 10f width. That covers the 30-day
		// window, which has to fit more bars in the same space.
		switch (numDias) {
		case SETE_DIAS:
			multipleRenderer.setBarWidth(30f);
			break;
		default:
			multipleRenderer.setBarWidth(10f);
			break;
		}
		
		// The built-in legend is turned off, because the layout has its own legend views, colored
		// in desenhaGrafico.
		multipleRenderer.setShowLegend(false);

		View vi = ChartFactory.getBarChartView(parentActivity, dataset,
				multipleRenderer, BarChart.Type.DEFAULT);
		vi.setBackgroundColor(bgColor);
		return vi;
	}

	/**
	 * Uses the same title string as the record list screen.
	 */
	public void changeTopBar() {
		InputMethodManager inputMethodManager = (InputMethodManager) parentActivity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getView()
				.getWindowToken(), 0);

		ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				parentActivity.popFragment();
			}
		});
		TextView tvTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);

		tvTitulo.setText(getResources()
				.getString(R.string.top_bar_aleitamento));
	}
}
