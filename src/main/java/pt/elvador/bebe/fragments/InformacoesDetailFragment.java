/*
 * Shows one month's information screen. The month number comes from the fragment arguments under
 * "mes", and the matching Mes record is read from the SQLite database. Its number, title, image
 * and HTML text are then bound to the layout. onCreateView inflates the layout and keeps the root
 * view in main; onActivityCreated then stores the MainActivity, wires the top bar and fills the
 * content, in that order, because both steps use parentActivity and main. The share button reads
 * the mes field that manageView loaded.
 */
package pt.elvador.bebe.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import pt.elvador.bebe.GravaImagem;
import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.R;
import pt.elvador.bebe.db.DatasourceMeses;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.Mes;

public class InformacoesDetailFragment extends Fragment
{
    /**
     * Root view inflated in onCreateView; every lookup except the image view goes through it.
     */
    private View main;
    MainActivity parentActivity;
    Mes mes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        main = inflater.inflate(R.layout.fragment_informacoes_detail, null);

        return main;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        parentActivity = (MainActivity)getActivity();

        changeTopBar();
        manageView();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)parentActivity.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void manageView()
    {
        MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
        SQLiteDatabase db = myHelper.getWritableDatabase();
        DatasourceMeses dsMeses = new DatasourceMeses(parentActivity, db);

        // Throws if the fragment was created without arguments. The database is closed right after
        // this single read, so mes is the only copy kept.
        mes = dsMeses.getMes(getArguments().getInt("mes"));

        db.close();
        myHelper.close();

        TextView tvTopBar = (TextView)main.findViewById(R.id.titulo_do_ecra);
        // The month number is followed by an ordinal sign and a heading word, so month 3 gives a
        // title starting with "3".
        tvTopBar.setText(mes.getMes() + "\u00ba M\u00caS");
        tvTopBar.setTypeface(parentActivity.gothamBold);

        // Looked up in the activity's view tree rather than in main. The Picasso load is skipped
        // when the Mes has an empty image string.
        ImageView ivImagem = (ImageView)parentActivity.findViewById(R.id.iv_imagem_mes);
        if (mes.getImagem().length() > 0)
        {
            Picasso.with(parentActivity).load(mes.getImagem()).into(ivImagem);
        }

        TextView tvTitulo = (TextView)main.findViewById(R.id.tv_mes_titulo);
        tvTitulo.setText(mes.getTitulo());
        tvTitulo.setTypeface(parentActivity.gothamBold);

        WebView wvTexto = (WebView)main.findViewById(R.id.wv_texto_mes);
        // Only month 1's text is rewritten. The rewrite is stored back into mes, so the shared
        // text below uses the same wording as the displayed one. replaceAll treats its first
        // argument as a regular expression.
        if (mes.getMes() == 1)
        {
            mes.setTexto(mes.getTexto().replaceAll("4.\u00ba e o 7.\u00ba", "3.\u00ba e o 6.\u00ba"));
        }
        // Null base and history URLs; the text is rendered as UTF-8 HTML.
        wvTexto.loadDataWithBaseURL(null, mes.getTexto(), "text/html", "UTF-8", null);

    }

    public void changeTopBar()
    {
        InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // getView() is main here, because onCreateView has already returned it.
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        ImageButton backBtn = (ImageButton)main.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                parentActivity.popFragment();
            }
        });

        ImageButton btnShare = (ImageButton)main.findViewById(R.id.btn_share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Html.fromHtml strips the tags from the stored text, and the empty-string
                // concatenation turns the result into a plain String for sharing.
                GravaImagem.partilha(InformacoesDetailFragment.this, mes.getImagem(), "" + Html.fromHtml(mes.getTexto()));
            }
        });

    }
}
