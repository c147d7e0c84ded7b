/*
 * Drives the appointments screen of a Robolectric-started MainActivity through the App helpers,
 * which tap views, type text and read views back, and checks what the screens and the started
 * intents show. The first test follows one appointment from the form through the calendar intent,
 * its list row, the detail screen, the share popup, an edit and a delete. The second test checks
 * that the place is required and that the type radios filter four saved entries. The private
 * helpers only wrap repeated steps: adding an entry, picking date and time, answering the delete
 * confirmation and reaching list rows by position.
 */
package pt.elvador.bebe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Consultas: appointments with type, date and time, calendar option, type filters, detail, edit, delete, share. */
@RunWith(RobolectricTestRunner.class)
public class ConsultasTest {

	@Test
	public void appointmentIsAddedToTheCalendarListedShownEditedSharedAndDeleted() throws Exception {
		MainActivity main = App.start(true);
		App.click(main, R.id.btn_ir_para_consultas);
		assertEquals("Consultas", App.text(main, R.id.titulo_do_ecra));
		App.click(main, R.id.adicionar_evento_consultas);
		App.click(main, R.id.radio_escolher_vacinas);
		App.type(main, R.id.etConsultaLocal, "Centro de Saúde");
		App.type(main, R.id.etConsultaDuvidas, "Febre depois?");
		// The month argument is a zero-based Calendar constant, so MARCH is shown as 03 in the
		// date text.
		dataHora(main, 2027, Calendar.MARCH, 15, 9, 30);
		// Date and time come from two separate views joined with a space, and the hour is shown
		// without a leading zero: 9:30, not 09:30.
		assertEquals("15.03.2027 9:30", App.text(main, R.id.tvData) + " " + App.text(main, R.id.tvHora));
		main.findViewById(R.id.avisos_checkbox).performClick(); // a check box has no click listener
		App.click(main, R.id.btn_guardar);

		// the calendar gets an event for it
		Intent evento = shadowOf(main).getNextStartedActivity();
		// With the reminders box ticked, saving starts this calendar edit intent; the second test
		// saves without ticking it and expects no started activity at all.
		assertEquals(Intent.ACTION_EDIT, evento.getAction());
		assertEquals("vnd.android.cursor.item/event", evento.getType());
		// The begin time is compared within 60000 ms, so any seconds or milliseconds left in the
		// picked time cannot fail it: 15 March 2027 9:30 local time, give or take a minute.
		assertEquals(new GregorianCalendar(2027, Calendar.MARCH, 15, 9, 30).getTimeInMillis(), evento.getLongExtra("beginTime", 0), 60000);
		assertEquals("VACINA", evento.getStringExtra("title"));
		assertEquals("Centro de Saúde", evento.getStringExtra("eventLocation"));

		// The row title joins the type and the place with " - ", and the row text repeats the date
		// and time.
		assertEquals("VACINA - Centro de Saúde", linha(main, 0, R.id.tvRowTitulo));
		assertEquals("15.03.2027 9:30", linha(main, 0, R.id.tvRowTexto));
		// Tapping row 0 replaces the list with the detail screen, whose title is the appointment's
		// type.
		abre(main, 0);
		assertEquals("VACINA", App.text(main, R.id.titulo_do_ecra));
		assertEquals("15.03.2027 9:30", App.text(main, R.id.tvData) + " " + App.text(main, R.id.tvHora));
		assertEquals("Centro de Saúde", App.text(main, R.id.tvConsultaLocal));
		assertEquals("Febre depois?", App.text(main, R.id.tvDuvidasConsulta));

		// share by SMS and e-mail
		String texto = "CONSULTA\n\nDATA: 15.03.2027\nHORA: 9:30\nLOCAL: Centro de Saúde\n\nDÚVIDAS: Febre depois?";
		// Both the SMS and the e-mail carry the same body: a header, a blank line, date, time and
		// place, another blank line, then the questions.
		App.click(main, R.id.btn_share);
		// The share buttons live in a separate popup activity, so the SMS and e-mail intents are
		// read from that popup's shadow rather than from main.
		ConsultasPopMenuShareActivity share = App.open(main, ConsultasPopMenuShareActivity.class);
		App.click(share, R.id.btn_partilha_sms);
		// The SMS text is read from the "sms_body" extra, while the e-mail below uses EXTRA_TEXT.
		assertEquals(texto, shadowOf(share).getNextStartedActivity().getStringExtra("sms_body"));
		App.click(share, R.id.btn_partilha_email);
		assertEquals(texto, shadowOf(share).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

		// edit: the form comes filled; saving changes it and goes back to the list
		App.click(main, R.id.btnEditarConsulta);
		// The edit form comes prefilled from the stored appointment; changing the type radio and
		// the place then saving updates that entry.
		assertEquals("Centro de Saúde", App.text(main, R.id.etConsultaLocal));
		App.click(main, R.id.radio_escolher_consultas);
		App.type(main, R.id.etConsultaLocal, "Hospital");
		App.click(main, R.id.btn_guardar);
		// A count of 1 shows the edit replaced the entry instead of adding a second one.
		assertEquals(1, lista(main).getCount());
		assertEquals("CONSULTA - Hospital", linha(main, 0, R.id.tvRowTitulo));

		// delete: "no" keeps it, "yes" removes it
		abre(main, 0);
		// Answering no leaves the detail screen showing the edited place; answering yes then
		// empties the list.
		confirmaApagar(main, R.id.btnNo);
		assertEquals("Hospital", App.text(main, R.id.tvConsultaLocal));
		confirmaApagar(main, R.id.btnYes);
		assertEquals(0, lista(main).getCount());
	}

	@Test
	public void thePlaceIsRequiredAndTheListFiltersByType() throws Exception {
		MainActivity main = App.start(true);
		App.click(main, R.id.btn_ir_para_consultas);
		App.click(main, R.id.adicionar_evento_consultas);
		// Saving with an empty place shows the toast and stays on the add screen, as the unchanged
		// title proves.
		App.click(main, R.id.btn_guardar);
		assertEquals("O local de consulta deve ser preenchido ", App.toast());
		assertEquals(main.getString(R.string.top_bar_consultas_add), App.text(main, R.id.titulo_do_ecra));
		App.type(main, R.id.etConsultaLocal, "Laboratório");
		App.click(main, R.id.btn_guardar);
		// This entry is saved without choosing a type, and the analyses filter later lists it as
		// ANÁLISES; the box was never ticked, so no calendar intent is started.
		assertNull(shadowOf(main).getNextStartedActivity());
		adiciona(main, R.id.radio_escolher_consultas, "Pediatra");
		adiciona(main, R.id.radio_escolher_consultas, "Hospital");
		adiciona(main, R.id.radio_escolher_vacinas, "Centro de Saúde");

		// Four entries in all: one analysis, two consultations and one vaccine, so the filters
		// below give 2 for consultations, 1 for vaccines and 4 for everything.
		assertEquals(4, lista(main).getCount());
		App.click(main, R.id.radio_escolher_analises);
		assertEquals("ANÁLISES - Laboratório", linha(main, 0, R.id.tvRowTitulo));
		App.click(main, R.id.radio_escolher_consultas);
		assertEquals(2, lista(main).getCount());
		// In the filtered list the later-added Hospital entry is second, after Pediatra.
		assertEquals("CONSULTA - Hospital", linha(main, 1, R.id.tvRowTitulo));
		App.click(main, R.id.radio_escolher_vacinas);
		assertEquals(1, lista(main).getCount());
		App.click(main, R.id.radio_escolher_tudo);
		assertEquals(4, lista(main).getCount());
	}

	/**
	 * Opens a fresh add form from the list, picks the type radio, types the place and saves
	 * without touching the date or the reminders box.
	 */
	private static void adiciona(MainActivity main, int tipo, String local) {
		App.click(main, R.id.adicionar_evento_consultas);
		App.click(main, tipo);
		App.type(main, R.id.etConsultaLocal, local);
		App.click(main, R.id.btn_guardar);
	}

	/** The date/time button → DateTimePickerActivity → OK. */
	private static void dataHora(MainActivity main, int ano, int mes, int dia, int hora, int minuto) {
		App.click(main, R.id.btnDataHora);
		DateTimePickerActivity picker = App.open(main, DateTimePickerActivity.class);
		((DatePicker) picker.findViewById(R.id.datePicker1)).updateDate(ano, mes, dia);
		TimePicker tp = (TimePicker) picker.findViewById(R.id.timePicker1);
		tp.setCurrentHour(hora);
		tp.setCurrentMinute(minuto);
		App.click(picker, R.id.buttonOK);
		// App.result passes the picker's result back to main; only then do the form's date and
		// time views show the picked values.
		App.result(main, picker);
	}

	private static void confirmaApagar(MainActivity main, int botao) {
		// Taps the delete button, expects the appointment confirmation text and presses the given
		// button.
		App.confirmDelete(main, R.id.btnEliminarConsulta, R.string.confirma_delete_consulta, botao);
	}


	/**
	 * linha and abre both go through this list, so they need the appointments list on screen.
	 */
	private static ListView lista(MainActivity main) {
		return (ListView) main.findViewById(R.id.listView_das_consultas);
	}

	private static String linha(MainActivity main, int posicao, int id) {
		return App.row(lista(main), posicao, id);
	}

	private static void abre(MainActivity main, int posicao) {
		App.tapRow(lista(main), posicao);
	}
}
