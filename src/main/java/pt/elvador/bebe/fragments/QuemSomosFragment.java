/*
 * Shows a single stored content entry of type TIPO_SOMOS, with its title in the top bar and its
 * HTML body in a WebView. onActivityCreated sets up the top bar first, with back navigation and a
 * fixed title string. manageView then reads the entry from SQLite and writes its title to the view
 * with id titulo_do_ecra found through the activity. The onResume override only calls the
 * superclass.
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
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.R;
import pt.elvador.bebe.db.DatasourceConteudos;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.Conteudo;

public class QuemSomosFragment extends Fragment {

    private View main;
    private MainActivity parentActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_quem_somos, null);
        this.main = v;
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.parentActivity = (MainActivity) getActivity();

        changeTopBar();
        // Runs after changeTopBar, so the title stored in the database is set after the fixed
        // string from resources.
        manageView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void manageView() {

        MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
        SQLiteDatabase db = myHelper.getWritableDatabase();

        DatasourceConteudos dsConteudos = new DatasourceConteudos(parentActivity, db);

        // Only the content of type TIPO_SOMOS is read. The connection is closed right after, and
        // the returned Conteudo is used from then on.
        Conteudo conteudo = dsConteudos.getConteudo(Conteudo.TIPO_SOMOS);

        db.close();
        myHelper.close();

        // This lookup goes through the activity, unlike changeTopBar, which searches the
        // fragment's own root view for the same id.
        TextView tvTitulo = (TextView) parentActivity.findViewById(R.id.titulo_do_ecra);
        tvTitulo.setText(conteudo.getTitulo());

        WebView wvSomos = (WebView) parentActivity.findViewById(R.id.wvSomos);
        // The body is HTML and is rendered with no base URL, using UTF-8 as the encoding.
        wvSomos.loadDataWithBaseURL(null, conteudo.getTexto(), "text/html", "UTF-8", null);
    }

    public void changeTopBar() {
        // fechar teclado virtual

        InputMethodManager inputMethodManager;
        inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the window token of this fragment's root view to close any keyboard left open by an
        // earlier screen.
        inputMethodManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);

        // btn Voltar

        ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                parentActivity.popFragment();
            }
        });

        // titulo top bar

        TextView tvTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);
        tvTitulo.setTypeface(parentActivity.gothamBold);
        // This fixed title is what stays shown if the title set later in manageView goes to a
        // different view.
        tvTitulo.setText(getResources().getString(R.string.top_bar_quem_somos));
    }
}
