/*
 * Checks two screens after a completed first run. The help screen is checked by its title and by
 * the start of the HTML it loads into a WebView. On the warnings screen, tapping a radio button
 * stores a code in the static AvisosFragment.aviso.
 */
package pt.elvador.bebe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.elvador.bebe.fragments.AvisosFragment;

/** Ajuda (nav bar) and the warning options (Avisos). */
@RunWith(RobolectricTestRunner.class)
public class AjudaAvisosTest {

	@Test
	public void ajudaShowsTheHelpContent() throws Exception {
		MainActivity main = App.start(true);
		App.click(main, R.id.btn_ajuda);
		assertEquals("Ajuda", App.text(main, R.id.titulo_do_ecra));
		// getLastLoadDataWithBaseURL gives the HTML last passed to loadDataWithBaseURL, so the
		// content is read without rendering it.
		String html = shadowOf((WebView) main.findViewById(R.id.wvAjuda)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.startsWith("<h3>Como usar a app</h3>"));
	}

	@Test
	public void tappingAWarningOptionChoosesIt() throws Exception {
		MainActivity main = App.start(true);
		// The warnings screen is opened by calling navBarChanged directly; idle runs the work
		// posted on the main thread before the title is read.
		main.navBarChanged(MainActivity.FragName.CONSULTA_AVISO, null);
		App.idle();
		assertEquals("AVISOS", App.text(main, R.id.titulo_do_ecra));

		App.click(main, R.id.radio_aviso_uma_hora_antes);
		// The one-hour option stores 5 and the "none" option stores 0.
		assertEquals(5, AvisosFragment.aviso);
		App.click(main, R.id.radio_aviso_nenhum);
		assertEquals(0, AvisosFragment.aviso);
	}
}
