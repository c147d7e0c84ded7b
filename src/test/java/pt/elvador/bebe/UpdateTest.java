/*
 * Tests the content update end to end. The start helper begins after the first run and clears the
 * photo reminder, so the update reminder comes next. Confirming makes the app fetch five feeds
 * over https from BackendServer and replace the months, product categories and pharmacy districts.
 * A ReplaceDb run fed one partial feed and four error pages leaves the content unchanged. A
 * stopped server gives an error toast and a last check of -1. The reminder appears only once the
 * stored check is older than MainActivity.UPDATE_CHECK_PERIOD.
 */
package pt.elvador.bebe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import pt.elvador.bebe.model.Categoria;
import pt.elvador.bebe.model.Mes;

/** The content update reminder (LembreteUpdateDBActivity) and the update from the backend. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/** A start after the first run, with the last update check as stored; the photo reminder is taken first. */
	private static MainActivity start() throws Exception {
		// Only the first run is marked, so lastUpdateCheck keeps whatever value the test stored
		// before calling this.
		Preferences.setFirstRun(App.context());
		MainActivity main = App.start(false);
		// The photo reminder is opened and left open, so the next App.open finds the update
		// reminder.
		App.open(main, LembreteFotoPopMenuActivity.class);
		return main;
	}

	@Test
	public void confirmReplacesTheContentsFromTheServer() throws Exception {
		MainActivity main = start();
		LembreteUpdateDBActivity lembrete = App.open(main, LembreteUpdateDBActivity.class);

		// Counting first means only requests made by this update are examined.
		int antes = BackendServer.getPedidos().size();
		App.click(lembrete, R.id.btnConfirma);
		// The update finishes asynchronously, so the test polls until the reminder closes.
		App.until(() -> lembrete.isFinishing());
		assertTrue(Preferences.getLastUpdateCheck(App.context()) > 0);
		// the five feeds came over TLS
		List<String> feeds = BackendServer.getPedidos().subList(antes, antes + 5);
		for (String feed : feeds)
			assertTrue(feed, feed.startsWith("https://ws.bebe-backend.example/") && feed.contains("/webservice/"));

		// Informações: the six months of the server
		App.click(main, R.id.btn_ir_para_informacao);
		ListAdapter meses = ((ListView) main.findViewById(R.id.lvInformacoes)).getAdapter();
		// The content before the update has three months, as the next test shows, so six comes
		// from the server.
		assertEquals(6, meses.getCount());
		assertEquals("O sexto mês", ((Mes) meses.getItem(5)).getTitulo());

		// Somos → Produtos Barral: its two categories
		App.click(main, R.id.btn_somos);
		App.click(main, R.id.btn_produtos_barral);
		ListAdapter categorias = ((ListView) main.findViewById(R.id.lvListaCategorias)).getAdapter();
		assertEquals(2, categorias.getCount());
		assertEquals("Alimentação do bebé", ((Categoria) categorias.getItem(1)).getTitulo());

		// Farmácias → districts: Braga came with the update
		App.click(main, R.id.btn_home);
		App.click(main, R.id.btn_ir_para_farmacias);
		App.click(main, R.id.btn_farmacia_cidades);
		ListAdapter distritos = ((ListView) main.findViewById(R.id.lvListaDistritos)).getAdapter();
		// Four districts, with Braga first.
		assertEquals(4, distritos.getCount());
		assertEquals("Braga", distritos.getItem(0));
	}

	@Test
	public void aFeedMissingAFieldOrAnErrorPageLeavesItsTablesAsTheyWere() throws Exception {
		MainActivity main = App.start(true);
		ArrayList<String> feeds = new ArrayList<String>();
		// The first feed is a JSON object holding only a categorias array, whose one entry is
		// titled "Nova".
		feeds.add("{\"categorias\":[{\"id_cat\":9,\"titulo\":\"Nova\",\"titulo_curto\":\"Nova\",\"cor\":\"#000000\",\"imagem\":\"\"}]}");
		// Four HTML error pages make five feeds in all, the same number the real update fetches.
		for (int i = 0; i < 4; i++)
			feeds.add("<html><body>500 Internal Server Error</body></html>");
		AtomicBoolean feito = new AtomicBoolean();
		// The callback sets the flag when ReplaceDb is done, and App.until waits for it.
		new ReplaceDb(main, feeds, () -> feito.set(true)).execute();
		App.until(feito::get);

		App.click(main, R.id.btn_ir_para_informacao);
		// There are still three months, so the error pages replaced nothing.
		assertEquals(3, ((ListView) main.findViewById(R.id.lvInformacoes)).getAdapter().getCount());
		App.click(main, R.id.btn_somos);
		App.click(main, R.id.btn_produtos_barral);
		ListAdapter categorias = ((ListView) main.findViewById(R.id.lvListaCategorias)).getAdapter();
		assertEquals(1, categorias.getCount());
		// The old category is kept, still with its one product, and "Nova" was not added.
		assertEquals("Higiene do bebé", ((Categoria) categorias.getItem(0)).getTitulo());
		App.tapRow((ListView) main.findViewById(R.id.lvListaCategorias), 0);
		assertEquals(1, ((ListView) main.findViewById(R.id.lvListaProdutos)).getAdapter().getCount());
	}

	@Test
	public void serverDownShowsTheErrorAndCloses() throws Exception {
		LembreteUpdateDBActivity lembrete = App.open(start(), LembreteUpdateDBActivity.class);
		// The server is stopped after the reminder opens but before confirm. It is restarted in
		// finally so later tests still have it even if an assertion fails.
		BackendServer.stop();
		try {
			App.click(lembrete, R.id.btnConfirma);
			App.until(() -> lembrete.isFinishing());
			assertEquals("ERRO AO LIGAR AO SERVIDOR", App.toast());
			// A failed update stores -1 as the last check.
			assertEquals(-1, Preferences.getLastUpdateCheck(App.context()));
		} finally {
			BackendServer.start();
		}
	}

	@Test
	public void reminderOnlyAfterThePeriodAndCancelCloses() throws Exception {
		// checked just now: no reminder
		MainActivity main = App.start(true);
		// Right after a check, no activity is started at launch.
		assertNull(shadowOf(main).getNextStartedActivity());

		// checked longer ago than the period: the reminder, and cancel closes it without updating
		long antes = System.currentTimeMillis() / 1000L - MainActivity.UPDATE_CHECK_PERIOD - 60;
		// commit writes the value synchronously, so the launch that follows reads it.
		App.context().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putLong("lastUpdateCheck", antes).commit();
		LembreteUpdateDBActivity lembrete = App.open(start(), LembreteUpdateDBActivity.class);
		App.click(lembrete, R.id.btnCancela);
		assertTrue(lembrete.isFinishing());
		// Cancel leaves the stored check exactly as written.
		assertEquals(antes, Preferences.getLastUpdateCheck(App.context()));
	}
}
