/*
 * Lists stored appointments and lets the user filter them by type, open one, or start a new one.
 * onActivityCreated sets up the top bar and then calls manageView. manageView loads the full list
 * and attaches four radio-button listeners; each reloads from the database and rebuilds the list
 * through setListView. Every database read opens a helper and a writable database and closes both
 * right after the query. Navigation goes through MainActivity.navBarChanged with a bundle: the
 * detail screen gets dbId, the add screen gets id.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.R;
import pt.elvador.bebe.adapters.ConsultasAdapter;
import pt.elvador.bebe.db.DatasourceConsultas;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.Consulta;

public class ConsultasFragment extends Fragment {

    MainActivity parentActivity;
    private View main;
    ListView lv;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             android.os.Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_consultas, null);
        main = v;
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.parentActivity = (MainActivity) getActivity();

        changeTopBar();
        manageView();
    }


    /**
     * Builds a new adapter on every call and replaces the one already on the list view. The click
     * listener captures this same list, so a clicked position maps into the rows now shown. For
     * example, after filtering to vaccines, position 0 is the first vaccine, not the first record
     * overall.
     */
    private void setListView(final ArrayList<Consulta> consultas) {
        // preparar lista
        ConsultasAdapter adapter = new ConsultasAdapter(parentActivity, consultas, parentActivity.gothamBold, parentActivity.gothamBook);

        // ligar adapter a lista
        ListView listviewConsultas = (ListView) parentActivity.findViewById(R.id.listView_das_consultas);
        listviewConsultas.setAdapter(adapter);
        listviewConsultas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                android.os.Bundle extras = new android.os.Bundle();
                // The detail screen reads this key as dbId and falls back to -1 if it is missing.
                extras.putInt("dbId", consultas.get(position).getDbId());
                parentActivity.navBarChanged(MainActivity.FragName.CONSULTA_DETAIL, extras);
            }
        });
    }

    public void manageView() {

        // preparar lista consultas
        MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
        SQLiteDatabase db = myHelper.getWritableDatabase();
        DatasourceConsultas dsConsultas = new DatasourceConsultas(parentActivity, db);
        // The unfiltered list is shown when the screen opens, before any radio button is pressed.
        setListView(dsConsultas.getConsultas());
        db.close();
        // The list returned by the datasource is kept by the adapter, so closing the database here
        // does not empty the list.
        myHelper.close();

        RadioButton rbAnalises = (RadioButton) parentActivity.findViewById(R.id.radio_escolher_analises);
        rbAnalises.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press queries the database again instead of filtering an in-memory list.
                // The rows shown therefore match what is stored at the moment of the press.
                MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
                SQLiteDatabase db = myHelper.getWritableDatabase();
                DatasourceConsultas dsConsultas = new DatasourceConsultas(parentActivity, db);
                setListView(dsConsultas.getConsultasByTipo(Consulta.TIPO_ANALISES));
                db.close();
                myHelper.close();
            }
        });

        RadioButton rbConsultas = (RadioButton) parentActivity.findViewById(R.id.radio_escolher_consultas);
        rbConsultas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
                SQLiteDatabase db = myHelper.getWritableDatabase();
                DatasourceConsultas dsConsultas = new DatasourceConsultas(parentActivity, db);
                // Same pattern as the other filters, restricted to the consultation type.
                setListView(dsConsultas.getConsultasByTipo(Consulta.TIPO_CONSULTAS));
                db.close();
                myHelper.close();
            }
        });

        RadioButton rbVacinas = (RadioButton) parentActivity.findViewById(R.id.radio_escolher_vacinas);
        rbVacinas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
                SQLiteDatabase db = myHelper.getWritableDatabase();
                DatasourceConsultas dsConsultas = new DatasourceConsultas(parentActivity, db);
                // Same pattern, restricted to the vaccine type.
                setListView(dsConsultas.getConsultasByTipo(Consulta.TIPO_VACINAS));
                db.close();
                myHelper.close();
            }
        });

        RadioButton rbTudo = (RadioButton) parentActivity.findViewById(R.id.radio_escolher_tudo);
        rbTudo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
                SQLiteDatabase db = myHelper.getWritableDatabase();
                DatasourceConsultas dsConsultas = new DatasourceConsultas(parentActivity, db);
                // Shows every record again, using the same query as the initial load.
                setListView(dsConsultas.getConsultas());
                db.close();
                myHelper.close();
            }
        });

        Button novaConsulta = (Button) parentActivity.findViewById(R.id.adicionar_evento_consultas);
        novaConsulta.setTypeface(parentActivity.gothamBold);
        novaConsulta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.os.Bundle extras = new android.os.Bundle();
                // Sends -1 as the id, unlike the detail screen's edit button, which sends the
                // record's real id.
                extras.putInt("id", -1);
                parentActivity.navBarChanged(MainActivity.FragName.CONSULTA_ADICIONAR, extras);
            }
        });
    }

    public void changeTopBar() {
        //hidekeyboard
        InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses this fragment's view, which exists here because onCreateView has already returned
        // it.
        inputMethodManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);

        // The top bar views are looked up inside this fragment's inflated view rather than through
        // the activity.
        TextView tvTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);
        tvTitulo.setTypeface(parentActivity.gothamBold);
        tvTitulo.setText(getResources().getString(R.string.top_bar_consultas));

        ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.popFragment();
            }
        });
    }
}
