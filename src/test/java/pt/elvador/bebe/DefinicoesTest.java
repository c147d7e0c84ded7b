/*
 * Tests the settings screen against the test BackendServer. The first test seeds Preferences and a
 * server registration as the first-run form would, changes values through rows, pickers and a date
 * dialog, saves, waits until the server's registration shows the new values and checks they
 * reappear on reopening. The second saves with an id the server has no registration for and checks
 * the PUT goes to that id and the id is kept. The third picks bottle-only feeding and checks that
 * the feeding add form then shows only the quantity.
 */
package pt.elvador.bebe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import pt.elvador.bebe.utils.Form;

/** Definições: the stored data, its edits, the pickers and the registration PUT. */
@RunWith(RobolectricTestRunner.class)
public class DefinicoesTest {

	@Test
	public void editsAreKeptAndSavePutsThemToTheRegistration() throws Exception {
		MainActivity main = App.start(true);
		// Runs after App.start and returns the id the server gave the seeded registration, used
		// later to read it back.
		String id = registoInicial();

		App.click(main, R.id.btn_definicoes);
		assertEquals("Ana", texto(main, R.id.etNomeMae));
		assertEquals("10.05.1990", App.text(main, R.id.tvDataNascimentoMae));
		assertEquals("912345678", texto(main, R.id.etTelemovel));
		// The baby's name is shown as the hint of its field, not as its text.
		assertEquals("Maria", ((EditText) main.findViewById(R.id.etNomeBebe)).getHint().toString());
		assertEquals("Feminino", App.text(main, R.id.tvSexoBebe));
		assertEquals("Peito e Biberão", App.text(main, R.id.tvTipoAlimentacao));

		// gender picker: Masculino
		App.click(main, R.id.btnSexoBebe);
		DefinicoesPopMenuGenderPickerActivity genero = App.open(main, DefinicoesPopMenuGenderPickerActivity.class);
		App.click(genero, R.id.btnMasculino);
		// App.result passes the gender picker's choice back to main, which then shows Masculino.
		App.result(main, genero);
		assertEquals("Masculino", App.text(main, R.id.tvSexoBebe));

		// the baby's date is refused over two years back; the father's date is picked
		Calendar hoje = Calendar.getInstance();
		FirstRunTest.escolheData(main, R.id.btnDataNascimento, hoje.get(Calendar.YEAR) - 3, hoje.get(Calendar.MONTH), 1);
		assertEquals("Data inválida. Criança com mais de 2 anos", App.toast());
		// This date reappears in the saved registration as 02.03.1988, day first.
		FirstRunTest.escolheData(main, R.id.btnDataNascimentoPai, 1988, Calendar.MARCH, 2);

		// Each edit taps the row, sets the field and moves focus away; the baby's name is never
		// edited, so the registration keeps it.
		edita(main, R.id.btnNomeMae, R.id.etNomeMae, "Joana");
		edita(main, R.id.btnTelemovel, R.id.etTelemovel, "965432100");
		edita(main, R.id.btnNomePai, R.id.etNomePai, "Rui");
		((CheckBox) main.findViewById(R.id.definicoes_avisos_checkbox)).performClick();

		App.click(main, R.id.btn_guardar);
		// The save's PUT completes asynchronously, so the test waits until the server's
		// registration holds the new mother's name before reading the other fields.
		App.until(() -> BackendServer.getRegisto(id).contains("Joana"));
		JSONObject registo = new JSONObject(BackendServer.getRegisto(id));
		assertEquals("Masculino", registo.getString("sexobebe"));
		assertEquals("Maria", registo.getString("nomebebe"));
		assertEquals("965432100", registo.getString("telemovel"));
		assertEquals("02.03.1988", registo.getString("datanascpai"));
		// Saving changes the registration on the server but leaves the stored id as it was.
		assertEquals(id, Preferences.getId(App.context()));

		// back in Definições the edits are shown
		App.click(main, R.id.btn_definicoes);
		assertEquals("Joana", texto(main, R.id.etNomeMae));
		assertEquals("965432100", texto(main, R.id.etTelemovel));
		assertEquals("Rui", texto(main, R.id.etNomePai));
		assertEquals("02.03.1988", App.text(main, R.id.tvDataNascimentoPai));
		assertEquals("Masculino", App.text(main, R.id.tvSexoBebe));
		// The reminders box ticked before saving comes back ticked.
		assertTrue(((CheckBox) main.findViewById(R.id.definicoes_avisos_checkbox)).isChecked());
	}

	@Test
	public void aSaveTheServerDoesNotKnowKeepsTheRegistrationId() throws Exception {
		MainActivity main = App.start(true);
		// The id is written straight to Preferences, so the server has no registration under it.
		Preferences.setID(App.context(), "77");
		App.click(main, R.id.btn_definicoes);
		App.click(main, R.id.btn_guardar);
		// the PUT (an AsyncTask) has had its answer once a task queued after it has run
		AtomicBoolean depois = new AtomicBoolean();
		// SERIAL_EXECUTOR runs tasks one at a time in submission order, so this marker only runs
		// after the PUT task queued before it has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> depois.set(true));
		App.until(depois::get);
		// The last request the server recorded is the PUT to the registration path ending in the
		// stored id.
		assertEquals("http://ws.bebe-backend.example/bobebe/api/registos/77",
				BackendServer.getPedidos().get(BackendServer.getPedidos().size() - 1));
		assertEquals("77", Preferences.getId(App.context()));
	}

	@Test
	public void bottleOnlyFeedingLeavesOnlyTheBottleQuantityToAdd() throws Exception {
		MainActivity main = App.start(true);
		App.click(main, R.id.btn_definicoes);
		App.click(main, R.id.btnTipoAlimentacao);
		DefinicoesPopMenuAleitamentoPickerActivity picker = App.open(main, DefinicoesPopMenuAleitamentoPickerActivity.class);
		// Choosing bottle only is shown as "Apenas Biberão" once the picker's result is back in
		// main.
		App.click(picker, R.id.btnBiberao);
		App.result(main, picker);
		assertEquals("Apenas Biberão", App.text(main, R.id.tvTipoAlimentacao));

		App.click(main, R.id.btn_home);
		App.click(main, R.id.btn_ir_para_aleitamento);
		App.click(main, R.id.btnAdicionarRegisto);
		// With bottle-only feeding the three breast sections are GONE and only the quantity
		// section is VISIBLE.
		assertEquals(View.GONE, main.findViewById(R.id.layoutPeito).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layoutPeitoEsq).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layoutPeitoDir).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.layoutQuantidade).getVisibility());
	}

	/** What the first-run form leaves: the stored data and its registration on the server (sent by Form). */
	private static String registoInicial() throws Exception {
		// Writes the stored data first, then POSTs a Form with the two names and waits until the
		// server holds a registration under the id that Preferences now returns.
		Context ctx = App.context();
		Preferences.setNomeBebe(ctx, "Maria");
		Preferences.setSexoBebe(ctx, Preferences.SEXO_BEBE_FEMININO);
		Preferences.setNomeMae(ctx, "Ana");
		Preferences.setDataNascimentoMae(ctx, "10.05.1990");
		Preferences.setTelemovel(ctx, "912345678");
		Form form = new Form(ctx);
		form.setNomebebe("Maria");
		form.setNomemae("Ana");
		form.sendForm(form, "post");
		App.until(() -> BackendServer.getRegisto(Preferences.getId(ctx)) != null);
		return Preferences.getId(ctx);
	}

	/** Taps a row, types in its field and moves on (the field loses focus). */
	private static void edita(MainActivity main, int linha, int campo, String texto) {
		App.click(main, linha);
		EditText et = (EditText) main.findViewById(campo);
		et.setText(texto);
		// Moving focus off the field is the step the screen reacts to; App.idle then lets queued
		// work run before the next step.
		et.clearFocus();
		App.idle();
	}

	private static String texto(MainActivity main, int id) {
		return ((EditText) main.findViewById(id)).getText().toString();
	}
}
