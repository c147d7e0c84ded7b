/*
 * Follows the brand screens reached from the nav bar and from Home. It covers a category's product
 * list and detail (colour, HTML text, image), the e-mail share, the about-us page and the link to
 * the brand's site. Each test ends by comparing the screen names recorded by the analytics
 * tracker, in order, with the path taken. One test holds the product image on a local server to
 * check that the share tap returns before the image arrives.
 */
package pt.elvador.bebe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** Somos (nav bar) → Produtos Barral and Quem somos; Home's Barral → Família Barral. Each screen is tracked. */
@RunWith(RobolectricTestRunner.class)
public class BarralTest {

	@Test
	public void productOfACategoryShowsInItsColourWithImageAndTextAndIsShared() throws Exception {
		MainActivity main = App.start(true);
		App.click(main, R.id.btn_somos);
		App.click(main, R.id.btn_produtos_barral);
		assertEquals("Barral", App.text(main, R.id.titulo_do_ecra));

		ListView categorias = (ListView) main.findViewById(R.id.lvListaCategorias);
		// One category is listed; tapping it opens its products.
		assertEquals(1, categorias.getAdapter().getCount());
		categorias.performItemClick(null, 0, 0);
		App.idle();
		assertEquals("Produtos Barral", App.text(main, R.id.titulo_do_ecra));
		ListView produtos = (ListView) main.findViewById(R.id.lvListaProdutos);
		TextView linha = (TextView) produtos.getAdapter().getView(0, null, produtos).findViewById(R.id.tvRowTitulo);
		assertEquals("Gel de banho suave", linha.getText().toString());
		// The product title takes the category's colour, both in the list row and on the detail
		// screen.
		assertEquals(Color.parseColor("#6CB4E4"), linha.getCurrentTextColor());

		produtos.performItemClick(null, 0, 0);
		App.idle();
		assertEquals("Higiene", App.text(main, R.id.titulo_do_ecra));
		TextView titulo = (TextView) main.findViewById(R.id.tvProdutoTitulo);
		assertEquals("Gel de banho suave", titulo.getText().toString());
		assertEquals(Color.parseColor("#6CB4E4"), titulo.getCurrentTextColor());
		String html = shadowOf((WebView) main.findViewById(R.id.wvProdutoTexto)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.startsWith("<p>Gel de banho sem sabão"));
		final ImageView iv = (ImageView) main.findViewById(R.id.ivProdutoImagem);
		// Picasso hands its results over in batches, 200 ms apart
		App.until(() -> {
			// Robolectric's clock does not move on its own, so each poll advances it 50 ms until
			// the image is set on the view.
			ShadowSystemClock.advanceBy(Duration.ofMillis(50));
			return iv.getDrawable() != null;
		});

		App.click(main, R.id.btn_share);
		// The share tap downloads and stores the image off the main thread and opens the share
		// screen only afterwards, so the test waits for the started activity.
		App.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		InfoProdutosPopMenuShareActivity share = App.open(main, InfoProdutosPopMenuShareActivity.class);
		App.click(share, R.id.btn_partilha_email);
		Intent email = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("Gel de banho sem sabão"));

		// One hit is recorded for each screen shown, in the order the screens opened.
		assertEquals(List.of("SOMOS_PRODUTOS", "PRODUTOS BARRAL", "BARRAL_PRODUTOS", "BARRAL_PRODUTOS_DETAIL"), ecras(main));
	}

	@Test
	public void sharingAProductDoesNotWaitForItsImageOnTheMainThread() throws Exception {
		MainActivity main = App.start(true);
		// Every product row's image now points at a local server that answers only when released,
		// and this is set before the screens read it.
		App.ImagemLenta imagem = App.imagemLenta("produtos");
		App.click(main, R.id.btn_somos);
		App.click(main, R.id.btn_produtos_barral);
		App.tapRow((ListView) main.findViewById(R.id.lvListaCategorias), 0);
		App.tapRow((ListView) main.findViewById(R.id.lvListaProdutos), 0);
		// App.partilha checks that the tap returned while the image was still held, then releases
		// the image and waits for the share screen.
		App.partilha(main, imagem);
	}

	@Test
	public void quemSomosShowsItsContentAndFamiliaBarralLinksToTheSite() throws Exception {
		MainActivity main = App.start(true);
		App.click(main, R.id.btn_somos);
		App.click(main, R.id.btn_familia_produtos_quemsomos);
		assertEquals("Quem somos", App.text(main, R.id.titulo_do_ecra));
		String html = shadowOf((WebView) main.findViewById(R.id.wvSomos)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.startsWith("<h3>O meu bebé</h3>"));

		App.click(main, R.id.btn_home);
		App.click(main, R.id.btn_ir_para_barral);
		assertEquals("Família Barral", App.text(main, R.id.titulo_do_ecra));
		App.click(main, R.id.tvFamiliaBarralLinkWeb);
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The link opens the site with ACTION_VIEW rather than showing it inside the app.
		assertEquals(Uri.parse("http://www.brand-site.example"), browser.getData());

		assertEquals(List.of("SOMOS_PRODUTOS", "QUEM SOMOS", "HOME", "BARRAL_FAMILIA"), ecras(main));
	}

	/** The screen names of the hits sent so far. */
	private static List<String> ecras(MainActivity main) {
		List<String> ecras = new ArrayList<String>();
		for (int i = 0; i < ((BebeApp) main.getApplication()).getTracker().getHits().size(); i++)
			ecras.add(((BebeApp) main.getApplication()).getTracker().getHits().get(i).get("&cd"));
		return ecras;
	}
}
