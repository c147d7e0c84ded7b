/*
 * Checks what MainActivity shows and does at launch. The first test checks the home title, the
 * eight section buttons and the four nav-bar buttons. On that start, the photo reminder, the
 * content-update reminder and the first-run form all pop up. The second test marks the first run
 * as done and the update as checked before starting, so only the photo reminder appears, and
 * follows it into the album. The third walks the nav bar and compares the screen names the Tracker
 * recorded. The texts helper collects what the first screen shows, for printing only.
 */
package pt.elvador.bebe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.analytics.Tracker;

/** The app's start (also the README's start command: it prints what the first screen shows). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensHomeWithItsSectionsAndNavBar() throws Exception {
		MainActivity main = App.start(false);

		List<String> shown = new ArrayList<String>();
		texts(main.getWindow().getDecorView(), shown);
		// Only this printed list serves the README. No assertion depends on it.
		System.out.println("O meu bebé, first screen: " + shown);

		assertEquals("O meu bebé", App.text(main, R.id.titulo_do_ecra));
		int[] seccoes = {R.id.btn_ir_para_informacao, R.id.btn_ir_para_album_do_bebe, R.id.btn_ir_para_crescimento,
				R.id.btn_ir_para_aleitamento, R.id.btn_ir_para_notas, R.id.btn_ir_para_consultas,
				R.id.btn_ir_para_farmacias, R.id.btn_ir_para_barral};
		for (int id : seccoes)
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		for (int id : new int[] {R.id.btn_home, R.id.btn_definicoes, R.id.btn_somos, R.id.btn_ajuda})
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());

		// first run: the photo reminder, the content update and the first-run form pop up
		App.open(main, LembreteFotoPopMenuActivity.class);
		App.open(main, LembreteUpdateDBActivity.class);
		App.open(main, InfoInicialPopMenuActivity.class);
	}

	@Test
	public void photoReminderPopsUpOnceAndOpensTheAlbum() throws Exception {
		// With the first run marked and the update check set to now, the photo reminder is the
		// only popup expected.
		Preferences.setFirstRun(App.context());
		Preferences.setLastUpdateCheckNow(App.context());
		MainActivity main = App.start(false);

		LembreteFotoPopMenuActivity lembrete = App.open(main, LembreteFotoPopMenuActivity.class);
		// Nothing else was started: neither the update reminder nor the first-run form.
		assertNull(shadowOf(main).getNextStartedActivity());
		App.click(lembrete, R.id.btn_tirar_foto);
		// The reminder's result goes back to main, which opens the album at its first week.
		App.result(main, lembrete);
		assertEquals("1 ª SEMANA", App.text(main, R.id.titulo_do_ecra));

		// back to Home: the reminder does not come again
		main.onBackPressed();
		App.idle();
		assertEquals("O meu bebé", App.text(main, R.id.titulo_do_ecra));
		// No new activity started after going back, so the reminder does not return.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void navBarNavigatesAndEachScreenIsTracked() throws Exception {
		MainActivity main = App.start(true);
		// Tracker's send stores a copy of each hit with the screen name set at that moment under
		// "&cd", so the names can be read back in order.
		Tracker tracker = ((BebeApp) main.getApplication()).getTracker();

		App.click(main, R.id.btn_definicoes);
		assertEquals("Definições", App.text(main, R.id.titulo_do_ecra));
		App.click(main, R.id.btn_somos);
		assertEquals("Barral", App.text(main, R.id.titulo_do_ecra));
		App.click(main, R.id.btn_ajuda);
		assertEquals("Ajuda", App.text(main, R.id.titulo_do_ecra));
		App.click(main, R.id.btn_home);
		assertEquals("O meu bebé", App.text(main, R.id.titulo_do_ecra));
		App.click(main, R.id.btn_ir_para_notas);
		assertEquals("Notas", App.text(main, R.id.titulo_do_ecra));
		App.click(main, R.id.btn_back);
		assertEquals("O meu bebé", App.text(main, R.id.titulo_do_ecra));

		List<String> ecras = new ArrayList<String>();
		for (int i = 0; i < tracker.getHits().size(); i++)
			ecras.add(tracker.getHits().get(i).get("&cd"));
		// The launch home and the return home through btn_back added no hit; btn_home did. Six
		// clicks therefore give five names, and Somos is tracked as SOMOS_PRODUTOS.
		assertEquals(List.of("DEFINICOES", "SOMOS_PRODUTOS", "AJUDA", "HOME", "NOTAS"), ecras);
	}

	/**
	 * An invisible view is skipped together with its whole subtree. A TextView adds its text only
	 * when that text is not empty. Otherwise an ImageButton with a description X adds "[X]".
	 * Groups are then walked child by child in order.
	 */
	private static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		else if (v instanceof ImageButton && v.getContentDescription() != null)
			out.add("[" + v.getContentDescription() + "]");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}
}
