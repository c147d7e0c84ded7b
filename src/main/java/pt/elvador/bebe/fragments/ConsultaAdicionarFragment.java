/*
 * Form for creating or editing a consulta of one of three tipo values and saving it to the local
 * SQLite database. The fragment arguments decide the mode: an "id" other than -1 loads that record
 * and locks the reminder checkbox, and otherwise a new Consulta is filled in. onActivityCreated
 * runs checkEditMode and loads the record, then calls changeTopBar and manageView, which wires the
 * radio buttons, the date picker and the save button. Date and time come back from
 * DateTimePickerActivity through onActivityResult. On save, a new consulta with the reminder
 * checked is also sent to the calendar app.
 */
package pt.elvador.bebe.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import pt.elvador.bebe.DateTimePickerActivity;
import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.R;
import pt.elvador.bebe.db.DatasourceConsultas;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.Consulta;

public class ConsultaAdicionarFragment extends Fragment {
	
	MainActivity parentActivity;
	CheckBox cbox;
	private View main;
	/**
	 * True only when the arguments name an existing record; set once by checkEditMode.
	 */
	private boolean editMode;
	/**
	 * Selected type, one of the three Consulta.TIPO_ constants. It starts as TIPO_ANALISES, is
	 * overwritten from the record in edit mode and by each radio click, and is copied into
	 * consulta only on save.
	 */
	private int tipo;
	Consulta consulta;
	/**
	 * Request code passed to startActivityForResult for the date and time picker.
	 */
	private static final int DATE_TIME_PICKER = 5;
	/**
	 * Record id from the arguments; -1 means a new consulta.
	 */
	int dbId = -1;
	
	public ConsultaAdicionarFragment() {
		this.editMode = false;
		this.tipo = Consulta.TIPO_ANALISES;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_consulta_adicionar, null);
        this.main = v;
        return v;
	}
	
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		
		this.parentActivity = (MainActivity) getActivity();
		// Found on the activity, so the fragment's view must already be attached; this is why the
		// lookup runs in onActivityCreated and not in onCreateView.
		cbox = (CheckBox)parentActivity.findViewById(R.id.avisos_checkbox);
		this.checkEditMode();
		
		if (this.editMode){
			MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
			SQLiteDatabase db = myHelper.getWritableDatabase();
			DatasourceConsultas dsConsultas = new DatasourceConsultas(parentActivity, db);
			this.consulta = dsConsultas.getConsulta(this.dbId);
			db.close();
			myHelper.close();
			
			// The box is checked here before manageView adds its change listener, so loading the
			// record does not rewrite its aviso.
			if(consulta.getAviso() == Consulta.AVISO_NA_ALTURA) cbox.setChecked(true);
			
			cbox.setEnabled(false);
		}
		else{
			this.consulta = new Consulta();
		}
		
		changeTopBar();
		manageView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void checkEditMode(){
		Bundle extras = getArguments();
		// getArguments must not be null here; a bundle without "id" yields -1 and keeps create
		// mode.
		this.dbId = extras.getInt("id", -1);
		
		if (this.dbId != -1){
			this.editMode = true;
		}
	}
	
	private void selectRadioButton(){
		RadioGroup rgConsultaAdicionar = (RadioGroup) this.parentActivity.findViewById(R.id.rgConsultaAdicionar);
		// Cleared first so that only the button matching tipo ends up checked.
		rgConsultaAdicionar.clearCheck();
		
		RadioButton selectedRadioButton = null;
		
		switch(this.tipo){
		case Consulta.TIPO_ANALISES: selectedRadioButton = (RadioButton) parentActivity.findViewById(R.id.radio_escolher_analises); break;
		case Consulta.TIPO_CONSULTAS: selectedRadioButton = (RadioButton) parentActivity.findViewById(R.id.radio_escolher_consultas); break;
		case Consulta.TIPO_VACINAS: selectedRadioButton = (RadioButton) parentActivity.findViewById(R.id.radio_escolher_vacinas); break;
		}
		
		selectedRadioButton.setChecked(true);
	}
	
    public void manageView() {
    	View vistaFundo = parentActivity.findViewById(R.id.rootConsultaAdicionar);
    	vistaFundo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideKeyboard(v);
			}
		});
    	
    	RadioButton rbAnalises = (RadioButton) parentActivity.findViewById(R.id.radio_escolher_analises);
    	RadioButton rbConsultas = (RadioButton) parentActivity.findViewById(R.id.radio_escolher_consultas);
    	RadioButton rbVacinas = (RadioButton) parentActivity.findViewById(R.id.radio_escolher_vacinas);
    	
    	EditText etConsultaLocal = (EditText) parentActivity.findViewById(R.id.etConsultaLocal);
    	etConsultaLocal.setTypeface(parentActivity.gothamBook);
    	parentActivity.terminarEdit(etConsultaLocal);
    	
    	TextView tvData = (TextView) parentActivity.findViewById(R.id.tvData);
    	tvData.setTypeface(parentActivity.gothamBook);
    	TextView tvHora = (TextView) parentActivity.findViewById(R.id.tvHora);
    	tvHora.setTypeface(parentActivity.gothamBook);
    	EditText etConsultaDuvidas = (EditText) parentActivity.findViewById(R.id.etConsultaDuvidas);
    	etConsultaDuvidas.setTypeface(parentActivity.gothamBook);
    	
    	// In edit mode the type and the fields are copied from the loaded record; tvData and
    	// tvHora show the record's formatted date and time.
    	if(this.editMode){
    		this.tipo = this.consulta.getTipo();
    		selectRadioButton();
    		
    		etConsultaLocal.setText(consulta.getLocal());
    		tvData.setText(consulta.getData());
    		tvHora.setText(consulta.getHora());
    		etConsultaDuvidas.setText(consulta.getDuvidas());
    	}
    	
    	rbAnalises.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tipo = Consulta.TIPO_ANALISES;
			}
		});
    	rbConsultas.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tipo = Consulta.TIPO_CONSULTAS;
			}
		});
    	rbVacinas.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tipo = Consulta.TIPO_VACINAS;
			}
		});
    	
    	Button btnGuardar = (Button) parentActivity.findViewById(R.id.btn_guardar);
    	btnGuardar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EditText etConsultaLocal = (EditText) parentActivity.findViewById(R.id.etConsultaLocal);
				// The place is the only required field; when it is empty, a toast is shown and
				// nothing is saved.
				if(etConsultaLocal.getText().length() > 0){
					consulta.setTipo(tipo);
				
					// A timestamp of -1 is replaced by the current time, so a consulta saved
					// without picking a date gets the moment of saving.
					if (consulta.getTimestamp() == -1) consulta.setTimestamp(Calendar.getInstance().getTimeInMillis());
					consulta.setLocal(etConsultaLocal.getText().toString());
					EditText etConsultaDuvidas = (EditText) parentActivity.findViewById(R.id.etConsultaDuvidas);
					consulta.setDuvidas(etConsultaDuvidas.getText().toString());
					
					MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
					SQLiteDatabase db = myHelper.getWritableDatabase();
					DatasourceConsultas dsConsultas = new DatasourceConsultas(parentActivity, db);
					
					// Edit mode updates the loaded record by its id; create mode inserts a new
					// row.
					if(editMode) dsConsultas.updateConsulta(consulta);
					else dsConsultas.insertConsulta(consulta);
					
					db.close();
					myHelper.close();
					
					// o evento so se publica ao criar (ao editar a caixa fica marcada e inativa)
					if(cbox.isChecked() == true && !editMode){
						publishCalendar();
					}
					// Editing calls popFragment twice, while creating calls it once.
					if(editMode){
						parentActivity.popFragment();
					} 
					parentActivity.popFragment();
				}
				else {
					Toast.makeText(parentActivity, "O local de consulta deve ser preenchido ", Toast.LENGTH_SHORT).show();
				}
			}
		});
    	
    	View btnDataHora = parentActivity.findViewById(R.id.btnDataHora);
    	btnDataHora.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The chosen date comes back in onActivityResult; calling startActivityForResult
				// on the fragment makes the result go to this fragment.
				Intent intent = new Intent(parentActivity, DateTimePickerActivity.class);
				
				startActivityForResult(intent,DATE_TIME_PICKER);
			}
		});
    	
View btnLocal = parentActivity.findViewById(R.id.btnLocal);
        
        btnLocal.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EditText etConsultaLocal = (EditText) parentActivity.findViewById(R.id.etConsultaLocal);
				etConsultaLocal.requestFocus();
				etConsultaLocal.selectAll();
				InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			    //Mostrar teclado
				inputMethodManager.showSoftInput(etConsultaLocal,      InputMethodManager.SHOW_IMPLICIT);
			}
		});
        
        
        // Keeps consulta's aviso in step with the box; the box is disabled in edit mode, so the
        // user can change it only while creating.
        cbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
                if (cbox.isChecked()){
                	consulta.setAviso(Consulta.AVISO_NA_ALTURA);
                } else{
                	consulta.setAviso(Consulta.AVISO_NENHUM);
                }
            }
        }); 
    } 
    
	
	// Method to change the topbar between fragments
	public void changeTopBar(){
		
		InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    // getView() must be non-null, so this runs only after onCreateView.
	    inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	    
		TextView tvTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);
		tvTitulo.setTypeface(parentActivity.gothamBold);
	    tvTitulo.setText(getResources().getString(R.string.top_bar_consultas_add));
	    
	    ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);
	    backBtn.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		parentActivity.popFragment();
        	}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Any OK result is read as a date; a missing extra falls back to 0.
		if(resultCode == Activity.RESULT_OK){
			int year = data.getIntExtra("year", 0);
			int month = data.getIntExtra("month", 0);
			int day = data.getIntExtra("dayOfMonth", 0);
			int hour = data.getIntExtra("hour", 0);
			int min = data.getIntExtra("min", 0);
			
			Calendar calendar = Calendar.getInstance(); 
			// Calendar.set takes a zero-based month, so the picker's month is used as sent (0 for
			// January). Seconds and milliseconds keep the current time's values.
			calendar.set(year, month, day, hour, min);
			// getData and getHora are read after the timestamp changes, so the labels show the new
			// date and time.
			this.consulta.setTimestamp(calendar.getTimeInMillis());
			TextView tvData = (TextView) parentActivity.findViewById(R.id.tvData);
	    	tvData.setText(this.consulta.getData());
	    	TextView tvHora = (TextView) parentActivity.findViewById(R.id.tvHora);
	    	tvHora.setText(this.consulta.getHora());
		}
	}

	
	public void publishCalendar(){
		// ACTION_EDIT with the event item type opens a calendar app's event editor, prefilled from
		// these extras.
		Intent intent = new Intent(Intent.ACTION_EDIT); 
		intent.setType("vnd.android.cursor.item/event"); 
		intent.putExtra("beginTime", consulta.getTimestamp()); 
		intent.putExtra("allDay", false); 
		// The event ends one hour after it starts: 60*60*1000 = 3,600,000 ms is added to the start
		// time.
		intent.putExtra("endTime", consulta.getTimestamp()+60*60*1000); 
		intent.putExtra("title", consulta.getTipoString()); 
		intent.putExtra("eventLocation", consulta.getLocal());
		startActivity(intent);
	}
	
	@Override
	public void onDestroy() {
		// Resets a static field shared with AvisosFragment whenever this fragment is destroyed.
		AvisosFragment.aviso = -1;
		super.onDestroy();
	}
	
	public void hideKeyboard(View view){
		// Called from the background view's click listener to close the keyboard opened for the
		// text fields.
		InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
