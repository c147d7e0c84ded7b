/*
 * Shows the saved feeding records as a list and links to three other screens: adding a record, the
 * charts, and the detail of a tapped record. The layout is inflated in onCreateView, and the rest
 * happens in onActivityCreated, once the views exist. changeTopBar runs first, then manageView.
 * manageView opens the SQLite database, reads every record, closes it, and hands a reversed
 * in-memory list to the adapter. Navigation always goes through parentActivity.navBarChanged, with
 * a FragName and an optional Bundle.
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
import java.util.Collections;

import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.MainActivity.FragName;
import pt.elvador.bebe.R;
import pt.elvador.bebe.adapters.AleitamentoAdapter;
import pt.elvador.bebe.db.DatasourceAleitamento;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.RegistoAleitamento;

public class AleitamentoFragment extends Fragment {

	private View main;
	private MainActivity parentActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept in main so that changeTopBar can find the top-bar widgets inside this
		// fragment's own layout.
		main = inflater.inflate(R.layout.fragment_aleitamento, null);
		return main;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This cast requires the hosting activity to be MainActivity. Any other host throws
		// ClassCastException here.
		parentActivity = (MainActivity) getActivity();

		changeTopBar();
		manageView();
	}

	public void manageView() {

		// These widgets are looked up through the activity. This only works because
		// onActivityCreated runs after the inflated layout has been attached to the activity's
		// window.
		Button btnAdicionarRegisto = (Button) parentActivity
				.findViewById(R.id.btnAdicionarRegisto);
		btnAdicionarRegisto.setTypeface(parentActivity.gothamBold);
		btnAdicionarRegisto.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				parentActivity.navBarChanged(FragName.ALEITAMENTO_ADICIONAR,
						null);
			}
		});

		ImageButton btnAcessoGraficos = (ImageButton) parentActivity
				.findViewById(R.id.btnGraficos);
		btnAcessoGraficos.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				parentActivity.navBarChanged(FragName.ALEITAMENTO_GRAFICO, null);
			}
		});

		// The database is opened only to read the records and is closed straight away. The adapter
		// and the click listener both work from the in-memory list afterwards.
		MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
		SQLiteDatabase db = myHelper.getWritableDatabase();
		DatasourceAleitamento dsAleitamento = new DatasourceAleitamento(
				parentActivity, db);
		final ArrayList<RegistoAleitamento> registos = dsAleitamento
				.getRegistoAleitamentos();
		db.close();
		myHelper.close();

		// The list is reversed in place before the adapter gets it. Because the click listener
		// reads the same list object, a tapped position maps to the same record that is shown.
		Collections.reverse(registos);

		AleitamentoAdapter adapter = new AleitamentoAdapter(parentActivity,
				registos, parentActivity.gothamBook);

		ListView lvRegistos = (ListView) parentActivity
				.findViewById(R.id.lvListaRegistos);
		lvRegistos.setAdapter(adapter);

		lvRegistos.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle extras = new Bundle();
				// The record's database id is the only data passed to the detail screen, under the
				// key "dbId".
				extras.putInt("dbId", registos.get(position).getDbId());
				parentActivity.navBarChanged(FragName.ALEITAMENTO_DETAIL,
						extras);

			}
		});

	}

	/**
	 * Hides the soft keyboard and sets up the back button and title. getView() is non-null here
	 * because onCreateView has already returned main.
	 */
	public void changeTopBar() {
		InputMethodManager inputMethodManager = (InputMethodManager) parentActivity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getView()
				.getWindowToken(), 0);

		ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				parentActivity.popFragment();
			}
		});
		TextView tvTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);

		tvTitulo.setText(getResources()
				.getString(R.string.top_bar_aleitamento));
	}
}
