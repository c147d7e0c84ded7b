package pt.elvador.bebe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import pt.elvador.bebe.db.MySQLiteOpenHelper;

/**
 * Test helper: starts the app as Android does (the manifest's launcher activity), with the backend stand-in
 * running, and drives it the way a user would.
 */
public final class App {

	private App() {
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The app's start from the launcher. With firstRunDone the first-run form was saved and the content update
	 * checked before, so only the photo reminder pops up (it is answered: cancelled).
	 */
	public static MainActivity start(boolean firstRunDone) throws Exception {
		BackendServer.start();
		Context ctx = context();
		if (firstRunDone) {
			// Marks the first run done and the update check as just made, so neither the form nor
			// an update runs.
			Preferences.setFirstRun(ctx);
			Preferences.setLastUpdateCheckNow(ctx);
		}
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		// Found through the manifest, as Android does. The cast below requires the launcher to be
		// a MainActivity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		MainActivity main = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		idle();
		if (firstRunDone) {
			// In this state the photo reminder pops up on every start. It is cancelled and its
			// result is handed back.
			Activity lembrete = open(main, LembreteFotoPopMenuActivity.class);
			click(lembrete, R.id.btn_cancela_lembrete_da_foto);
			result(main, lembrete);
		}
		return main;
	}

	/** Runs what is posted on the main thread. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main thread until the condition holds (background tasks, the backend), 10 s at most. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		// Wall-clock deadline of 10 s. The 20 ms sleeps let background threads move on between
		// checks.
		long end = System.currentTimeMillis() + 10000;
		idle();
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	public static void click(Activity activity, int id) {
		// performClick returns false when there is no click listener, so tapping a view that does
		// nothing fails here.
		assertTrue(activity.findViewById(id).performClick());
		idle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Only the latest opened intent is kept. result() must come before the next open().
	 */
	private static Intent lastOpened;

	/** Takes the next activity the app started, checks its class and creates it as Android would. */
	public static <T extends Activity> T open(Activity from, Class<T> type) {
		lastOpened = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), lastOpened.getComponent().getClassName());
		T opened = Robolectric.buildActivity(type, lastOpened).setup().get();
		idle();
		return opened;
	}

	/** Hands the result of the last opened activity, once it finished, back to the one that started it. */
	public static void result(Activity from, Activity opened) {
		assertTrue(opened.isFinishing());
		// The request passed back is the intent from the latest open().
		shadowOf(from).receiveResult(lastOpened, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
		idle();
	}

	/** Taps the screen's delete button and answers the confirmation (ConfirmaDeleteActivity) with yes or no. */
	public static void confirmDelete(MainActivity main, int deleteButton, int question, int answer) {
		click(main, deleteButton);
		ConfirmaDeleteActivity confirma = open(main, ConfirmaDeleteActivity.class);
		assertEquals(main.getString(question), text(confirma, R.id.tvDeleteTexto));
		click(confirma, answer);
		result(main, confirma);
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The text of a view in a list's row. */
	public static String row(ListView list, int position, int id) {
		// A null convertView builds a fresh row from the adapter, not the row on screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	public static void tapRow(ListView list, int position) {
		// No view and id 0: the list's listener must rely only on the position.
		list.performItemClick(null, position, 0);
		idle();
	}

	/** An image on a server of this machine that answers once released (or after 5 s). */
	public static final class ImagemLenta {
		/**
		 * Released by partilha. respondeu is volatile because it is set on a server thread and
		 * read on the test thread.
		 */
		private final CountDownLatch solta = new CountDownLatch(1);
		private volatile boolean respondeu;
	}

	/** Points the imagem column of every row of the table at an ImagemLenta. */
	public static ImagemLenta imagemLenta(String tabela) throws IOException {
		ImagemLenta imagem = new ImagemLenta();
		// Port 0 takes a free port, on loopback only.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// A cached pool, so a held request does not block other requests.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", ex -> {
			try {
				// Waits at most 5 s. Interruption is ignored and the image is sent anyway.
				imagem.solta.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			// The path is relative to the working directory.
			byte[] png = Files.readAllBytes(Paths.get("stubs", "backend", "data", "imagens", "mes1.png"));
			imagem.respondeu = true;
			ex.sendResponseHeaders(200, png.length);
			ex.getResponseBody().write(png);
			ex.close();
		});
		server.start();
		MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context());
		helper.getWritableDatabase().execSQL("UPDATE " + tabela + " SET imagem = ?",
				new Object[] {"http://localhost:" + server.getAddress().getPort() + "/imagem.png"});
		helper.close();
		return imagem;
	}

	/**
	 * Taps the screen's share button while its image is held: the tap does not wait for it, and the share screen
	 * opens once the image is stored.
	 */
	public static InfoProdutosPopMenuShareActivity partilha(MainActivity main, ImagemLenta imagem) throws Exception {
		click(main, R.id.btn_share);
		// Before release nothing has been answered and no screen started, so the click returned
		// without waiting.
		assertFalse(imagem.respondeu);
		assertNull(shadowOf(main).peekNextStartedActivity());
		imagem.solta.countDown();
		// The share screen starts only after the background download and store finish.
		until(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "TempImgFiles/img_bebe_share.png").exists());
		return open(main, InfoProdutosPopMenuShareActivity.class);
	}
}
