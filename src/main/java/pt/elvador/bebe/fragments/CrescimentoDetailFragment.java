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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import pt.elvador.bebe.ConfirmaDeleteActivity;
import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.R;
import pt.elvador.bebe.StaticStuff;
import pt.elvador.bebe.db.DatasourceCrescimento;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.RegistoCrescimento;

/*
 * This Fragment will show the data from a child's measure record
 * The Fragment arguments should contain the record's database ID.
 * ID: dbId - the database ID of the record to display
 */
public class CrescimentoDetailFragment extends Fragment {
	
//	Main view
	private View main;

//	Parent Activity
	MainActivity parentActivity;
	
//  Numerical values
	int dbId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		// With a null root, the layout's own root layout parameters are not applied.
		View v = inflater.inflate(R.layout.fragment_crescimento_detail, null);
		main = v;
	    return v;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Views are looked up through the activity from here on. At this stage the fragment's
		// layout is already attached, so its IDs resolve.
		parentActivity = (MainActivity) getActivity();
		changeTopBar();
		manageView();
	}
	
	
//	This method is called when the Confirma Delete Activity ends
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

//		OK, the record is to be deleted
		if (resultCode == ConfirmaDeleteActivity.YES_DELETE) {

//			Delete the record from the DB
			MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
			SQLiteDatabase db = myHelper.getWritableDatabase();
			DatasourceCrescimento dsCrescimento = new DatasourceCrescimento(parentActivity, db);
			// This uses the dbId saved by manageView. It must hold the record that was on screen
			// when delete was confirmed.
			dsCrescimento.apagaRegistoCrescimento(dbId);
			db.close();
			myHelper.close();
			
			// The screen is left only after the row is gone. A cancelled dialog keeps the detail
			// on screen.
			parentActivity.popFragment();
		}
	}
	
	
/*
 * Get the data from the DB and display everything on screen
 */
	public void manageView() {
		
//		Get arguments
		Bundle extras = getArguments();
		// A missing "dbId" argument reads as -1, which is never a stored record ID. The list
		// screen always passes a real ID under this key.
		dbId = extras.getInt("dbId", -1);
		
		if (dbId == -1) {
			Toast.makeText(parentActivity, "Erro a ler valor", Toast.LENGTH_SHORT).show();
			parentActivity.popFragment();
			
		} else {

//			Get the data to show from the DB
			MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
			SQLiteDatabase db = myHelper.getWritableDatabase();
			DatasourceCrescimento dsCrescimento = new DatasourceCrescimento(parentActivity, db);
			final RegistoCrescimento registo = dsCrescimento.getRegistoCrescimento(dbId);
			// The record is fully read before this point, so the database can be closed before the
			// views are filled.
			db.close();
			myHelper.close();
			
			// The age is rounded to the nearest whole month. For example, 1.4 becomes 1 and 1.6
			// becomes 2.
			final int idadeMeses = Math.round(StaticStuff.calcIdadeMeses(registo.getData(), parentActivity));
			
//			Parent activity title
			TextView tvTitulo = (TextView) parentActivity.findViewById(R.id.titulo_do_ecra);
			// Only exactly 1 takes the singular "MÊS". A value of 0 uses "MESES", like every other
			// value.
			if (idadeMeses == 1) {
				tvTitulo.setText(registo.getDataFormat() + " - " + idadeMeses + " MÊS");	
				
			} else {
				tvTitulo.setText(registo.getDataFormat() + " - " + idadeMeses + " MESES");
			}
			
			
//			Display the data
			TextView tvComprimento = (TextView) parentActivity.findViewById(R.id.tvComprimento);
			tvComprimento.setText(registo.getComprimento() + " cm");
			tvComprimento.setTypeface(parentActivity.gothamBook);
			
			TextView tvPeso = (TextView) parentActivity.findViewById(R.id.tvPeso);
			tvPeso.setText(registo.getPeso() + " kg");
			tvPeso.setTypeface(parentActivity.gothamBook);
			
			TextView tvPerimetro = (TextView) parentActivity.findViewById(R.id.tvPerimetro);
			tvPerimetro.setText(registo.getPerimetro() + " cm");
			tvPerimetro.setTypeface(parentActivity.gothamBook);

			


/* Bottom Buttons
--------------------------------------------------*/
			
/*
 * Delete the record
 */
			ImageButton btnApagarRegisto = (ImageButton) parentActivity.findViewById(R.id.btnApagarRegisto);
			btnApagarRegisto.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
                      Intent intent = new Intent(parentActivity, ConfirmaDeleteActivity.class);
                      intent.putExtra("classe", ConfirmaDeleteActivity.CRESCIMENTO_DELETE);
                      // The request code 0 is never checked. onActivityResult reacts to the result
                      // code only.
                      startActivityForResult(intent, 0);					
				}
			});
			
			
/*
 * Navigate to the record's edit screen
 */
			ImageButton btnEditarRegisto = (ImageButton) parentActivity.findViewById(R.id.btnEditarRegisto);
			btnEditarRegisto.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Bundle extras = new Bundle();
					// The edit screen expects its key as "id", not "dbId". A real ID opens the
					// record for editing, while -1 starts a new one.
					extras.putInt("id", registo.getDbId());
					parentActivity.navBarChanged(MainActivity.FragName.CRESCIMENTO_ADICIONAR, extras);
				}
			});
		
			
/*
 * Navigate to Crescimento Grafico Fragment
 */
			ImageButton btnGrafico = (ImageButton) parentActivity.findViewById(R.id.btnGrafico);
			btnGrafico.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					parentActivity.navBarChanged(MainActivity.FragName.CRESCIMENTO_GRAFICO, null);
				}
			});
			
			
		} // end IF
		
	} // end manageView
	
	
	public void changeTopBar() {
		
//		Hide softKeyboard
		InputMethodManager inputMethodManager =
				(InputMethodManager)   parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// getView() is non-null here because onCreateView returned the inflated layout.
			inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);

			
//		Top Bar navigation
			ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);
			backBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					parentActivity.popFragment();
				}
			});
	}; // end changeTopBar
	
} // end class
