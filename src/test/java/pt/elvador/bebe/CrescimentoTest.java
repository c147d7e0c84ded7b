/*
 * Exercises the growth screen: the first test checks that saving refuses any form missing one of
 * length, weight or head circumference, then follows one record through the list, its detail, an
 * edit and a delete. The second test stores a birth date and a sex in Preferences before starting,
 * saves one record and inspects the chart's dataset for each of the three measures and then for
 * the other sex. Shared helpers fill and save the form, answer the delete confirmation, and pull
 * the dataset out of the single GraphicalView in the chart layout.
 */
package pt.elvador.bebe;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Crescimento: growth records (add, list, detail, edit, delete) and the percentile chart. */
@RunWith(RobolectricTestRunner.class)
public class CrescimentoTest {

	@Test
	public void recordNeedsAllThreeValuesAndIsListedShownEditedAndDeleted() throws Exception {
		MainActivity main = App.start(true);
		App.click(main, R.id.btn_ir_para_crescimento);
		App.click(main, R.id.btnAdicionarRegisto);
		// The four value sets leave all three fields blank, then each one in turn; every set gets
		// the same toast and the add screen stays open.
		for (String[] valores : new String[][] { { "", "", "" }, { "", "3.5", "35" }, { "50", "", "35" }, { "50", "3.5", "" } }) {
			guarda(main, valores[0], valores[1], valores[2]);
			assertEquals("Tem que inserir valores nos 3 campos", App.toast());
			assertEquals(main.getString(R.string.top_bar_crescimento_add), App.text(main, R.id.titulo_do_ecra));
		}
		guarda(main, "50", "3.5", "35");
		assertEquals("Crescimento", App.text(main, R.id.titulo_do_ecra));
		// The row text joins the three values with " | ", with units cm, kg and cm.
		assertEquals("50 cm | 3.5 kg | 35 cm", linha(main, 0, R.id.tvRowTexto));

		abre(main, 0);
		// The record was just saved, so its date in the detail title is today's; computing it here
		// keeps the test valid on any day.
		String hoje = android.text.format.DateFormat.format("dd.MM.yyyy", Calendar.getInstance()).toString();
		assertEquals(hoje + " - 1 MÊS", App.text(main, R.id.titulo_do_ecra));
		assertEquals("50 cm", App.text(main, R.id.tvComprimento));
		assertEquals("3.5 kg", App.text(main, R.id.tvPeso));
		assertEquals("35 cm", App.text(main, R.id.tvPerimetro));

		// edit: the form comes filled; saving goes back to the list with the record changed, not a new one
		App.click(main, R.id.btnEditarRegisto);
		// The edit form comes prefilled from the record, so only the weight needs retyping.
		assertEquals("3.5", App.text(main, R.id.etPeso));
		App.type(main, R.id.etPeso, "3.8");
		App.click(main, R.id.btnGuardarRegisto);
		// A count of 1 shows saving the edit changed the record instead of adding another.
		assertEquals(1, lista(main).getCount());
		assertEquals("50 cm | 3.8 kg | 35 cm", linha(main, 0, R.id.tvRowTexto));

		// delete: "no" keeps it, "yes" (1234) removes it
		abre(main, 0);
		// Answering no keeps the detail screen, which still reads the edited weight of 3.8 kg.
		confirmaApagar(main, R.id.btnNo);
		assertEquals("3.8 kg", App.text(main, R.id.tvPeso));
		confirmaApagar(main, R.id.btnYes);
		assertEquals(0, lista(main).getCount());
	}

	@Test
	public void chartShowsTheFivePercentilesForTheBabysSexAndItsOwnPoints() throws Exception {
		// a girl born two months and a half ago
		Calendar nascimento = Calendar.getInstance();
		// 75 days back is two months and about two weeks, and the chart later places the baby's
		// point at x = 2, counting full months only.
		nascimento.add(Calendar.DAY_OF_MONTH, -75);
		// The birth date is stored in seconds, hence the division of the milliseconds by 1000.
		Preferences.setDataNascimento(App.context(), nascimento.getTimeInMillis() / 1000);
		Preferences.setSexoBebe(App.context(), Preferences.SEXO_BEBE_FEMININO);
		MainActivity main = App.start(true);
		App.click(main, R.id.btn_ir_para_crescimento);
		App.click(main, R.id.btnAdicionarRegisto);
		guarda(main, "58", "5.1", "39");
		App.click(main, R.id.btnGraficos);

		XYMultipleSeriesDataset dados = dadosDoGrafico(main);
		// Six series: five percentile curves, the first titled 3%, and a sixth with the baby's own
		// records, here a single point.
		assertEquals(6, dados.getSeriesCount());
		assertEquals("3%", dados.getSeriesAt(0).getTitle());
		assertEquals(45.644, dados.getSeriesAt(0).getY(0), 0.001); // girls' length, 3%
		assertEquals(1, dados.getSeriesAt(5).getItemCount());
		assertEquals(2, dados.getSeriesAt(5).getX(0), 0.001); // two full months
		assertEquals(58, dados.getSeriesAt(5).getY(0), 0.001);

		// Each radio rebuilds the chart; dadosDoGrafico asserts a single child every time, so an
		// old chart view left beside the new one would fail.
		App.click(main, R.id.rbPeso);
		dados = dadosDoGrafico(main);
		assertEquals(2.440, dados.getSeriesAt(0).getY(0), 0.001);
		assertEquals(5.1, dados.getSeriesAt(5).getY(0), 0.001);
		App.click(main, R.id.rbPerimetro);
		dados = dadosDoGrafico(main);
		assertEquals(31.651, dados.getSeriesAt(0).getY(0), 0.001);
		assertEquals(39, dados.getSeriesAt(5).getY(0), 0.001);

		// a boy gets the boys' curves
		Preferences.setSexoBebe(App.context(), Preferences.SEXO_BEBE_MASCULINO);
		// Leaving with back and reopening the chart rebuilds it, and its first curve now comes
		// from the boys' values.
		App.click(main, R.id.btn_back);
		App.click(main, R.id.btnGraficos);
		assertEquals(46.324, dadosDoGrafico(main).getSeriesAt(0).getY(0), 0.001);
	}

	/**
	 * Types all three fields, blank ones included, then presses save.
	 */
	private static void guarda(MainActivity main, String comprimento, String peso, String perimetro) {
		App.type(main, R.id.etComprimento, comprimento);
		App.type(main, R.id.etPeso, peso);
		App.type(main, R.id.etPerimetro, perimetro);
		App.click(main, R.id.btnGuardarRegisto);
	}

	private static void confirmaApagar(MainActivity main, int botao) {
		App.confirmDelete(main, R.id.btnApagarRegisto, R.string.confirma_delete_crescimento, botao);
	}


	private static ListView lista(MainActivity main) {
		return (ListView) main.findViewById(R.id.lvListaRegistos);
	}

	private static String linha(MainActivity main, int posicao, int id) {
		return App.row(lista(main), posicao, id);
	}

	private static void abre(MainActivity main, int posicao) {
		App.tapRow(lista(main), posicao);
	}

	/**
	 * The chart layout must hold exactly one child, the GraphicalView, whose dataset holds the
	 * series.
	 */
	private static XYMultipleSeriesDataset dadosDoGrafico(MainActivity main) {
		LinearLayout chart = (LinearLayout) main.findViewById(R.id.chart);
		assertEquals(1, chart.getChildCount());
		return ((GraphicalView) chart.getChildAt(0)).getDataset();
	}
}
