package pt.elvador.bebe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pt.elvador.bebe.db.DatasourceFotos;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.Foto;

/** Álbum: one page per week of the baby's age, the week's photo (take, change, delete), share. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	/**
	 * Birth dates are kept in seconds, which is why StaticStuff divides by this value.
	 */
	private static final long DIA = 86400;

	@Before
	public void scanner() {
		// These are registered before every test so that the camera's file and the library's pick
		// both resolve.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		Robolectric.setupContentProvider(Galeria.class, Galeria.AUTHORITY);
	}

	@Test
	public void photoOfAWeekIsTakenCroppedStoredSharedAndDeletedAfterConfirmation() throws Exception {
		// Born 21 days ago means 21 / 7 + 1 = week 4, so the album opens on its last page, index
		// 3.
		nasceuHa(3 * 7);
		MainActivity main = App.start(true);
		App.click(main, R.id.btn_ir_para_album_do_bebe);
		assertEquals("4 ª SEMANA", App.text(main, R.id.titulo_do_ecra));

		// the thumbnail of week 2 turns the pager to it
		ViewGroup slider = (ViewGroup) main.findViewById(R.id.llSlider);
		// The slider's second child is week 2; clicking it turns the pager to item 1 and the title
		// follows.
		slider.getChildAt(1).performClick();
		App.idle();
		assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("2 ª SEMANA", App.text(main, R.id.titulo_do_ecra));

		escolheFoto(main, R.id.tira_foto, true);
		File foto = new File(Environment.getExternalStorageDirectory(), "galeria_bebe/fotos/imagem_semana_2.jpg");
		assertTrue(foto.exists());
		// The week 2 row stores only the file name, while the thumbnail was decoded from the full
		// path; week 4 has no photo.
		assertEquals("imagem_semana_2.jpg", foto(main, 2).getFoto());
		assertEquals(foto.getAbsolutePath(), shadowOf(miniatura(slider, 2)).getCreatedFromPath());
		assertNull(foto(main, 4));

		// change it, from the library
		escolheFoto(main, R.id.edita_foto, false);
		assertTrue(foto.exists());
		assertEquals(foto.getAbsolutePath(), shadowOf(miniatura(slider, 2)).getCreatedFromPath());

		// share: the e-mail carries the week's photo
		App.click(main, R.id.btn_share);
		NotasAlbumPopMenuShareActivity share = App.open(main, NotasAlbumPopMenuShareActivity.class);
		App.click(share, R.id.btn_partilha_email);
		// The started intent carries the e-mail intent as its EXTRA_INTENT extra.
		Intent email = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(foto), email.getParcelableExtra(Intent.EXTRA_STREAM));

		// delete: "no" keeps the photo, "yes" puts the placeholder back
		App.confirmDelete(main, R.id.apaga_foto, R.string.confirma_delete_album, R.id.btnNo);
		assertNotNull(foto(main, 2));
		App.confirmDelete(main, R.id.apaga_foto, R.string.confirma_delete_album, R.id.btnYes);
		assertNull(foto(main, 2));
		App.idle();
		// Once the posted refresh runs, the week 2 thumbnail shows the placeholder drawable again.
		assertEquals(R.drawable.small_photo_placeholder, shadowOf(miniatura(slider, 2)).getCreatedFromResId());
	}

	@Test
	public void albumHasOnePagePerWeekOfTheBabysAgeStartingAtWeekOne() throws Exception {
		MainActivity main = App.start(true);
		assertEquals(1, semanas(main, 0));
		// 70 days minus a minute is 69 full days, and 69 / 7 + 1 = 10. At exactly 70 days, 70 / 7
		// + 1 = 11. Born now gives 0 days, which is week 1.
		assertEquals(10, semanas(main, 70 * DIA - 60));
		assertEquals(11, semanas(main, 70 * DIA));
	}

	/** Opens the album of a baby born that many seconds ago: its pages, thumbnails and title agree on the weeks. */
	private static int semanas(MainActivity main, long idade) {
		// Going home and back rebuilds the album with the new birth date. The pager, the slider
		// and the title must all agree on the count.
		Preferences.setDataNascimento(main, System.currentTimeMillis() / 1000 - idade);
		App.click(main, R.id.btn_home);
		App.click(main, R.id.btn_ir_para_album_do_bebe);
		int paginas = ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount();
		assertEquals(paginas, ((ViewGroup) main.findViewById(R.id.llSlider)).getChildCount());
		assertEquals(paginas + " ª SEMANA", App.text(main, R.id.titulo_do_ecra));
		return paginas;
	}

	private static void nasceuHa(long dias) {
		Preferences.setDataNascimento(App.context(), System.currentTimeMillis() / 1000 - dias * DIA);
	}

	/**
	 * The device's media scanner: Android hands a camera intent's file to it (apps targeting SDK < 30); it keeps
	 * the file's address.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** A gallery app: ACTION_GET_CONTENT with CATEGORY_OPENABLE hands back its content:// uri, opened through openFile. */
	public static class Galeria extends ContentProvider {
		static final String AUTHORITY = "pt.elvador.bebe.test.galeria";

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()),
					ParcelFileDescriptor.MODE_READ_ONLY);
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return "image/jpeg"; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** A photo button (tira_foto, edita_foto) → picker → camera or library → crop → confirm, for the week shown. */
	private static void escolheFoto(MainActivity main, int botao, boolean camara) throws Exception {
		App.click(main, botao);
		// The intent is peeked, not taken, so open can still take it. It is also the request that
		// main's result is matched against at the end.
		Intent abrePicker = shadowOf(main).peekNextStartedActivity();
		PopFotoPickerActivity picker = App.open(main, PopFotoPickerActivity.class);
		App.click(picker, camara ? R.id.btnCamara : R.id.btnBiblioteca);
		Intent pedido = shadowOf(picker).getNextStartedActivity();
		assertEquals(camara ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_GET_CONTENT, pedido.getAction());
		// the camera writes where it was asked to; the library hands back the chosen picture
		File imagem = camara ? new File(((Uri) pedido.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
				: new File(App.context().getCacheDir(), "escolhida.jpg");
		FileOutputStream out = new FileOutputStream(imagem);
		// A 40 x 30 picture is wider than square, so a square crop of it keeps 30 x 30 starting at
		// x = 5.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Uri escolhida = Uri.parse("content://" + Galeria.AUTHORITY + "/" + imagem.getName());
		// The camera returns no data because it wrote to EXTRA_OUTPUT. The library returns the
		// gallery uri for the file just written.
		shadowOf(picker).receiveResult(pedido, Activity.RESULT_OK, camara ? null : new Intent().setData(escolhida));
		App.idle();
		CropActivity crop = App.open(picker, CropActivity.class);
		App.click(crop, R.id.btnConfirmarCrop);
		// The crop's result goes to the picker, which then finishes with its own result.
		App.result(picker, crop);
		assertTrue(picker.isFinishing());
		// The picker was created by hand, so its result is delivered to main by hand against
		// abrePicker.
		shadowOf(main).receiveResult(abrePicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		App.idle();
	}


	private static Bitmap miniatura(ViewGroup slider, int semana) {
		// Each thumbnail is tagged with its week number.
		return ((BitmapDrawable) ((ImageView) slider.findViewWithTag(semana)).getDrawable()).getBitmap();
	}

	private static Foto foto(Activity activity, int semana) {
		// A separate helper is opened for one lookup and then closed. getFoto gives null for a
		// week without a photo.
		MySQLiteOpenHelper helper = new MySQLiteOpenHelper(activity);
		SQLiteDatabase db = helper.getReadableDatabase();
		Foto foto = new DatasourceFotos(activity, db).getFoto(semana);
		helper.close();
		return foto;
	}
}
