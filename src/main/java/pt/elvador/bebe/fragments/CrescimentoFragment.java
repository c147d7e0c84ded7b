/*
 * Shows the list of growth records and sends the user to the add, detail and chart screens through
 * MainActivity.navBarChanged. onActivityCreated first wires the top bar from this fragment's own
 * inflated view, then manageView finds the buttons and list through the parent activity, so it
 * relies on the layout already being attached there. Records are read once per view creation from
 * a short-lived database connection and kept in a final list that the item click handler indexes
 * into.
 */
package pt.elvador.bebe.fragments;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.R;
import pt.elvador.bebe.adapters.CrescimentoAdapter;
import pt.elvador.bebe.db.DatasourceCrescimento;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.RegistoCrescimento;

/*
 * This fragment shows the list of the child's growth records,
 * and allows the user to add a record, open a record's details
 * or navigate to the growth charts.
 */
public class CrescimentoFragment extends Fragment {
	
//	Main view
	private View main;

//	Parent Activity
	private MainActivity parentActivity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_crescimento, null);
		main = v;
	    return v;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Must be set before changeTopBar and manageView, which both dereference it; the cast
		// requires the host to be a MainActivity.
		parentActivity = (MainActivity) getActivity();
		changeTopBar();
		manageView();
	}

	
	public void manageView() {

		
/* Buttons
 ------------------------------------------------------- */
		
/*
 * Button Adicionar Registo
 */
		Button btnAdicionarRegisto = (Button) parentActivity.findViewById(R.id.btnAdicionarRegisto);
		btnAdicionarRegisto.setTypeface(parentActivity.gothamBold);
		btnAdicionarRegisto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Bundle extras = new Bundle();
				// An id of -1 marks a new record, whereas the detail screen passes the record's
				// own id under the same key to edit it.
				extras.putInt("id", -1);
				parentActivity.navBarChanged(MainActivity.FragName.CRESCIMENTO_ADICIONAR, extras);
			}
		});

		
/*
 * Acesso aos gráficos
 */
		ImageButton btnAcessoGraficos = (ImageButton) parentActivity.findViewById(R.id.btnGraficos);
		btnAcessoGraficos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				parentActivity.navBarChanged(MainActivity.FragName.CRESCIMENTO_GRAFICO, null);
			}
		});

		
//		Get list of entries from local DB
		MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
		SQLiteDatabase db = myHelper.getWritableDatabase();

		DatasourceCrescimento dsCrescimento = new DatasourceCrescimento(parentActivity, db);
		// The list is copied into memory before the connection is closed; the adapter and click
		// handler keep using this copy, and this fragment does not reload it.
		final ArrayList<RegistoCrescimento> registos = dsCrescimento.getRegistoCrescimentos();
		
		db.close();
		myHelper.close();
		
		CrescimentoAdapter adapter = new CrescimentoAdapter(parentActivity, registos, parentActivity.gothamBook);
		ListView lvRegistos = (ListView) parentActivity.findViewById(R.id.lvListaRegistos);
		lvRegistos.setAdapter(adapter);
		lvRegistos.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Bundle extras = new Bundle();
				// position maps straight to this list's index because the adapter was built from
				// the same list; the detail screen reads "dbId", treating a missing key as -1 and
				// closing itself.
				extras.putInt("dbId", registos.get(position).getDbId());
				parentActivity.navBarChanged(MainActivity.FragName.CRESCIMENTO_DETAIL, extras);
				
			}
		});
		
		
	} // end manageView
	
	
	public void changeTopBar() {
		
//		Hide softKeyboard
		InputMethodManager inputMethodManager =
				(InputMethodManager)   parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// getView() is not null here because onActivityCreated runs after onCreateView has
			// returned the inflated view.
			inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);

			
//		Top Bar navigation
			ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);
			backBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					parentActivity.popFragment();
				}
			});

//		Top bar title
			TextView tvTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);
			tvTitulo.setText(getResources().getString(R.string.top_bar_crescimento));
	}; // end changeTopBar
} // end class
