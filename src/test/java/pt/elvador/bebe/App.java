package pt.elvador.bebe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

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
			Preferences.setFirstRun(ctx);
			Preferences.setLastUpdateCheckNow(ctx);
		}
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		MainActivity main = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		idle();
		if (firstRunDone) {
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
		long end = System.currentTimeMillis() + 10000;
		idle();
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	public static void click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
		idle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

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
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	public static void tapRow(ListView list, int position) {
		list.performItemClick(null, position, 0);
		idle();
	}
}
