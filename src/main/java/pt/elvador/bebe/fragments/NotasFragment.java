/*
 * Shows the notes saved in the local SQLite database and leads either to the add-note screen or to
 * a note's detail screen. onCreateView keeps the inflated layout in main. onActivityCreated then
 * sets parentActivity and calls changeTopBar and manageView, both of which need those two fields.
 * Navigation goes through parentActivity.navBarChanged with a Bundle: the key "id" with -1 for a
 * new note, or the key "dbId" with the database id for an existing one.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.R;
import pt.elvador.bebe.db.DatasourceNotas;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.Nota;

/*
 * This fragment shows the list of notes,
 * and allows the user to add a note or open a note's details.
 */
public class NotasFragment extends Fragment {

//	Main view
	private View main;

//	Parent Activity
	private MainActivity parentActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_notas, null);
		main = v;
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		parentActivity = (MainActivity) getActivity();
		changeTopBar();
		manageView();
	}

	public void manageView() {

/*
 * Button Adicionar Nota
 */
		Button btnAdicionarNota = (Button) main.findViewById(R.id.btnNovaNota);
		btnAdicionarNota.setTypeface(parentActivity.gothamBold);
		btnAdicionarNota.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Bundle extras = new Bundle();
				// Under "id", -1 stands for a new note; it is not a database id.
				extras.putInt("id", -1);
				parentActivity.navBarChanged(MainActivity.FragName.NOTA_ADICIONAR, extras);
			}
		});

//		Get list of notes from local DB
		MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
		// The whole list is read before the database and the helper are closed, so the adapter and
		// the click handler hold plain Nota objects and never touch the database again.
		SQLiteDatabase db = myHelper.getWritableDatabase();

		DatasourceNotas dsNotas = new DatasourceNotas(parentActivity, db);
		final ArrayList<Nota> notas = dsNotas.getNotas();

		db.close();
		myHelper.close();

//		Each row: title and date
		ArrayAdapter<Nota> adapter = new ArrayAdapter<Nota>(parentActivity, R.layout.row_lista, notas) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A row is inflated only when the ListView has none to recycle. Title and date are
				// set on every call, so a reused row never shows another note's text.
				if (convertView == null)
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_lista, parent, false);

				TextView tvTitulo = (TextView) convertView.findViewById(R.id.tvRowTitulo);
				tvTitulo.setText(getItem(position).getTitulo());
				tvTitulo.setTypeface(parentActivity.gothamBold);

				TextView tvData = (TextView) convertView.findViewById(R.id.tvRowTexto);
				// getData formats the note's timestamp as a two-digit day, a two-digit month and a
				// four-digit year, separated by dots.
				tvData.setText(getItem(position).getData());
				tvData.setTypeface(parentActivity.gothamBook);

				return convertView;
			}
		};

		ListView lvNotas = (ListView) main.findViewById(R.id.lvListaNotas);
		lvNotas.setAdapter(adapter);
		lvNotas.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Bundle extras = new Bundle();
				// The row position can index notas directly because the adapter shows that same
				// list in the same order. What is sent on is the note's database id, not the
				// position.
				extras.putInt("dbId", notas.get(position).getDbId());
				parentActivity.navBarChanged(MainActivity.FragName.NOTA_DETAIL, extras);
			}
		});

	} // end manageView

	public void changeTopBar() {

//		Hide softKeyboard
		InputMethodManager inputMethodManager =
				(InputMethodManager) parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// getView() returns the view made in onCreateView, so this must run after it, as
		// onActivityCreated ensures. It hides any soft keyboard still open.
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
		tvTitulo.setTypeface(parentActivity.gothamBold);
		tvTitulo.setText(getResources().getString(R.string.top_bar_notas));
	} // end changeTopBar
} // end class
