/*
 * Tests the information screen: its list of months, a month's detail with title, image and HTML
 * text, and sharing that month by e-mail with the image saved to a file. One test checks that
 * sharing does not wait on the main thread for a slow image, using App helpers. The last test
 * stores birth dates at set distances from today and reads which list rows have a non-transparent
 * background, proving the baby's current month is highlighted and counted from one.
 */
package pt.elvador.bebe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import pt.elvador.bebe.model.Mes;

/** Informações: the months, the baby's current month, a month's detail and its share. */
@RunWith(RobolectricTestRunner.class)
public class InformacoesTest {

	@Test
	public void monthDetailShowsTitleImageAndTextAndSharesThemByEmail() throws Exception {
		MainActivity main = App.start(true);
		App.click(main, R.id.btn_ir_para_informacao);
		assertEquals("Informações", App.text(main, R.id.titulo_do_ecra));

		ListView lv = (ListView) main.findViewById(R.id.lvInformacoes);
		// The list holds three months.
		assertEquals(3, lv.getAdapter().getCount());
		// A click with a null view at position 0 is enough to open the first month.
		lv.performItemClick(null, 0, 0);
		App.idle();

		assertEquals("1º MÊS", App.text(main, R.id.titulo_do_ecra));
		assertEquals("O primeiro mês", App.text(main, R.id.tv_mes_titulo));
		final ImageView iv = (ImageView) main.findViewById(R.id.iv_imagem_mes);
		// Picasso hands its results over in batches, 200 ms apart
		App.until(() -> {
			// Each poll moves the Robolectric clock 50 ms, so delayed image deliveries come due.
			ShadowSystemClock.advanceBy(Duration.ofMillis(50));
			return iv.getDrawable() != null;
		});
		// the first month's text has the right days of the heel prick test
		String html = shadowOf((WebView) main.findViewById(R.id.wv_texto_mes)).getLastLoadDataWithBaseURL().data;
		// The HTML is passed as the failure message, so a mismatch shows the loaded text.
		assertTrue(html, html.contains("entre o 3.º e o 6.º dia"));

		App.click(main, R.id.btn_share);
		// The share popup is started only after the image file is written, so once a started
		// activity appears the PNG must exist.
		App.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "TempImgFiles/img_bebe_share.png").exists());
		InfoProdutosPopMenuShareActivity share = App.open(main, InfoProdutosPopMenuShareActivity.class);
		App.click(share, R.id.btn_partilha_email);
		// The e-mail button starts an intent that carries the actual e-mail intent in
		// EXTRA_INTENT.
		Intent email = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", email.getType());
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("O bebé dorme a maior parte do dia"));
		assertTrue(email.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("TempImgFiles/img_bebe_share.png"));
	}

	@Test
	public void sharingAMonthDoesNotWaitForItsImageOnTheMainThread() throws Exception {
		MainActivity main = App.start(true);
		// The slow image is set up before the month screen loads it, and App.partilha then shares
		// using it.
		App.ImagemLenta imagem = App.imagemLenta("mes");
		App.click(main, R.id.btn_ir_para_informacao);
		App.tapRow((ListView) main.findViewById(R.id.lvInformacoes), 0);
		App.partilha(main, imagem);
	}

	@Test
	public void theBabysCurrentMonthStandsOutAndMonthsStartAtOne() throws Exception {
		MainActivity main = App.start(true);
		// Born today is month 1; born one day short of a month (the day offset of -1 adds a day
		// back) is still month 1; born exactly a month ago is month 2.
		assertEquals(List.of(1), destacados(main, 0, 0));
		// a month completes on the day of the month the baby was born
		assertEquals(List.of(1), destacados(main, 1, -1));
		assertEquals(List.of(2), destacados(main, 1, 0));
	}

	/** The months highlighted in the list for a baby born that many months and days ago. */
	private static List<Integer> destacados(MainActivity main, int meses, int dias) {
		Calendar nascimento = Calendar.getInstance();
		nascimento.add(Calendar.MONTH, -meses);
		nascimento.add(Calendar.DAY_OF_MONTH, -dias);
		// The birth date is stored in seconds; going home and back rebuilds the list with it.
		Preferences.setDataNascimento(main, nascimento.getTimeInMillis() / 1000);
		App.click(main, R.id.btn_home);
		App.click(main, R.id.btn_ir_para_informacao);

		ListView lv = (ListView) main.findViewById(R.id.lvInformacoes);
		List<Integer> destacados = new ArrayList<Integer>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			ColorDrawable fundo = (ColorDrawable) lv.getAdapter().getView(i, null, lv).getBackground();
			assertNotNull(fundo);
			// Every row has a ColorDrawable background, and any colour other than transparent
			// counts as highlighted.
			if (fundo.getColor() != Color.TRANSPARENT)
				destacados.add(((Mes) lv.getAdapter().getItem(i)).getMes());
		}
		return destacados;
	}
}
