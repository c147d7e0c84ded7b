/*
 * Covers the first-run form that MainActivity starts when started with false. The first test walks
 * the form's validation, from a missing birth date through future and over-two-year dates to the
 * list of missing fields and the nine-digit phone, then saves and checks Preferences and the
 * server registration. It then hands the form's result back to MainActivity and checks that the
 * next start opens no form. The second test checks that a stored birth date is shown in the form.
 * escolheData is shared with DefinicoesTest.
 */
package pt.elvador.bebe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.DateFormat;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The first-run form (InfoInicialPopMenuActivity): its rules, the registration POST and the flag. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

	@Test
	public void formRefusesBadDatesListsWhatIsMissingAndSavesTheRegistration() throws Exception {
		MainActivity main = App.start(false);
		// Two other popups are opened before the form, in the same order in both tests of this
		// file.
		App.open(main, LembreteFotoPopMenuActivity.class);
		App.open(main, LembreteUpdateDBActivity.class);
		InfoInicialPopMenuActivity form = App.open(main, InfoInicialPopMenuActivity.class);

		App.click(form, R.id.btnGuardarDadosIniciais);
		// Saving with no birth date is refused with this toast.
		assertEquals("Falta definir data de nascimento do Bebé", App.toast());

		// a valid birth date opens the gender picker
		Calendar nascimento = Calendar.getInstance();
		nascimento.add(Calendar.MONTH, -2);
		// Day 1 of two months back is a valid date, and choosing it leads to the gender picker
		// below.
		escolheData(form, R.id.btnDataNascimento, nascimento.get(Calendar.YEAR), nascimento.get(Calendar.MONTH), 1);
		String data = App.text(form, R.id.tvDataNascimento);
		InfoInicialPopMenuGenderPickerActivity genero = App.open(form, InfoInicialPopMenuGenderPickerActivity.class);
		App.click(genero, R.id.btnFeminino);
		App.result(form, genero);
		assertEquals("Feminino", App.text(form, R.id.tvSexoBebe));

		// then a date in the future or over two years back is refused and the first one stays
		Calendar hoje = Calendar.getInstance();
		// Tomorrow's day number can exceed the month's length; escolheData rolls it over, so day
		// 32 of a 31-day month becomes the 1st of the next.
		escolheData(form, R.id.btnDataNascimento, hoje.get(Calendar.YEAR), hoje.get(Calendar.MONTH), hoje.get(Calendar.DAY_OF_MONTH) + 1);
		assertEquals("Data inválida", App.toast());
		escolheData(form, R.id.btnDataNascimento, hoje.get(Calendar.YEAR) - 3, hoje.get(Calendar.MONTH), 1);
		assertEquals("Data inválida. Criança com mais de 2 anos", App.toast());
		// After both refusals the first accepted date is still shown.
		assertEquals(data, App.text(form, R.id.tvDataNascimento));

		App.click(form, R.id.btnGuardarDadosIniciais);
		// One toast lists every missing field, each on its own line.
		assertEquals("Falta indicar:\n o nome da criança\n o nome da mãe\n a data de nascimento da mãe"
				+ "\n o email da mãe\n o número de telemóvel(9 dígitos)", App.toast());

		App.click(form, R.id.llnome_bebe);
		App.type(form, R.id.etNomeBebe, "Maria");
		App.type(form, R.id.etNomeMae, "Ana");
		escolheData(form, R.id.btnDataNascimentoMae, 1990, Calendar.MAY, 10);
		App.type(form, R.id.etEmailMae, "ana@exemplo.pt");
		App.type(form, R.id.etNomePai, "Rui");
		// Eight digits leave only the phone line in the list; the father's name never appears in
		// it.
		App.type(form, R.id.etTelemovel, "91234567");
		App.click(form, R.id.btnGuardarDadosIniciais);
		assertEquals("Falta indicar:\n o número de telemóvel(9 dígitos)", App.toast());

		App.type(form, R.id.etTelemovel, "912345678");
		App.click(form, R.id.btnGuardarDadosIniciais);
		assertEquals("Ana", Preferences.getNomeMae(App.context()));
		Calendar guardada = Calendar.getInstance();
		// The birth date is stored in seconds, so it is multiplied by 1000 to get milliseconds.
		guardada.setTimeInMillis(Preferences.getDataNascimento(App.context()) * 1000L);
		assertEquals(data, DateFormat.format("dd.MM.yyyy", guardada).toString());
		App.until(() -> BackendServer.getRegisto(Preferences.getId(App.context())) != null);
		JSONObject registo = new JSONObject(BackendServer.getRegisto(Preferences.getId(App.context())));
		assertEquals("Maria", registo.getString("nomebebe"));
		assertEquals("Feminino", registo.getString("sexobebe"));
		assertEquals("912345678", registo.getString("telemovel"));

		// saved: result 1, MainActivity clears the first-run flag and the next start has no form
		assertTrue(form.isFinishing());
		// Result code 1 is the form's answer after a successful save.
		assertEquals(1, shadowOf(form).getResultCode());
		// (App.result would hand back the gender picker, the last one opened)
		shadowOf(main).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		App.idle();
		assertFalse(Preferences.getFirstRun(App.context()));
		MainActivity outra = App.start(false);
		// Drains every intent the second start queued; none may target the form class.
		for (Intent i = shadowOf(outra).getNextStartedActivity(); i != null; i = shadowOf(outra).getNextStartedActivity())
			assertFalse(i.getComponent().getClassName().equals(InfoInicialPopMenuActivity.class.getName()));
	}

	@Test
	public void formShowsTheBirthDateAlreadyStored() throws Exception {
		Calendar nascimento = Calendar.getInstance();
		nascimento.add(Calendar.MONTH, -1);
		Preferences.setDataNascimento(App.context(), nascimento.getTimeInMillis() / 1000);
		MainActivity main = App.start(false);
		App.open(main, LembreteFotoPopMenuActivity.class);
		App.open(main, LembreteUpdateDBActivity.class);
		InfoInicialPopMenuActivity form = App.open(main, InfoInicialPopMenuActivity.class);
		assertEquals(DateFormat.format("dd.MM.yyyy", nascimento).toString(), App.text(form, R.id.tvDataNascimento));
	}

	/** Taps the date row and picks the date in its DatePickerDialog. */
	static void escolheData(android.app.Activity activity, int botao, int ano, int mes, int dia) {
		App.click(activity, botao);
		// The date row opens a DatePickerDialog, taken here as the latest dialog shown.
		DatePickerDialog dpd = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		// clear() drops the time of day and all other fields, so only year, month and day matter.
		c.clear();
		c.set(ano, mes, 1);
		// Adding days to the 1st rolls an out-of-range day over: month index 0 with day 32 gives
		// month index 1, day 1.
		c.add(Calendar.DAY_OF_MONTH, dia - 1);
		dpd.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// Pressing the positive button hands the picked date to the screen; App.idle lets its
		// handling run.
		dpd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle();
	}
}
