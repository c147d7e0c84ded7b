/*
 * Settings screen where the user edits the baby's and parents' details and pushes them to a
 * server. `onActivityCreated` first stores the hosting `MainActivity`, then sets up the top bar,
 * then `manageView` loads saved preferences into the widgets and wires their listeners. Text
 * fields write back to `Preferences` when they lose focus, while date pickers and picker
 * activities update both the stored value and the shown text. The save button gathers the current
 * widget text and hands it to `enviaPut`, which sends it only when a listed network type is
 * connected.
 */
package pt.elvador.bebe.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.GregorianCalendar;

import pt.elvador.bebe.DefinicoesPopMenuAleitamentoPickerActivity;
import pt.elvador.bebe.DefinicoesPopMenuGenderPickerActivity;
import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.Preferences;
import pt.elvador.bebe.R;
import pt.elvador.bebe.StaticStuff;
import pt.elvador.bebe.model.RegistoAleitamento;
import pt.elvador.bebe.utils.Form;

/**
 * Fragment shown inside `MainActivity`; it reads every widget through the activity rather than its
 * own view, so it only works once attached there.
 */
public class DefinicoesFragment extends Fragment {

	/**
	 * Set in `onActivityCreated`; `onResume`, `changeTopBar`, `manageView` and every listener rely
	 * on it being non-null.
	 */
	MainActivity parentActivity;
	private View main;

	/**
	 * Cached copies of stored preferences, refreshed in `manageView` and after picker results;
	 * `sexoBebe` and `tipoAlimentacao` are used as array indexes into label tables.
	 */
	private int sexoBebe = 0;
	/**
	 * Last committed baby name; the save handler falls back to it when the name field is empty,
	 * and it is shown as the field's hint.
	 */
	private String nomeBebe = "";
	private int tipoAlimentacao = 0;
	/**
	 * Birth date as stored, in seconds; it is multiplied by 1000 before display.
	 */
	private long dataNascimento;

	/**
	 * Kept as fields because the save handler reads their text after `manageView` returns.
	 */
	private TextView tvDataNascimento;
	private TextView tvSexoBebe;
	private EditText etNomeBebe;
	
	/**
	 * Row views whose clicks move focus into the matching input field.
	 */
	private View btnNomeMae;
	private View btnNomePai;
	private View btnTelemovel;
	private View btnEmailPai;
	private View btnEmailMae;
	private View btnDataMae;
	private View btnDataPai;
	private View btnGuardar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in `main` so `changeTopBar` can find the title and back button inside this
		// fragment's own layout.
		View v = inflater.inflate(R.layout.fragment_definicoes, null);

		main = v;

		return v;
	}
	
	/**
	 * Tells the activity this screen is current each time it resumes; `parentActivity` is already
	 * set, since `onActivityCreated` precedes `onResume`.
	 */
	@Override
	public void onResume() {
		super.onResume();
		parentActivity.goDefinicoes();
	}
	
	/**
	 * Order matters: `parentActivity` must be assigned before `changeTopBar` and `manageView`,
	 * both of which dereference it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		parentActivity = (MainActivity)getActivity();
		changeTopBar();
		manageView();
	}

	/**
	 * Loads stored values into the widgets and attaches all listeners; each call re-reads
	 * `Preferences` and replaces the previous listeners.
	 */
	public void manageView() {

		// Snapshot of stored values taken before any widget is filled, so later UI code uses these
		// cached copies.
		sexoBebe = Preferences.getSexoBebe(parentActivity);
		nomeBebe = Preferences.getNomeBebe(parentActivity);
		tipoAlimentacao = Preferences.getTipoAlimentacao(parentActivity);
		dataNascimento = Preferences.getDataNascimento(parentActivity);
		
		Toast.makeText(getActivity().getApplicationContext(),"Data Nasc:"+ dataNascimento, Toast.LENGTH_SHORT);
		
		// Looked up through the activity, so these ids must exist in the currently attached layout
		// or the `setOnClickListener` calls below fail.
		btnNomeMae = parentActivity.findViewById(R.id.btnNomeMae);
		btnNomePai= parentActivity.findViewById(R.id.btnNomePai);
		btnTelemovel = parentActivity.findViewById(R.id.btnTelemovel);
		btnDataMae = parentActivity.findViewById(R.id.btnDataNascimentoMae);
		btnDataPai = parentActivity.findViewById(R.id.btnDataNascimentoPai);
		btnGuardar = parentActivity.findViewById(R.id.btn_guardar);
		btnEmailMae = parentActivity.findViewById(R.id.tvEmailMae);
		btnEmailPai = parentActivity.findViewById(R.id.tvEmailPai);
		
		// Declared final because the anonymous listeners below capture them.
		final EditText etNomeMae = (EditText) parentActivity.findViewById(R.id.etNomeMae);
		etNomeMae.setText(Preferences.getNomeMae(parentActivity));
		etNomeMae.setTypeface(parentActivity.gothamBook);
		
		final TextView dataMae = (TextView) parentActivity.findViewById(R.id.tvDataNascimentoMae);
		dataMae.setText(Preferences.getDataNascimentoMae(parentActivity));
		dataMae.setTypeface(parentActivity.gothamBook);
		
		final EditText etNomePai = (EditText) parentActivity.findViewById(R.id.etNomePai);
		etNomePai.setText(Preferences.getNomePai(parentActivity));
		etNomePai.setTypeface(parentActivity.gothamBook);
		
		final TextView dataPai = (TextView) parentActivity.findViewById(R.id.tvDataNascimentoPai);
		dataPai.setText(Preferences.getDataNascimentoPai(parentActivity));
		dataPai.setTypeface(parentActivity.gothamBook);
		
		final EditText etTelemovel = (EditText) parentActivity.findViewById(R.id.etTelemovel);
		etTelemovel.setText(Preferences.getTelemovel(parentActivity));
		etTelemovel.setTypeface(parentActivity.gothamBook);
		
		final EditText etEmailMae = (EditText) parentActivity.findViewById(R.id.etEmailMae);
		etEmailMae.setText(Preferences.getEmailMae(parentActivity));
		etEmailMae.setTypeface(parentActivity.gothamBook);
		
		final EditText etEmailPai = (EditText) parentActivity.findViewById(R.id.etEmailPai);
		etEmailPai.setText(Preferences.getEmailPai(parentActivity));
		etEmailPai.setTypeface(parentActivity.gothamBook);
		
		// The root view's click handler is what dismisses the keyboard when tapping outside the
		// fields.
		View vistaFundo = parentActivity.findViewById(R.id.definicoesroot);
		// Clicking the background hides the keyboard.
		vistaFundo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hideKeyboard(v);
			}
		});
		
		// Each "row" click focuses its field, selects its text so typing replaces it, asks for the
		// soft keyboard, then passes the field to the activity's `terminarEdit`.
		btnEmailPai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				etEmailPai.requestFocus();
				etEmailPai.selectAll();
				InputMethodManager imm = (InputMethodManager) parentActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etEmailPai, InputMethodManager.SHOW_IMPLICIT);
				parentActivity.terminarEdit(etEmailPai);
			}});
		
		btnEmailMae.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				etEmailMae.requestFocus();
				etEmailMae.selectAll();
				InputMethodManager imm = (InputMethodManager) parentActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etEmailMae, InputMethodManager.SHOW_IMPLICIT);
				parentActivity.terminarEdit(etEmailMae);
			}});
		
		// Save: stores the parents' dates locally, sends every field to the server, then leaves
		// the screen.
		btnGuardar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Parent dates are only persisted here, not when picked, so leaving via the back
				// button keeps the old stored values.
				Preferences.setDataNascimentoMae(parentActivity, dataMae.getText().toString());
				Preferences.setDataNascimentoPai(parentActivity, dataPai.getText().toString());
				
			
				// sem nome escrito vale o nome guardado (mostrado como hint)
				String nome = etNomeBebe.getText().length() > 0 ? etNomeBebe.getText().toString() : nomeBebe;
				// Values are taken from the visible text, so the birth date and gender go out in
				// their displayed form (`dd.MM.yyyy` and the label string) rather than the stored
				// numbers.
				enviaPut(tvDataNascimento.getText().toString(),tvSexoBebe.getText().toString(), nome, etNomeMae.getText().toString(), dataMae.getText().toString(), etNomePai.getText().toString(), dataPai.getText().toString(),etTelemovel.getText().toString(),etEmailPai.getText().toString(),etEmailMae.getText().toString());
				
				// Runs whatever `enviaPut` returned, so the screen closes even when nothing was
				// sent.
				parentActivity.popFragment();
				
			}
			
		});
		
		btnNomeMae.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				etNomeMae.requestFocus();
				etNomeMae.selectAll();
				InputMethodManager imm = (InputMethodManager) parentActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etNomeMae, InputMethodManager.SHOW_IMPLICIT);
				parentActivity.terminarEdit(etNomeMae);
			}
			
		});
		
		btnNomePai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				etNomePai.requestFocus();
				etNomePai.selectAll();
				InputMethodManager imm = (InputMethodManager) parentActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etNomePai, InputMethodManager.SHOW_IMPLICIT);
				parentActivity.terminarEdit(etNomePai);
			}
			
		});
		
		btnTelemovel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				etTelemovel.requestFocus();
				etTelemovel.selectAll();
				InputMethodManager imm = (InputMethodManager) parentActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etTelemovel, InputMethodManager.SHOW_IMPLICIT);
				parentActivity.terminarEdit(etTelemovel);
			}
			
		});
		
		// Mother's birth date: picked dates in the future are rejected with a toast; accepted
		// dates are shown as `dd.MM.yyyy` in the text view and saved only by the save button.
		btnDataMae.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Calendar c = Calendar.getInstance();

				int month = c.get(Calendar.MONTH);
				int year = c.get(Calendar.YEAR);

				// The dialog opens on day 1 of the current month and year.
				DatePickerDialog dpd = new DatePickerDialog(parentActivity, new DatePickerDialog.OnDateSetListener()
				{
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
					{
						// The three-argument constructor yields local midnight of that day, so
						// picking today gives a time before "now" and passes the check.
						GregorianCalendar datePicked = new GregorianCalendar(year, monthOfYear, dayOfMonth);
						long pickedDate = datePicked.getTimeInMillis();

						GregorianCalendar curDate = new GregorianCalendar();
						long hoje = curDate.getTimeInMillis();

						
						// Equal or earlier than the current instant is accepted; any later day is
						// refused.
						if (pickedDate <= hoje)
						{
							// Calcular Idade em Dias
							
							Calendar calendar = Calendar.getInstance();
							
							calendar.setTimeInMillis(datePicked.getTimeInMillis());
							
							String date = DateFormat.format("dd.MM.yyyy", calendar).toString();
							
							TextView tvDataNascimentoMae = (TextView) parentActivity.findViewById(R.id.tvDataNascimentoMae);
							tvDataNascimentoMae.setText(date);
							
							StaticStuff.calcIdadeDias(datePicked.getTimeInMillis(), parentActivity);
						}
						else
							Toast.makeText(parentActivity, "Data inválida", Toast.LENGTH_SHORT).show();
					}
				}, year, month, 1);

				dpd.show();
			}
		});
		

		// Same flow as the mother's date picker, writing into the father's date text view.
		btnDataPai.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Calendar c = Calendar.getInstance();

				int month = c.get(Calendar.MONTH);
				int year = c.get(Calendar.YEAR);

				DatePickerDialog dpd = new DatePickerDialog(parentActivity, new DatePickerDialog.OnDateSetListener()
				{
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
					{
						GregorianCalendar datePicked = new GregorianCalendar(year, monthOfYear, dayOfMonth);
						long pickedDate = datePicked.getTimeInMillis();

						GregorianCalendar curDate = new GregorianCalendar();
						long hoje = curDate.getTimeInMillis();

						if (pickedDate <= hoje)
						{
							// Calcular Idade em Dias
							
							Calendar calendar = Calendar.getInstance();
							
							calendar.setTimeInMillis(datePicked.getTimeInMillis());
							
							String date = DateFormat.format("dd.MM.yyyy", calendar).toString();
							
							TextView tvDataNascimentoPai = (TextView) parentActivity.findViewById(R.id.tvDataNascimentoPai);
							tvDataNascimentoPai.setText(date);
							
							StaticStuff.calcIdadeDias(datePicked.getTimeInMillis(), parentActivity);
						}
						else
							Toast.makeText(parentActivity, "Data inválida", Toast.LENGTH_SHORT).show();
					}
				}, year, month, 1);

				dpd.show();
			}
		});
		
		// Esconder o botão de Avisos
		
		parentActivity.findViewById(R.id.btn_definicoes_avisos).setVisibility(View.GONE);	
		
		// Data de Nascimento
		
		Calendar calendar = Calendar.getInstance();
		
		// Stored seconds are scaled to milliseconds; for example 1,500,000,000 s becomes
		// 1,500,000,000,000 ms. The `1000L` keeps the product in long arithmetic.
		calendar.setTimeInMillis(dataNascimento * 1000L);
		
		String date = DateFormat.format("dd.MM.yyyy", calendar).toString();
		
		tvDataNascimento = (TextView) parentActivity.findViewById(R.id.tvDataNascimento);
		tvDataNascimento.setText(date);
		tvDataNascimento.setTypeface(parentActivity.gothamBook);
		
		// Baby birth date: unlike the parents' dates, this one is saved to `Preferences`
		// immediately when accepted.
		View btnDataNascimento = parentActivity.findViewById(R.id.btnDataNascimento);
		btnDataNascimento.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();

				int month = c.get(Calendar.MONTH);
				int year = c.get(Calendar.YEAR);

				DatePickerDialog dpd = new DatePickerDialog(parentActivity, new DatePickerDialog.OnDateSetListener()
				{
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
					{
						GregorianCalendar datePicked = new GregorianCalendar(year, monthOfYear, dayOfMonth);
						long pickedDate = datePicked.getTimeInMillis();

						GregorianCalendar curDate = new GregorianCalendar();
						long hoje = curDate.getTimeInMillis();

						// Lower bound 732 days before now: 86,400,000 ms per day × 732 =
						// 63,244,800,000 ms subtracted from the current time.
						long dataLimite = hoje-86400000L*732;
						
						// Two checks: a future date gets the generic toast, and a date at or
						// before the limit gets the over-two-years toast.
						if (pickedDate <= hoje)
						{
							// Strictly greater, so a date exactly on the limit counts as too old.
							if(pickedDate-dataLimite > 0){
								// Gravar a data de Nascimento
								
								Preferences.setDataNascimento(parentActivity, pickedDate/1000);
								
								// Data de Nascimento
								
								Calendar calendar = Calendar.getInstance();
								
								// Stored value is `pickedDate/1000` (seconds, truncated), matching
								// the ×1000 used when the screen loads.
								calendar.setTimeInMillis(datePicked.getTimeInMillis());
								
								String date = DateFormat.format("dd.MM.yyyy", calendar).toString();
								
								TextView tvDataNascimento = (TextView) parentActivity.findViewById(R.id.tvDataNascimento);
								tvDataNascimento.setText(date);
								
								// Calcular a Idade do Bebé em Dias
								
								StaticStuff.calcIdadeDias(datePicked.getTimeInMillis(), parentActivity);	
							}
							else
							{
								Toast.makeText(parentActivity, "Data inválida. Criança com mais de 2 anos", Toast.LENGTH_SHORT).show();
							}
						}
						else
							Toast.makeText(parentActivity, "Data inválida", Toast.LENGTH_SHORT).show();
					}
				}, year, month, 1);

				dpd.show();
				
			}

		});
		
		
		// Nome do Bebé
		
		etNomeBebe = (EditText) parentActivity.findViewById(R.id.etNomeBebe);
		// The field starts empty with the stored name as hint, which is why the save handler
		// substitutes `nomeBebe` for empty text.
		etNomeBebe.setTypeface(parentActivity.gothamBook);
		
		etNomeBebe.setHint(nomeBebe);
		
		// Commits on focus loss only. Non-empty text replaces both the cached name and the stored
		// preference; empty text leaves the stored name and restores it as hint.
		etNomeBebe.setOnFocusChangeListener( new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// Read before the focus check, though it is only used when focus is lost.
				String nome = ((EditText)v).getText().toString();
				if(hasFocus == false){
					
					if(nome.length()>0){
					
						// Updating the field here keeps the save handler's fallback in step with
						// what was just stored.
						nomeBebe=nome;
						Preferences.setNomeBebe(parentActivity, nomeBebe);
					
					} else {
						((EditText)v).setHint(nomeBebe);
					}
				
				}
			
			}
			
		});
		// Nome da Mãe
		
		etNomeMae.setOnFocusChangeListener( new View.OnFocusChangeListener() {
			
			// Mother's name is persisted on focus loss when non-empty. Empty text leaves the
			// stored value untouched and sets the hint to that empty text.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				String nome = ((EditText)v).getText().toString();
				if(hasFocus == false){
					
					if(nome.length()>0){
					
						Preferences.setNomeMae(parentActivity, nome);
					
					} else {
						((EditText)v).setHint(nome);
					}
				
				}
			
			}
			
		});
		
		// Nome do Pai
		
		etNomePai.setOnFocusChangeListener( new View.OnFocusChangeListener() {
			
			// Same commit-on-blur rule as the mother's name, for the father's name.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				String nome = ((EditText)v).getText().toString();
				if(hasFocus == false){
					
					if(nome.length()>0){
					
						Preferences.setNomePai(parentActivity, nome);
					
					} else {
						((EditText)v).setHint(nome);
					}
				
				}
			
			}
			
		});
		
		// Número de Telemóvel
		
		etTelemovel.setOnFocusChangeListener( new View.OnFocusChangeListener() {
			
			// Phone number follows the same rule: non-empty text is stored on blur, empty text
			// stores nothing.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				String telemovel = ((EditText)v).getText().toString();
				if(hasFocus == false){
					
					if(telemovel.length()>0){
					
						Preferences.setTelemovel(parentActivity, telemovel);
					
					} else {
						((EditText)v).setHint(telemovel);
					}
				
				}
			
			}
			
		});
		
		// Email Mae
		
		etEmailMae.setOnFocusChangeListener( new View.OnFocusChangeListener() {
			
			// Mother's email is stored on blur only when non-empty.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				String emailMae = ((EditText)v).getText().toString();
				if(hasFocus == false){
					
					if(emailMae.length()>0){
					
						Preferences.setEmailMae(parentActivity, emailMae);
					
					} else {
						((EditText)v).setHint(emailMae);
					}
				
				}
			
			}
			
		});
		
		// Email Pai
		
		etEmailPai.setOnFocusChangeListener( new View.OnFocusChangeListener() {
			
			// Father's email is stored on blur only when non-empty.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				String emailPai = ((EditText)v).getText().toString();
				if(hasFocus == false){
					
					if(emailPai.length()>0){
					
						Preferences.setEmailPai(parentActivity, emailPai);
					
					} else {
						((EditText)v).setHint(emailPai);
					}
				
				}
			
			}
			
		});
		
		// Row click that focuses the baby-name field, selects its text and requests the keyboard,
		// like the other text rows.
		View btnNomeBebe = parentActivity.findViewById(R.id.btnNomeBebe);
		btnNomeBebe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				etNomeBebe.requestFocus();
				etNomeBebe.selectAll();
				InputMethodManager imm = (InputMethodManager) parentActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(etNomeBebe, InputMethodManager.SHOW_IMPLICIT);
				parentActivity.terminarEdit(etNomeBebe);
			}
		});		

		// Sexo do Bebé
		
		tvSexoBebe = (TextView) parentActivity.findViewById(R.id.tvSexoBebe);
		// The stored gender is used directly as an index into `SEXO_BEBE`, so it must lie within
		// that array's bounds.
		tvSexoBebe.setText(Preferences.SEXO_BEBE[sexoBebe]);
		tvSexoBebe.setTypeface(parentActivity.gothamBook);
						
		View btnSexoBebe = parentActivity.findViewById(R.id.btnSexoBebe);
		btnSexoBebe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(parentActivity, DefinicoesPopMenuGenderPickerActivity.class);
				// Request code 0 is shared with the feeding-type picker; `onActivityResult`
				// distinguishes them by result code only.
				startActivityForResult(intent, 0);
			}
		});	

		// Tipo de alimentação
		
		TextView tvTipoAlimentacao = (TextView) parentActivity.findViewById(R.id.tvTipoAlimentacao);
		// Feeding type indexes `TIPO_ALIMENTO`, so the stored value must be a valid index.
		tvTipoAlimentacao.setText(RegistoAleitamento.TIPO_ALIMENTO[tipoAlimentacao]);
		tvTipoAlimentacao.setTypeface(parentActivity.gothamBook);
		
		View btnTipoAlimentacao = parentActivity.findViewById(R.id.btnTipoAlimentacao);
		btnTipoAlimentacao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(parentActivity, DefinicoesPopMenuAleitamentoPickerActivity.class);
				startActivityForResult(intent, 0);
			}
		});	
		
		// Avisos
		
		CheckBox cbAvisos = (CheckBox) parentActivity.findViewById(R.id.definicoes_avisos_checkbox);
		// Checked state is loaded first, before the listener is attached, so this initial
		// `setChecked` does not write back to `Preferences`.
		cbAvisos.setChecked(Preferences.getAvisos(parentActivity));
		cbAvisos.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle is persisted at once.
				Preferences.setAvisos(parentActivity, isChecked);
			}
		});
		
	}

	/**
	 * Handles results from both picker activities. `requestCode` is ignored, and each result code,
	 * if matched, stores the choice and re-reads it into the cached field.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result code that matches none of the four branches leaves the stored values
		// unchanged; the labels below are still refreshed from the cached fields.
		if (resultCode == DefinicoesPopMenuGenderPickerActivity.FEMININO) {
			Preferences.setSexoBebe(parentActivity,Preferences.SEXO_BEBE_FEMININO);			
			sexoBebe = Preferences.getSexoBebe(parentActivity);
			}
		if (resultCode == DefinicoesPopMenuGenderPickerActivity.MASCULINO) {
			Preferences.setSexoBebe(parentActivity,Preferences.SEXO_BEBE_MASCULINO);
			sexoBebe = Preferences.getSexoBebe(parentActivity);
			}
		// Only the two feeding choices tested here change `tipoAlimentacao` from this screen.
		if (resultCode == DefinicoesPopMenuAleitamentoPickerActivity.PEITO_BIBERAO) {
			Preferences.setTipoAlimentacao(parentActivity,RegistoAleitamento.TIPO_PEITO_E_BIBERAO);
			tipoAlimentacao = Preferences.getTipoAlimentacao(parentActivity);
			}
		if (resultCode == DefinicoesPopMenuAleitamentoPickerActivity.BIBERAO) {
			Preferences.setTipoAlimentacao(parentActivity,RegistoAleitamento.TIPO_BIBERAO);
			tipoAlimentacao = Preferences.getTipoAlimentacao(parentActivity);
			}		
		
		// Actualizar os textview
		TextView tvSexoBebe = (TextView) parentActivity.findViewById(R.id.tvSexoBebe);
		// Labels are refreshed from the cached indexes after any result.
		tvSexoBebe.setText(Preferences.SEXO_BEBE[sexoBebe]);
		TextView tvTipoAlimentacao = (TextView) parentActivity.findViewById(R.id.tvTipoAlimentacao);
		tvTipoAlimentacao.setText(RegistoAleitamento.TIPO_ALIMENTO[tipoAlimentacao]);
		
	}
	
	/**
	 * Builds a `Form` from the given strings plus the stored id and sends it with method `"put"`.
	 * It returns false without sending when no listed connection is up, otherwise it returns
	 * `sendForm`'s result.
	 */
	private boolean enviaPut(String dataNascBebe, String sexo, String nomeBebe, String nomeMae, String dataMae, String nomePai , String dataPai, String telemovel, String emailPai, String emailMae )
	{
		
		// Connectivity is checked first, so an offline save shows a toast and skips building the
		// form.
		if (!isNetworkAvailable(parentActivity, new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_DUN, ConnectivityManager.TYPE_VPN, ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIMAX}))
		{
			Toast.makeText(parentActivity, "É necessário ligação à internet para gravar os dados", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		Form formulario = new Form(parentActivity);
		formulario.setAplicacao("O meu bebé");

			formulario.setDatanascbebe(dataNascBebe);
			formulario.setSexobebe(sexo);
			formulario.setNomebebe(nomeBebe);

			formulario.setNomemae(nomeMae);
			formulario.setDatanascmae(dataMae);

			formulario.setNomepai(nomePai);
			formulario.setDatanascpai(dataPai);

			formulario.setTelemovel(telemovel);

			formulario.setEmailmae(emailMae);
			formulario.setEmailpai(emailPai);

			// Identifies the record with the id kept in `Preferences`.
			formulario.setId(Preferences.getId(parentActivity));

		// The `Form` instance is passed to its own `sendForm` along with the method name.
		return formulario.sendForm(formulario, "put");
	} 
	
	/**
	 * Returns true as soon as any listed network type reports `CONNECTED`. An empty array, no
	 * match, or any exception (such as a missing service) yields false.
	 */
	private static boolean isNetworkAvailable(Context context, int[] connectionTypes)
	{
		try
		{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			for (int connectionType : connectionTypes)
			{
				// Types the device does not support come back null and are skipped by the check
				// below.
				NetworkInfo netInfo = cm.getNetworkInfo(connectionType);

				if ((netInfo != null) && netInfo.getState() == State.CONNECTED)
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			// treated as no connection
		}

		return false;
	}
	
	/**
	 * Hides the soft keyboard attached to the given view's window.
	 */
	public void hideKeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager)parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**
	 * Sets up this fragment's own title bar; it needs both `parentActivity` and the inflated view,
	 * so it runs after `onCreateView` and after `onActivityCreated` assigns the activity.
	 */
	public void changeTopBar() 	{
		
		// Esconder o teclado
		
		InputMethodManager inputMethodManager = (InputMethodManager)parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Dismisses any keyboard left open by the previous screen.
		inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		
		// Searched in `main`, the fragment's own layout, unlike the widgets in `manageView`.
		TextView tvTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);
		tvTitulo.setTypeface(parentActivity.gothamBold);
		tvTitulo.setText(getResources().getString(R.string.top_bar_definicoes));

		ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);
		// Back closes the screen without calling `enviaPut`; fields already committed on blur or
		// by the pickers stay in `Preferences`.
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				parentActivity.popFragment();
			}
		});
		

	}
	
}
