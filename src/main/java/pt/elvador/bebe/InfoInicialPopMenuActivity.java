package pt.elvador.bebe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import pt.elvador.bebe.utils.Form;
import pt.elvador.bebe.utils.Permissions;

public class InfoInicialPopMenuActivity extends Activity {
	/**
	 * This is an index into Preferences.SEXO_BEBE. It is reloaded whenever a gender is returned.
	 */
	private int sexoBebe = 0;
	Button btnBiberao;
	Button btnPeitoBiberao;
	Button btnGuardar;
	AlphaAnimation fadeIn;
	AlphaAnimation fadeOut;
	Typeface gothamBook;
	Typeface gothamBold;
	TextView tvDataNascimento ;
	TextView tvDataNascimentoMae;
	TextView tvDataNascimentoPai;
	TextView placeholder_amamentacao;
	TextView tvSexoBebe;
	EditText etNomeBebe;
	EditText etNomeMae;
	EditText etNomePai;
	EditText etTelemovel;
	EditText etEmailMae;
	EditText etEmailPai;
	// botoes
	View btnNomeBebe;
	View btnSexoBebe;
	View btnNomeMae;
	View btnDataNascMae;
	View btnNomePai;
	View btnAmamentacao;
	View btnDataNascPai;
	View btnTelemovel;
	View btnEmailMae;
	View btnEmailPai;
	
	/**
	 * Both parent pickers write this shared value. Each parent's date is kept as text in its
	 * TextView.
	 */
	long pickedDate;
	/**
	 * This holds milliseconds at local midnight. It is only set by a baby date that passes both
	 * checks.
	 */
	long pickedDateBebe;
	boolean temData = false;
	boolean temNome = false;
	boolean temGenero = false;
	boolean temAmamentacao = false;
	InputMethodManager imm;
	boolean editouNome = false;
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infoinicialpopmenu);

		// vai fazer a verificacao de permissoes
		new Permissions();
		Permissions.showDialogOK(this,
								 "São necessárias as seguintes permissões:");
		
		//fonts
		gothamBook = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Book.otf");
		gothamBold = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Bold.otf");
		
		// caregar as preferencias para as variaveis
		sexoBebe = Preferences.getSexoBebe(getApplicationContext());
		fadeIn = new AlphaAnimation(0.2f, 1.0f);
		fadeIn.setDuration(1000);
		fadeOut = new AlphaAnimation(1f, 0.2f);
		fadeOut.setDuration(1000);
		// fillAfter keeps the end alpha once the 1000 ms run is over. Without it, the views would
		// snap back to full opacity.
		fadeIn.setFillAfter(true);
		fadeOut.setFillAfter(true);
		
		// desativar botoes
		btnSexoBebe 	= findViewById(R.id.btnSexoBebe);
		// With fillAfter, the view stays at 0.2 alpha after the animation, so it looks disabled.
		// Clicks still reach it, and the listeners do their own gating. clearAnimation brings it
		// back to full opacity.
		btnSexoBebe.startAnimation(fadeOut);
		
		btnNomeBebe 	= findViewById(R.id.llnome_bebe);
		btnNomeBebe.startAnimation(fadeOut);

		btnNomeMae		= findViewById(R.id.llnome_mae);
		btnNomeMae.startAnimation(fadeOut);

		btnNomePai		= findViewById(R.id.llnome_pai);
		btnNomePai.startAnimation(fadeOut);		
		
		btnTelemovel	= findViewById(R.id.llTelemovel);
		btnTelemovel.startAnimation(fadeOut);	

		btnDataNascMae	= findViewById(R.id.btnDataNascimentoMae);
		btnDataNascMae.startAnimation(fadeOut);

		btnDataNascPai	= findViewById(R.id.btnDataNascimentoPai);
		btnDataNascPai.startAnimation(fadeOut);	
		
		btnEmailMae = findViewById(R.id.llemail_mae);
		btnEmailMae.startAnimation(fadeOut);
		
		btnEmailPai = findViewById(R.id.llemail_pai);
		btnEmailPai.startAnimation(fadeOut);
		
		// editTexts
		etNomeBebe 		= (EditText) findViewById(R.id.etNomeBebe);
		etNomeBebe.setTypeface(gothamBook);
		
		etNomeMae 		= (EditText) findViewById(R.id.etNomeMae);
		etNomeMae.setTypeface(gothamBook);
		
		etNomePai 		= (EditText) findViewById(R.id.etNomePai);
		etNomePai.setTypeface(gothamBook);
		
		etTelemovel		= (EditText) findViewById(R.id.etTelemovel);
		etTelemovel.setTypeface(gothamBook);
	
		etEmailMae		= (EditText) findViewById(R.id.etEmailMae);
		etEmailMae.setTypeface(gothamBook);
		
		etEmailPai		= (EditText) findViewById(R.id.etEmailPai);
		etEmailPai.setTypeface(gothamBook);

		// botao guardar
		btnGuardar 		= (Button) findViewById(R.id.btnGuardarDadosIniciais);
		btnGuardar.setTypeface(gothamBold);

		// carregar data
		Calendar calendar = Calendar.getInstance();
		// The stored value is in seconds, the counterpart of the pickedDateBebe/1000 saved in
		// podeSair. The long literal keeps the product in long, so a seconds value near 1.5e9 does
		// not overflow int.
		calendar.setTimeInMillis(Preferences.getDataNascimento(getApplicationContext())*1000L);
		String dataGuardada = DateFormat				
				.format("dd.MM.yyyy",
						calendar)
				.toString();
		

		tvDataNascimento 	= (TextView) findViewById(R.id.tvDataNascimento);
		tvDataNascimentoMae = (TextView) findViewById(R.id.tvDataNascimentoMae);
		tvDataNascimentoPai = (TextView) findViewById(R.id.tvDataNascimentoPai);
		tvDataNascimento.setTypeface(gothamBook);
		// a data ja guardada fica a vista (e e a que segue no formulario)
		if (Preferences.isDateSet(getApplicationContext()))
			tvDataNascimento.setText(dataGuardada);
	
		View btnDataNascimento = findViewById(R.id.btnDataNascimento);
		btnDataNascimento.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				final int mMonth = c.get(Calendar.MONTH);
				final int mYear = c.get(Calendar.YEAR);
				final int mDay = c.get(Calendar.DAY_OF_MONTH);
				// The dialog opens on today's date, not on any date picked before.
				DatePickerDialog dpd = new DatePickerDialog(
						InfoInicialPopMenuActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view,
									int year, int monthOfYear,
									int dayOfMonth) {
								// Do something with the date chosen
								GregorianCalendar datePicked = new GregorianCalendar(
										year,
										monthOfYear,
										dayOfMonth);
								// DatePicker months are 0-based like GregorianCalendar's, so they
								// pass straight through. The result is local midnight of that day,
								// in milliseconds.
								long data = datePicked
										.getTimeInMillis();

								GregorianCalendar curDate = new GregorianCalendar();
								// Midnight of the picked day must fall after this instant minus
								// 732 days (732 × 86,400,000 ms = 63,244,800,000 ms). With today
								// at 10:00, a date exactly 732 days back is rejected because its
								// midnight is earlier than the cutoff, while 731 days back passes.
								// A future date is rejected by the branch before.
								long hoje = curDate.getTimeInMillis();
								
								// verifica se a data e viavel
								if (data <= hoje) {

									// a crianca nao pode ter mais de 2 anos (732 dias)
									if (data - (hoje - 63244800000L) > 0) {
										// so uma data valida fica escolhida
										pickedDateBebe = data;

										// string de pickedDate a exibir no
										// tvDateNasc
										// converter de millis para string
										Calendar calendar = Calendar.getInstance();
										calendar.setTimeInMillis(datePicked.getTimeInMillis());
										// formatar a data
										String date = DateFormat				
												.format("dd.MM.yyyy",
														calendar)
												.toString();
										
										// passar a data para o tv
										tvDataNascimento.setText(date);
										
										// Informacao relativa ao debug
										StaticStuff.calcIdadeDias(datePicked.getTimeInMillis(), InfoInicialPopMenuActivity.this);
										
										// animacao
										btnSexoBebe.startAnimation(fadeIn);
										
										// temData means a date was picked in this screen. The
										// mother's and father's pickers set it as well, so any of
										// the three pickers unlocks the gender button.
										temData = true;
										
										// se não tiver sido escolhido o genero no processametno anterior (ecrã relativo ao calendario)
										if (!temGenero){
											// The picker's answer only arrives in
											// onActivityResult, which is the only place that sets
											// temGenero. Until then, every valid date pick opens
											// the picker again.
											escolheGenero();
										}
									}else{
										Toast.makeText(getApplicationContext(),
												"Data inválida. Criança com mais de 2 anos",
												Toast.LENGTH_SHORT)
												.show();
									}
									
								}else{
									Toast.makeText(getApplicationContext(),
											"Data inválida",
											Toast.LENGTH_SHORT)
											.show();
								}
							}
						}, mYear, mMonth, mDay);

				dpd.show();
			}
		});

		// genero do bebe
		tvSexoBebe 	= (TextView) findViewById(R.id.tvSexoBebe);
		tvSexoBebe.setTypeface(gothamBook);
		
		btnSexoBebe.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
				// o genero so pode ser escolhido depois de definida a data do bebe
				if	(temData){
					// chama o ecra de escolher o genero
					escolheGenero();
				}else{
					Toast.makeText(getApplicationContext(),
							"Ainda não foi definida a data de nascimento.",
							Toast.LENGTH_SHORT)
							.show();
				}
				
			}

		});
		
		btnNomeBebe.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
				// o nome so pode ser escrito depois de escolher o sexo para saber a cor do botao
				if	(temGenero){
					// pedir o nome do bebe
	            	// permitir editar o texto
					etNomeBebe.setEnabled(true);
	            	etNomeBebe.requestFocus();
	            	// abrir o teclado para digitar o nome do bebe
	    			imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    			imm.showSoftInput(etNomeBebe, InputMethodManager.SHOW_IMPLICIT);
	    			   btnSexoBebe.clearAnimation();
	    			   btnNomeBebe.clearAnimation();
	    			   
	    			   // This works as a one-time guard. After this block makes btnDataNascMae
	    			   // clickable, later taps on the baby's name only enable the field and skip
	    			   // the activation chain, so the listeners are not attached again.
	    			   if (!btnDataNascMae.isClickable()){
	    				   
	    			   
	    			   btnDataNascMae.setClickable(true);
	    			   btnNomeMae.      setClickable(true);
	    			   
	    			   // animacao
	                   btnNomeMae.startAnimation(fadeIn);
	                   btnDataNascMae.startAnimation(fadeIn);
	                   btnEmailMae.startAnimation(fadeIn);
	               	
	    			   
	                   // ativarBtnNomeMae runs last on purpose: its requestFocus on etNomeMae is
	                   // the one that sticks, so focus ends on the mother's name rather than on
	                   // the baby's name field focused above.
	                   ativarBtnNascMae();
		               
		                ativarBtnEmailMae();
		                ativarBtnNomePai();
		               
		                ativarBtnNascPai();
		                
		                ativarBtnEmailPai();
		                ativarBtnNomeMae();
	    				}
				}

			}

		});

		etNomeBebe.setOnKeyListener(new View.OnKeyListener()
		{
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event)
		    {
		        // Only the DOWN event of Enter is handled, so one key press acts once. Returning
		        // true consumes it, so no newline reaches the field.
		        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))
		        {
	            	// fechar o teclado
		        	imm.hideSoftInputFromWindow(etNomeBebe.getWindowToken(), 0);    	      			      
	    			
	    			// bloquear o editText do nome do bebe
	    			etNomeBebe.setEnabled(false);
	    			
	    			return true;
		        }
		        return false;
		    }
		});

		
		View vistaFundo = findViewById(R.id.activityRoot);
		vistaFundo.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
    			hideKeyboard(v);
			}
		});
		
		// quando escolho o boto guardar para sair deste ecra
		btnGuardar.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// verificar se ja tem os dados do bebe
				podeSair();
			}
		});
		
		
	}
	
	/**
	 * The name button fades in as soon as the picker starts, before any gender comes back. Typing
	 * is still blocked by the temGenero check in its listener.
	 */
	public void escolheGenero(){
		// escolher o genero do bebe
		Intent intent = new Intent(getApplicationContext(),
				InfoInicialPopMenuGenderPickerActivity.class);
		startActivityForResult(intent,// mudar o ecra para mais definicoes
				// doBebe
				0);
		
		// ativa o botao nome do bebe para que seja escrito o nome
		btnNomeBebe.startAnimation(fadeIn);
		
	}
	

	/**
	 * This only checks that the label has text. The label is filled in onActivityResult once a
	 * gender has been chosen.
	 */
	public boolean hasSexoBebe(){
		String dato = "";
		if (tvSexoBebe.getText().toString() != null){
			dato = tvSexoBebe.getText().toString();
		}
		if (dato.length() > 0){
			return true;
		}
		else {
			return false;
		}
	}
	
	public boolean hasNomeBebe(){
		String dato = "";
		if (etNomeBebe.getText().toString() != null){
			dato = etNomeBebe.getText().toString();
		}
		if (dato.length() > 0){
			// This check also saves the name as a side effect. podeSair can call it twice, once in
			// the condition and again when listing missing fields, and a non-empty name is saved
			// each time.
			Preferences.setNomeBebe(getApplicationContext(), dato);
			return true;
		}
		else{
			return false;
		}
	}

	public boolean hasNomeMae(){
		String dato = "";
		if (etNomeMae.getText().toString() != null){
			dato = etNomeMae.getText().toString();
		}
		if (dato.length() > 0){
			return true;
		}
		else{
			return false;
		}
	}

	public boolean hasDataMae(){
		String dato = "";
		if (tvDataNascimentoMae.getText().toString() != null){
			dato = tvDataNascimentoMae.getText().toString();
		}
		if (dato.length() > 0){
			return true;
		}
		else{
			return false;
		}
	}

	public boolean hasNomePai(){
		String dato = "";
		if (etNomePai.getText().toString() != null){
			dato = etNomePai.getText().toString();
		}
		if (dato.length() > 0){
			return true;
		}
		else{
			return false;
		}
	}

	public boolean hasDataPai(){
		String dato = "";
		if (tvDataNascimentoPai.getText().toString() != null){
			dato = tvDataNascimentoPai.getText().toString();
		}
		if (dato.length() > 0){
			return true;
		}
		else{
			return false;
		}
	}
	
	public boolean hasTelemovel(){
		String numero = "";
		if (etTelemovel.getText().toString() != null){
			numero = etTelemovel.getText().toString();
		}else{
			return false;
		}
		// The length must be exactly 9 characters, whatever they are. "912345678" passes, while
		// "+351912345678" and "91234567" fail.
		if (numero.length() == 9){
			return true;
		}
		else{
			return false;
		}
	}
	
	public boolean hasEmailPai(){
		String emailPai = "";
		if (etEmailPai.getText().toString() != null){
			emailPai = etEmailPai.getText().toString();
		}else{
			return false;
		}
	
		return true;

		
	}
	
	public boolean hasEmailMae(){
		String email = "";
		if (etEmailMae.getText().toString() != null){
			email = etEmailMae.getText().toString();
		}
		if (email.length()>0){
			return true;
		}else{
			return false;
		}
	}
	
	public void podeSair(){
		// teste para a data do beb
		if (temData)
			Preferences.setDataNascimento(getApplicationContext(), pickedDateBebe/1000);
		// Each listed type is checked in order, and the first one found CONNECTED is enough.
		int[] conn = {ConnectivityManager.TYPE_BLUETOOTH,
				ConnectivityManager.TYPE_DUMMY,
				ConnectivityManager.TYPE_ETHERNET,
				ConnectivityManager.TYPE_MOBILE,
				ConnectivityManager.TYPE_MOBILE_DUN,
				ConnectivityManager.TYPE_VPN,
				ConnectivityManager.TYPE_WIFI,
				ConnectivityManager.TYPE_WIMAX};
		String popUp = "Falta indicar:";
		// The baby's date from this session is saved just above, before this check runs.
		if (Preferences.isDateSet(getApplicationContext())){// primeiro a data/genero/nome
			if	(hasNomeBebe()
					&&
					hasSexoBebe()
					&&
					hasNomeMae()
					&&
					hasDataMae()
					&&
					hasTelemovel()
					&&
					hasEmailMae()					
			){
				// enviar o conteudo de todos os editTexts
					if (isNetworkAvailable(getApplicationContext(),conn)){
						// The boolean returned by enviaDados is not read. The saving and closing
						// below happen whatever it returns.
						enviaDados(		tvDataNascimento.getText().toString(),
										tvSexoBebe.getText().toString(),
										etNomeBebe.getText().toString(),
										etNomeMae.getText().toString(),
										tvDataNascimentoMae.getText().toString(),
										etNomePai.getText().toString(),
										tvDataNascimentoPai.getText().toString(),
										etTelemovel.getText().toString(),
										etEmailPai.getText().toString(),
										etEmailMae.getText().toString()
										
										);
						
						// guarda os dados nas preferences
						
						// data mae
						String str_date = "01-01-2016";
						new Timestamp(new Date().getTime());
						
						// If reading the text throws, str_date keeps its previous value.
						try{
							str_date = tvDataNascimentoMae.getText().toString();
						}catch (Exception e){
							
						}
						Preferences.setDataNascimentoMae(getApplicationContext(), str_date);
						// Nome mae
						Preferences.setNomeMae(getApplicationContext(), etNomeMae.getText().toString());
						// email mae
						Preferences.setEmailMae(getApplicationContext(), etEmailMae.getText().toString());
						
						// data pai
						try{
							// On failure, str_date still holds the mother's date from above, and
							// that is what gets saved for the father.
							str_date = tvDataNascimentoPai.getText().toString();
						}catch (Exception e){
							
						}
					Preferences.setDataNascimentoPai(getApplicationContext(), str_date);
					// nome pai
					Preferences.setNomePai(getApplicationContext(), etNomePai.getText().toString());
					// email pai
					Preferences.setEmailPai(getApplicationContext(), etEmailPai.getText().toString());
					// telemovel
					Preferences.setTelemovel(getApplicationContext(), etTelemovel.getText().toString());
					
					
					overridePendingTransition(R.anim.background_activity_stay,R.anim.top_pop_menu_exit);
					Intent resultIntent = new Intent();
					// Result code 1 tells the caller that the form was completed and saved.
					setResult(1, resultIntent);
			
				    finish();
					}else{
						// notificacao para ligar à net
						popUp = "Ligue-se à internet para prosseguir";
						Toast.makeText(getApplicationContext(),
								   popUp,
								   Toast.LENGTH_LONG)
							   	   .show();
					};
			}else{
				// indicar as falhas antes de poder sair
				if (!hasNomeBebe()){
					// The header line is followed by one line for each missing field, in the same
					// order as the checks.
					popUp += "\n o nome da criança";
				}
				if (!hasSexoBebe()){
					popUp += "\n o sexo da criança";
				}
				if (!hasNomeMae()){
					popUp += "\n o nome da mãe";
				}
				if (!hasDataMae()){
					popUp += "\n a data de nascimento da mãe";
				}
				if (!hasEmailMae()){
					popUp += "\n o email da mãe";
				}
				if (!hasTelemovel()){
					popUp += "\n o número de telemóvel(9 dígitos)";
				}
				
				// nao tem os campos todos preenchidos nao permite sair
				Toast.makeText(getApplicationContext(),
							   popUp,
							   Toast.LENGTH_LONG)
						   	   .show();
			}
				
		}else{
			// a data ainda nao foi colocada pelo que nao permite sair
			Toast.makeText(getApplicationContext(),
						   "Falta definir data de nascimento do Bebé",
						   Toast.LENGTH_SHORT)
					   	   .show();
		}
	
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// só funciona se todas as activities forem iniciadas com startActivityForResult
        if (resultCode == InfoInicialPopMenuGenderPickerActivity.FEMININO){
        	Preferences.setSexoBebe(getApplicationContext(), Preferences.SEXO_BEBE_FEMININO);// carrega as preferencias para mostrar no ecra de saida
        	sexoBebe = Preferences.getSexoBebe(getApplicationContext());
        	temGenero = true;
        }
        if (resultCode == InfoInicialPopMenuGenderPickerActivity.MASCULINO){
        	Preferences.setSexoBebe(getApplicationContext(), Preferences.SEXO_BEBE_MASCULINO);// carrega as preferencias para mostrar no ecra de saida
        	sexoBebe = Preferences.getSexoBebe(getApplicationContext());
        	temGenero = true;
        }
        // sem escolha (o seletor fechado) o genero continua por escolher
        TextView tvSexoBebe = (TextView)findViewById(R.id.tvSexoBebe);
        // sexoBebe is used as an index into SEXO_BEBE, so the stored values must be valid array
        // positions.
        if (temGenero)
        	tvSexoBebe.setText(Preferences.SEXO_BEBE[sexoBebe]);

	}

	/*
	 * ativa as actividades de escrita do nome da mae
	 */
	private void ativarBtnNomeMae() {
            // permitir editar o texto
            btnNomeMae.startAnimation(fadeIn);
			etNomeMae.setEnabled(true);
            etNomeMae.requestFocus();
            btnNomeMae.setOnClickListener(new OnClickListener() {
                public void onClick (View view) {
		                // abrir o teclado para digitar o nome da mae
		                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		                imm.showSoftInput(etNomeMae,
		                                  InputMethodManager.SHOW_IMPLICIT);
	                    btnNomeMae.clearAnimation();
		            }
		        });
	}

	/*
	 * ativa a escrita do email da mae
	 */
	private void ativarBtnEmailMae() {
		etEmailMae.setEnabled(true);
		btnEmailMae.setOnClickListener(new OnClickListener(){
			public void onClick(View view){
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etEmailMae,
                                  InputMethodManager.SHOW_IMPLICIT);
               btnEmailMae.clearAnimation();
			}
		});
	}
	
	
	
	/*
	 * ativa a escrita do nome do pai e garante que os botoes são clicaveis
	 */
	private void ativarBtnNomePai() {
		
		etNomePai		.setEnabled(true);
	   	
	   	// Unlike the mother's buttons, which fade in, the father's name and date buttons jump
	   	// straight to full opacity.
	   	btnNomePai.clearAnimation();
	   	btnDataNascPai.clearAnimation();
	   	
            // abrir o teclado para digitar o nome do pai
			btnNomePai.setOnClickListener(new OnClickListener(){
				public void onClick (View view) {
			    			imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    			imm.showSoftInput(etNomePai, InputMethodManager.SHOW_IMPLICIT);
			    			}
				});
			
			
		
	}
	
	/*
	 * ativa a escrita do email do pai
	 */
	private void ativarBtnEmailPai() {
		
		etEmailPai		.setEnabled(true);
		
		// The phone field and the save button are enabled here, before the father's email button
		// is ever tapped.
		btnTelemovel	.setClickable(true);
		btnTelemovel	.startAnimation(fadeIn);

		etTelemovel		.setEnabled(true);
	   	btnTelemovel	.clearAnimation();
		
	   	btnGuardar		.setVisibility(View.VISIBLE);
	   	
	   	btnEmailPai		.setClickable(true);
	   	btnEmailPai		.startAnimation(fadeIn);
	   	
	   	// ativar o botao de escrita do email do pai
	   	 btnEmailPai.setOnClickListener(new OnClickListener(){
	                // abrir o teclado para digitar o email do pai
	    			public void onClick (View view){
		   			imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    			imm.showSoftInput(etEmailPai, InputMethodManager.SHOW_IMPLICIT);
	    			
	    			// se o botao do telemovel nao tiver activo continua a ativar!
	    			if (!btnTelemovel.isClickable()){
	    				btnTelemovel	.setClickable(true);
	    	    		btnTelemovel	.startAnimation(fadeIn);
	    			}
	    			
	    			
	    			
	    			// The phone listener is only attached once the father's email button is
	    			// tapped, and it is attached again on every tap.
	    			btnTelemovel.setOnClickListener(new OnClickListener(){
	    				public void onClick(View view){
	    					// permitir editar o telemovel
	    	    			etTelemovel.setEnabled(true);
	    	            	etTelemovel.requestFocus();
	    	            	// abrir o teclado para digitar o telemovel
	    	    			imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    	    			imm.showSoftInput(etTelemovel, InputMethodManager.SHOW_IMPLICIT);
	    	    			btnTelemovel.clearAnimation();
	    	    			btnGuardar.setVisibility(View.VISIBLE);
	    				}
	    			});

	    			}
	    		});
	}
	
	/*
	 * ativa a escola da data de nascimento da mae
	 */
	private void ativarBtnNascMae() {

			btnDataNascMae.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					Calendar c = Calendar.getInstance();
					final int mMonth = c.get(Calendar.MONTH);
					final int mYear = c.get(Calendar.YEAR);
					final int mDay = c.get(Calendar.DAY_OF_MONTH);

					DatePickerDialog dpd = new DatePickerDialog(
							InfoInicialPopMenuActivity.this,
							new DatePickerDialog.OnDateSetListener() {
								public void onDateSet(DatePicker view,
										int year, int monthOfYear,
										int dayOfMonth) {
									// Do something with the date chosen
									GregorianCalendar datePicked = new GregorianCalendar(
											year,
											monthOfYear,
											dayOfMonth);
									pickedDate = datePicked
											.getTimeInMillis();
									GregorianCalendar curDate = new GregorianCalendar();
									long hoje = curDate.getTimeInMillis();
									
									// verifica se a data e viavel
									if (pickedDate <= hoje) {

										// string de pickedDate a exibir no
										// tvDateNasc
										// converter de millis para string
										Calendar calendar = Calendar.getInstance();
										calendar.setTimeInMillis(datePicked.getTimeInMillis());
										String date = DateFormat				
												.format("dd.MM.yyyy",
														calendar)
												.toString();

										// This looks up the same view as the field, so hasDataMae
										// reads the text set here.
										tvDataNascimentoMae = (TextView) findViewById(R.id.tvDataNascimentoMae);
										tvDataNascimentoMae.setText(date);
										
										// Informacao relativa ao debug
										StaticStuff.calcIdadeDias(datePicked.getTimeInMillis(), InfoInicialPopMenuActivity.this);
										
										// A valid mother's date sets temData too, and it opens the
										// gender picker if no gender has been chosen yet.
										temData = true;
										
										// se não tiver sido escolhido o genero no processametno anterior (ecrã relativo ao calendario)
										if (!temGenero){
											escolheGenero();
										}
										
									}else{
										Toast.makeText(getApplicationContext(),
												"Data inválida",
												Toast.LENGTH_SHORT)
												.show();
									}
								}
							}, mYear, mMonth, mDay);

					dpd.show();
				}
			});

		
	}

	/*
	 * ativa a escolha da data de nascimento do pai
	 */
	private void ativarBtnNascPai() {

		btnDataNascPai.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Calendar c = Calendar.getInstance();
				final int mMonth = c.get(Calendar.MONTH);
				final int mYear = c.get(Calendar.YEAR);
				final int mDay = c.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog dpd = new DatePickerDialog(
						InfoInicialPopMenuActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view,
									int year, int monthOfYear,
									int dayOfMonth) {
								// Do something with the date chosen
								GregorianCalendar datePicked = new GregorianCalendar(
										year,
										monthOfYear,
										dayOfMonth);
								pickedDate = datePicked
										.getTimeInMillis();
								
								GregorianCalendar curDate = new GregorianCalendar();
								long hoje = curDate.getTimeInMillis();
								
								// verifica se a data e viavel
								if (pickedDate <= hoje) {

									// string de pickedDate a exibir no
									// tvDateNasc
									// converter de millis para string
									Calendar calendar = Calendar.getInstance();
									calendar.setTimeInMillis(datePicked.getTimeInMillis());
									String date = DateFormat				
											.format("dd.MM.yyyy",
													calendar)
											.toString();

									// This local shadows the field but points to the same view, so
									// hasDataPai sees the new text.
									TextView tvDataNascimentoPai = (TextView) findViewById(R.id.tvDataNascimentoPai);
									tvDataNascimentoPai.setText(date);
									
									// Informacao relativa ao debug
									StaticStuff.calcIdadeDias(datePicked.getTimeInMillis(), InfoInicialPopMenuActivity.this);
									
									// The father's picker repeats the mother's rule: it sets
									// temData and opens the gender picker while no gender has been
									// chosen.
									temData = true;
									
									// se não tiver sido escolhido o genero no processametno anterior (ecrã relativo ao calendario)
									if (!temGenero){
										escolheGenero();
									}
									
								}else{
									Toast.makeText(getApplicationContext(),
											"Data inválida",
											Toast.LENGTH_SHORT)
											.show();
								}
							}
						}, mYear, mMonth, mDay);

				dpd.show();
			}
		});
	
		
	}

	/*
	 * envia os dados
	 */	
	public boolean enviaDados(
								String dataNascBebe,
								String sexo,							
								String nomeBebe,
								String nomeMae,
								String dataMae,
								String nomePai,
								String dataPai,
								String telemovel,
								String emailPai,
								String emailMae
			
								) {
		Form formulario = new Form(this);
		// inserir os valores do formulario a enviar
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
		
		// fazer o POST ou o GET
		return formulario.sendForm(formulario,"post");// devolve boolean para dizer se foi ou nao sucedido
	}
	
	/*
	 * teste da inernet
	 */
	public static boolean isNetworkAvailable(Context context, int[]networkTypes) {
		// devolve true se algum dos tipos de rede indicados estiver ligado
	    try {
	        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
	        // An empty array falls through and returns false.
	        for (int networkType : networkTypes) {
	            NetworkInfo netInfo = connectivityManager.getNetworkInfo(networkType);
	            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
	                return true;
	            }
	        }
	        return false;
	    } catch (Exception e) {
	        // Any exception here is treated as having no network.
	        return false;
	    }
	}
	
	
	/*
	 * esconde o teclado
	 */
	public void hideKeyboard(View view) {               
	    InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
	    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	
}
