/*
 * Lists the districts read from the local SQLite database and opens the FARMACIAS_CONCELHOS screen
 * for the one tapped. onCreateView inflates the layout and keeps it in main. onActivityCreated
 * then takes the MainActivity and calls setRows and changeTopBar, which both read main and
 * parentActivity and so rely on that order. The district list is read once, and the tap handler
 * maps a row position back to it to pass the district id on.
 */
package pt.elvador.bebe.fragments;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.MainActivity.FragName;
import pt.elvador.bebe.R;
import pt.elvador.bebe.db.DatasourceDistritos;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.Distrito;

/*
 * Lista dos distritos; escolher um abre os seus concelhos
 */
public class DistritosFragment extends Fragment {

	private MainActivity parentActivity;
	private View main;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_distritos, null);
		main = v;
		return v;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		parentActivity = ((MainActivity) getActivity());

		setRows();
		changeTopBar();
	}

	public void setRows(){

		// The database is opened, read and closed within this call. The Distrito list is fully
		// loaded before the close, so the adapter and the click handler use it without the
		// database.
		MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
		SQLiteDatabase db = myHelper.getWritableDatabase();
		DatasourceDistritos dsDistritos = new DatasourceDistritos(parentActivity, db);
		final ArrayList<Distrito> distritos = dsDistritos.getDistritos();
		db.close();
		myHelper.close();

		// The plain ArrayAdapter shows only strings, so the names are copied in the same order as
		// distritos; that order is what lets a row position index back into distritos.
		ArrayList<String> nomes = new ArrayList<String>();
		for (Distrito distrito : distritos)
			nomes.add(distrito.getDistrito());

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(parentActivity, R.layout.row_lista_simples, R.id.tvRowTitulo, nomes) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The base adapter inflates or reuses the row and puts the name in tvRowTitulo.
				// Only the typeface is added here, and it is set on every call because rows are
				// recycled.
				View row = super.getView(position, convertView, parent);
				((TextView) row.findViewById(R.id.tvRowTitulo)).setTypeface(parentActivity.gothamBook);
				return row;
			}
		};

		ListView lvDistritos = (ListView) main.findViewById(R.id.lvListaDistritos);
		lvDistritos.setAdapter(adapter);
		lvDistritos.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle extras = new Bundle();
				// The district's own distritoId string goes under the key "id", not the row
				// position or the database id.
				extras.putString("id", distritos.get(position).getDistritoId());
				parentActivity.navBarChanged(FragName.FARMACIAS_CONCELHOS, extras);
			}
		});
	}

	// Method to change the topbar between fragments
	public void changeTopBar(){
		InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// getView() returns the view made in onCreateView, so this must run after that. It hides
		// any soft keyboard still open when the screen appears.
		inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);

		ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				parentActivity.popFragment();
			}
		});

		TextView tvTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);
		tvTitulo.setText(getResources().getString(R.string.top_bar_farmacias));
	}

}
