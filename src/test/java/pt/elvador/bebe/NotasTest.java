/*
 * Drives the Notas screens inside one MainActivity from start to finish. A note saved without a
 * title is refused with a toast, and the form stays open. A titled note then gets a photo through
 * the picker, library and crop flow. It is listed with today's date, opened, shared by e-mail,
 * edited and finally deleted after a "no" and then a "yes". Each step acts on whatever screen the
 * step before it left. The private helpers wrap the photo flow, the wait for the photo to load,
 * the delete confirmation and access to the notes list.
 */
package pt.elvador.bebe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** Notas: the list, a note with a photo from the library, detail, edit, delete after confirmation, share. */
@RunWith(RobolectricTestRunner.class)
public class NotasTest {

	@Test
	public void noteNeedsATitleAndIsListedShownEditedSharedAndDeletedWithItsPhoto() throws Exception {
		MainActivity main = App.start(true);
		App.click(main, R.id.btn_ir_para_notas);
		App.click(main, R.id.btnNovaNota);
		App.type(main, R.id.etNotaTexto, "Nasceu hoje.");
		App.click(main, R.id.btnAdicionarNota);
		// The toast must match exactly. The screen title still reads the add-note string
		// afterwards, which shows that nothing was saved and the form was not left.
		assertEquals("Tem de inserir um título", App.toast());
		assertEquals(main.getString(R.string.top_bar_notas_add), App.text(main, R.id.titulo_do_ecra));
		App.type(main, R.id.etNotaTitulo, "Primeiro dente");
		fotoDaBiblioteca(main);
		// The test expects the photo as nota1.png under galeria_bebe/notas in external storage. It
		// checks that the file exists before the note is saved, so the file is written when the
		// crop is confirmed, not on save.
		File foto = new File(Environment.getExternalStorageDirectory(), "galeria_bebe/notas/nota1.png");
		assertTrue(foto.exists());
		App.click(main, R.id.btnAdicionarNota);

		// This is the expected date in the day.month.year form with two-digit day and month, built
		// from the current Calendar.
		String hoje = android.text.format.DateFormat.format("dd.MM.yyyy", Calendar.getInstance()).toString();
		assertEquals(1, lista(main).getCount());
		assertEquals("Primeiro dente", linha(main, 0, R.id.tvRowTitulo));
		// The row's second text view shows the note's date, not its body.
		assertEquals(hoje, linha(main, 0, R.id.tvRowTexto));
		// The detail opens inside the same MainActivity, so later lookups still go through main.
		abre(main, 0);
		assertEquals("Primeiro dente", App.text(main, R.id.tvNotaTitulo));
		assertEquals(hoje, App.text(main, R.id.tvNotaData));
		assertEquals("Nasceu hoje.", App.text(main, R.id.tvNotaTexto));
		// The photo appears asynchronously, so the test waits for it before moving on.
		mostraFoto(main);

		// share by e-mail: the note's text and its photo
		App.click(main, R.id.btn_share);
		NotasAlbumPopMenuShareActivity share = App.open(main, NotasAlbumPopMenuShareActivity.class);
		App.click(share, R.id.btn_partilha_email);
		// The e-mail button starts an intent that wraps the real e-mail intent in EXTRA_INTENT, as
		// Intent.createChooser does, so the test unwraps it before checking the extras.
		Intent email = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the title, a blank line, then the body.
		assertEquals("Primeiro dente\n\nNasceu hoje.", email.getStringExtra(Intent.EXTRA_TEXT));
		// The attached stream is a file Uri to the same nota1.png that was written when the crop
		// was confirmed.
		assertEquals(Uri.fromFile(foto), email.getParcelableExtra(Intent.EXTRA_STREAM));

		// edit: the form comes filled; saving changes the note (photo kept) and goes back to the list
		App.click(main, R.id.btn_confirmar_edicao);
		assertEquals("Nasceu hoje.", App.text(main, R.id.etNotaTexto));
		App.type(main, R.id.etNotaTitulo, "O primeiro dente");
		App.click(main, R.id.btnAdicionarNota);
		// The count stays at one, so saving an edit updates the note instead of adding a second
		// one.
		assertEquals(1, lista(main).getCount());
		assertEquals("O primeiro dente", linha(main, 0, R.id.tvRowTitulo));
		abre(main, 0);
		assertEquals("Nasceu hoje.", App.text(main, R.id.tvNotaTexto));
		// The photo is still shown after the edit, so editing kept it.
		mostraFoto(main);

		// delete: "no" keeps it, "yes" removes it
		confirmaApagar(main, R.id.btnNo);
		assertEquals("O primeiro dente", App.text(main, R.id.tvNotaTitulo));
		confirmaApagar(main, R.id.btnYes);
		// After "yes" the app is back on the list, and it is now empty.
		assertEquals(0, lista(main).getCount());
	}

	/** The photo button → PopFotoPickerActivity → library → CropActivity → confirm. */
	private static void fotoDaBiblioteca(MainActivity main) throws Exception {
		App.click(main, R.id.btnTiraFoto);
		// Peeking leaves the picker intent in the queue instead of taking it. The test keeps it so
		// the picker's result can be delivered against this same request at the end.
		Intent abrePicker = shadowOf(main).peekNextStartedActivity();
		PopFotoPickerActivity picker = App.open(main, PopFotoPickerActivity.class);
		App.click(picker, R.id.btnBiblioteca);
		// This takes the library request out of the queue so its action can be checked.
		Intent pedido = shadowOf(picker).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pedido.getAction());
		// A real 40 by 30 JPEG at quality 90 is written to the cache directory, so the crop step
		// has an image it can decode.
		File imagem = new File(App.context().getCacheDir(), "escolhida.jpg");
		FileOutputStream out = new FileOutputStream(imagem);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The picker receives RESULT_OK with a file Uri, as a gallery app would return it.
		shadowOf(picker).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(imagem)));
		// Idling lets the picker handle that result and start CropActivity.
		App.idle();
		CropActivity crop = App.open(picker, CropActivity.class);
		App.click(crop, R.id.btnConfirmarCrop);
		App.result(picker, crop);
		// Once it has the crop result, the picker finishes itself.
		assertTrue(picker.isFinishing());
		// The picker's result code and intent are forwarded to main, matched to the request peeked
		// at the start.
		shadowOf(main).receiveResult(abrePicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		App.idle();
	}

	/** Picasso loads the note's photo (it hands results over in batches, 200 ms apart). */
	private static void mostraFoto(MainActivity main) throws Exception {
		// Each poll moves the clock 50 ms. A batch handed over 200 ms later is therefore released
		// after about four polls, and polling ends once the view holds a drawable.
		ImageView imagem = (ImageView) main.findViewById(R.id.ivFoto);
		App.until(() -> {
			ShadowSystemClock.advanceBy(Duration.ofMillis(50));
			return imagem.getDrawable() != null;
		});
	}

	/**
	 * The button passed in is btnYes or btnNo, and it answers the delete prompt that uses the
	 * confirma_delete_nota string.
	 */
	private static void confirmaApagar(MainActivity main, int botao) {
		App.confirmDelete(main, R.id.btn_eliminar_nota, R.string.confirma_delete_nota, botao);
	}


	/**
	 * The list is looked up on every call, so it reflects the screen main is showing at that
	 * moment.
	 */
	private static ListView lista(MainActivity main) {
		return (ListView) main.findViewById(R.id.lvListaNotas);
	}

	private static String linha(MainActivity main, int posicao, int id) {
		return App.row(lista(main), posicao, id);
	}

	private static void abre(MainActivity main, int posicao) {
		App.tapRow(lista(main), posicao);
	}
}
