/*
 * Lists every month from the SQLite database and opens the detail screen for the tapped one.
 * onActivityCreated first computes the child's age in whole months from the current time, then
 * sets up the top bar and the list, because the adapter is built with that age. Selecting a row
 * sends that row's month number to MainActivity under the key "mes". InformacoesDetailFragment
 * reads the same key from its arguments.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.R;
import pt.elvador.bebe.StaticStuff;
import pt.elvador.bebe.adapters.MesesAdapter;
import pt.elvador.bebe.db.DatasourceMeses;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.Mes;

public class InformacoesFragment extends Fragment
{
    private View main;
    MainActivity parentActivity;
    MesesAdapter adapter;
    ListView lvInformacoes;

    long dataActual;
    /**
     * Age in months from StaticStuff.calcIdadeMeses, handed to MesesAdapter. It is computed once
     * in onActivityCreated and not refreshed while the screen stays open.
     */
    long idadeEmMeses;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        main = inflater.inflate(R.layout.fragment_informacoes, null);

        return main;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        parentActivity = (MainActivity)getActivity();

        Calendar calendar = Calendar.getInstance();
        // Milliseconds divided by 1000, so calcIdadeMeses receives a Unix time in seconds.
        long timestamp = calendar.getTimeInMillis() / 1000;
        idadeEmMeses = StaticStuff.calcIdadeMeses(timestamp, parentActivity);

        changeTopBar();
        manageView();
    }

    public void manageView()
    {
        MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
        SQLiteDatabase db = myHelper.getWritableDatabase();
        DatasourceMeses dsMeses = new DatasourceMeses(parentActivity, db);

        // Final so the click listener can capture it. The listener indexes this same list the
        // adapter was built from, so both must stay the same instance.
        final ArrayList<Mes> meses = dsMeses.getMeses();

        db.close();
        myHelper.close();

        // The adapter also receives both fonts from the activity.
        adapter = new MesesAdapter(parentActivity, meses, idadeEmMeses, parentActivity.gothamBold, parentActivity.gothamBook);

        lvInformacoes = (ListView)main.findViewById(R.id.lvInformacoes);
        lvInformacoes.setAdapter(adapter);

        lvInformacoes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                Bundle extras = new Bundle();
                // Passes the month number stored in the record, not the row position, so each row
                // still opens its own month even if the list does not start at month 1.
                extras.putInt("mes", meses.get(position).getMes());
                parentActivity.navBarChanged(MainActivity.FragName.INFORMACOES_DETAIL, extras);
            }
        });
    }

    public void changeTopBar()
    {
        InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // Hides any soft keyboard left open by the previous screen; getView() returns main at this
        // point.
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        TextView tvTitulo = (TextView)main.findViewById(R.id.titulo_do_ecra);
        tvTitulo.setText(getResources().getString(R.string.top_bar_informacoes));
        tvTitulo.setTypeface(parentActivity.gothamBold);

        ImageButton backBtn = (ImageButton)main.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                parentActivity.popFragment();
            }
        });

    }
}
