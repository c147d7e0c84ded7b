/*
 * Drives the feeding screen through the main looper. A record is built with the breast timers and
 * the bottle field, then checked in the list, the detail view and the chart, and deleted after
 * confirmation. Time moves only through segundos, so the timers tick exactly as often as each test
 * asks.
 */
package pt.elvador.bebe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.elvador.bebe.model.RegistoAleitamento;

/** Aleitamento: feeding records with the breast timers and the bottle, the list, detail, delete and chart. */
@RunWith(RobolectricTestRunner.class)
public class AleitamentoTest {

	@Test
	public void timersBottleAndNotesAreSavedListedAndShown() throws Exception {
		MainActivity main = App.start(true);
		App.click(main, R.id.btn_ir_para_aleitamento);
		App.click(main, R.id.btnAdicionarRegisto);

		// right breast 10 s (its first second counts at the press), pause 5 s, left breast 5 s
		App.click(main, R.id.btnDireito);
		segundos(10);
		App.click(main, R.id.btnDireito);
		segundos(5);
		App.click(main, R.id.btnEsquerdo);
		segundos(5);
		// 10 s right, 5 s pause and 5 s left, plus the second counted at the first press, make 21
		// s. The detail later splits this into 16 s of feeding and 5 s of pause.
		assertEquals("00m21s", App.text(main, R.id.valTotal));
		App.type(main, R.id.etBiberao, "120");
		assertEquals("120ml", App.text(main, R.id.val_quantidade));
		App.type(main, R.id.etNotas, "Mamou bem");
		App.click(main, R.id.btnGuardar);

		// A list row joins the duration and the bottle amount with " | ".
		assertEquals("00m21s | 120 ml", linha(main, 0));
		abre(main, 0);
		assertEquals("00m16s", App.text(main, R.id.tvValAtual));
		assertEquals("00m05s", App.text(main, R.id.tvValPausa));
		assertEquals("00m21s", App.text(main, R.id.tvValTotal));
		// The last breast is the left one, the last one pressed.
		assertEquals("Esquerdo", App.text(main, R.id.tvValUltimoPeito));
		assertEquals("120ml", App.text(main, R.id.tvValBiberao));
		assertEquals("Mamou bem", App.text(main, R.id.tvNotas));

		// delete: "no" keeps it, "yes" removes it
		confirmaApagar(main, R.id.btnNo);
		assertEquals("Mamou bem", App.text(main, R.id.tvNotas));
		confirmaApagar(main, R.id.btnYes);
		// After "yes" the list no longer holds the record.
		assertEquals(0, lista(main).getCount());
	}

	@Test
	public void bottleOnlyRecordsHideTheTimesAndTheListShowsTheNewestFirst() throws Exception {
		MainActivity main = App.start(true);
		App.click(main, R.id.btn_ir_para_aleitamento);
		App.click(main, R.id.btnAdicionarRegisto);
		App.click(main, R.id.btnDireito);
		segundos(60);
		App.click(main, R.id.btnGuardar);

		// Setting the feeding type to bottle changes the form of the next new record and hides the
		// breast section.
		Preferences.setTipoAlimentacao(App.context(), RegistoAleitamento.TIPO_BIBERAO);
		App.click(main, R.id.btnAdicionarRegisto);
		assertEquals(View.GONE, main.findViewById(R.id.layoutPeito).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.layoutQuantidade).getVisibility());
		App.type(main, R.id.etBiberao, "90");
		assertEquals("90ml", App.text(main, R.id.val_quantidade_so_biberao));
		App.click(main, R.id.btnGuardar);

		// Newest first: the bottle-only row shows just the amount, and the older 60 s record shows
		// 01m01s, including the counted first second.
		assertEquals("90 ml", linha(main, 0));
		assertEquals("01m01s", linha(main, 1));
		abre(main, 0);
		assertEquals("90ml", App.text(main, R.id.tvValBiberao));
		for (int id : new int[] { R.id.llAtual, R.id.llPausa, R.id.llTotal, R.id.llUltimoPeito })
			assertEquals(View.GONE, main.findViewById(id).getVisibility());
		// btn_back returns to the list so the older record can be opened.
		App.click(main, R.id.btn_back);
		abre(main, 1);
		assertEquals(View.VISIBLE, main.findViewById(R.id.llAtual).getVisibility());
		assertEquals("Direito", App.text(main, R.id.tvValUltimoPeito));
	}

	@Test
	public void chartShowsDurationAndBottleOverSevenOrThirtyDaysOrTheNumber() throws Exception {
		MainActivity main = App.start(true);
		App.click(main, R.id.btn_ir_para_aleitamento);
		App.click(main, R.id.btnAdicionarRegisto);
		App.click(main, R.id.btnEsquerdo);
		// 89 ticks plus the first second make 90 s, plotted as 1.5 minutes.
		segundos(89); // 90 s with the first one
		App.type(main, R.id.etBiberao, "60");
		App.click(main, R.id.btnGuardar);
		App.click(main, R.id.btnAdicionarRegisto);
		App.click(main, R.id.btnDireito);
		App.click(main, R.id.btnGuardar);
		App.click(main, R.id.btnGraficos);

		GraphicalView grafico = grafico(main);
		assertEquals(7, grafico.getRenderer().getXAxisMax(0), 0);
		assertEquals(2, grafico.getDataset().getSeriesCount());
		// Series 0 is the duration in minutes and series 1 is the bottle amount, each plotted at
		// the baby's day of life.
		assertEquals(0, grafico.getDataset().getSeriesAt(0).getX(0), 0); // the baby's day of life
		assertEquals(1.5, grafico.getDataset().getSeriesAt(0).getY(0), 0.001); // minutes
		assertEquals(60, grafico.getDataset().getSeriesAt(1).getY(0), 0);

		App.click(main, R.id.rbTrintaDias);
		assertEquals(30, grafico(main).getRenderer().getXAxisMax(0), 0);
		App.click(main, R.id.rbNumero);
		assertEquals(1, grafico(main).getDataset().getSeriesCount());
		// the number of feedings of each day: two today
		assertEquals(1, grafico(main).getDataset().getSeriesAt(0).getItemCount());
		// In number mode a single series counts the records of each day. Both were saved today, so
		// there is one point of value 2, and the second legend is hidden.
		assertEquals(2, grafico(main).getDataset().getSeriesAt(0).getY(0), 0);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.llLegenda2).getVisibility());
		App.click(main, R.id.rbDuracaoQuantidade);
		assertEquals(2, grafico(main).getDataset().getSeriesCount());
		// Switching back keeps the thirty-day range chosen earlier.
		assertEquals(30, grafico(main).getRenderer().getXAxisMax(0), 0);
	}

	private static void segundos(int s) {
		// Repeating a one-second idleFor s times advances the looper clock by s seconds and runs
		// each task that comes due along the way.
		for (int i = 0; i < s; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void confirmaApagar(MainActivity main, int botao) {
		App.confirmDelete(main, R.id.btnApagarRegisto, R.string.confirma_delete_aleitamento, botao);
	}

	private static ListView lista(MainActivity main) {
		return (ListView) main.findViewById(R.id.lvListaRegistos);
	}

	private static String linha(MainActivity main, int posicao) {
		return App.row(lista(main), posicao, R.id.tvRowTexto);
	}

	private static void abre(MainActivity main, int posicao) {
		App.tapRow(lista(main), posicao);
	}

	private static GraphicalView grafico(MainActivity main) {
		LinearLayout chart = (LinearLayout) main.findViewById(R.id.chart);
		// The chart layout must hold exactly one view, so each redraw replaces the old chart
		// instead of adding another.
		assertEquals(1, chart.getChildCount());
		return (GraphicalView) chart.getChildAt(0);
	}
}
