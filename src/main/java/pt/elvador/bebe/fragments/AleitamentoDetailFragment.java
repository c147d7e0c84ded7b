/*
 * Shows one saved feeding record, chosen by the integer argument dbId, and lets the user delete it
 * or open the feeding chart. manageView reads the record through DatasourceAleitamento and fills
 * in the bottle quantity and notes. It shows the breast timing rows only for records of type
 * TIPO_PEITO_E_BIBERAO and hides them otherwise. Deleting goes through ConfirmaDeleteActivity;
 * onActivityResult removes the row for the dbId stored by manageView and pops the fragment.
 */
package pt.elvador.bebe.fragments;

import android.content.Context;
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
import pt.elvador.bebe.db.DatasourceAleitamento;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.RegistoAleitamento;

public class AleitamentoDetailFragment extends Fragment {

    private View main;
    MainActivity parentActivity;
    /**
     * Row id of the displayed record; -1 means none was passed. Set by manageView and reused by
     * onActivityResult for the delete.
     */
    int dbId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_aleitamento_detail, null);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Deletion confirmed in ConfirmaDeleteActivity
        if (resultCode == ConfirmaDeleteActivity.YES_DELETE) {

            // The database is opened only for this delete and closed right after, before popping
            // back.
            MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
            SQLiteDatabase db = myHelper.getWritableDatabase();
            DatasourceAleitamento dsAleitamento = new DatasourceAleitamento(parentActivity, db);
            dsAleitamento.apagaRegistoAleitamento(dbId);
            db.close();
            myHelper.close();

            parentActivity.popFragment();
        }
    }

    public void manageView() {

        // The fragment must be created with arguments. A missing dbId key falls back to -1, which
        // is treated as a read error: a toast is shown and the fragment is popped.
        Bundle extras = getArguments();
        dbId = extras.getInt("dbId", -1);
        if (dbId == -1) {
            Toast.makeText(parentActivity, "Erro a ler valor", Toast.LENGTH_SHORT).show();
            parentActivity.popFragment();

        } else {
            // The database is closed as soon as the record is read; the fields below come from the
            // returned RegistoAleitamento object.
            MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
            SQLiteDatabase db = myHelper.getWritableDatabase();
            DatasourceAleitamento dsAleitamento = new DatasourceAleitamento(parentActivity, db);
            RegistoAleitamento registo = dsAleitamento.getRegistoAleitamento(dbId);
            db.close();
            myHelper.close();


            TextView tvValBiberao = (TextView) parentActivity.findViewById(R.id.tvValBiberao);
            // Quantity is shown in ml: 150 shows 150ml, and a record saved with an empty bottle
            // field shows 0ml.
            tvValBiberao.setText(registo.getQuantidadeBiberao() + "ml");
            tvValBiberao.setTypeface(parentActivity.gothamBook);

            TextView tvNotas = (TextView) parentActivity.findViewById(R.id.tvNotas);
            tvNotas.setText(registo.getNotas());
            tvNotas.setTypeface(parentActivity.gothamBook);

            // Only records of type TIPO_PEITO_E_BIBERAO show the current, pause, total and
            // last-breast values; the last breast becomes a label by indexing PEITO with
            // getUltimoUsado.
            if(registo.getTipoRegisto() == RegistoAleitamento.TIPO_PEITO_E_BIBERAO){
                TextView tvValAtual = (TextView) parentActivity.findViewById(R.id.tvValAtual);
                tvValAtual.setTypeface(parentActivity.gothamBook);
                tvValAtual.setText(registo.getTempoAtualString());

                TextView tvValPausa = (TextView) parentActivity.findViewById(R.id.tvValPausa);
                tvValPausa.setTypeface(parentActivity.gothamBook);
                tvValPausa.setText(registo.getTempoPausaString());

                TextView tvValTotal = (TextView) parentActivity.findViewById(R.id.tvValTotal);
                tvValTotal.setTypeface(parentActivity.gothamBook);
                tvValTotal.setText(registo.getTempoTotalString());

                TextView tvValUltimoPeito = (TextView) parentActivity.findViewById(R.id.tvValUltimoPeito);
                tvValUltimoPeito.setTypeface(parentActivity.gothamBook);
                tvValUltimoPeito.setText(RegistoAleitamento.PEITO[registo.getUltimoUsado()]);

            }else{
                // Every other type hides the timing rows, their captions and their values, leaving
                // only quantity and notes visible.
                View llAtual = parentActivity.findViewById(R.id.llAtual);
                llAtual.setVisibility(View.GONE);
                View llPausa = parentActivity.findViewById(R.id.llPausa);
                llPausa.setVisibility(View.GONE);
                View llTotal = parentActivity.findViewById(R.id.llTotal);
                llTotal.setVisibility(View.GONE);
                View llUltimoPeito = parentActivity.findViewById(R.id.llUltimoPeito);
                llUltimoPeito.setVisibility(View.GONE);

                TextView tvAtual = (TextView) parentActivity.findViewById(R.id.tvAtual);
                tvAtual.setVisibility(View.GONE);
                TextView tvPausa = (TextView) parentActivity.findViewById(R.id.tvPausa);
                tvPausa.setVisibility(View.GONE);
                TextView tvTotal = (TextView) parentActivity.findViewById(R.id.tvTotal);
                tvTotal.setVisibility(View.GONE);
                TextView tvUltimoPeito = (TextView) parentActivity.findViewById(R.id.tvUltimoPeito);
                tvUltimoPeito.setVisibility(View.GONE);

                TextView tvValAtual = (TextView) parentActivity.findViewById(R.id.tvValAtual);
                tvValAtual.setVisibility(View.GONE);

                TextView tvValPausa = (TextView) parentActivity.findViewById(R.id.tvValPausa);
                tvValPausa.setVisibility(View.GONE);

                TextView tvValTotal = (TextView) parentActivity.findViewById(R.id.tvValTotal);
                tvValTotal.setVisibility(View.GONE);

                TextView tvValUltimoPeito = (TextView) parentActivity.findViewById(R.id.tvValUltimoPeito);
                tvValUltimoPeito.setVisibility(View.GONE);

            }

            ImageButton btnApagarRegisto = (ImageButton) parentActivity.findViewById(R.id.btnApagarRegisto);
            btnApagarRegisto.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The classe extra tells the confirmation screen which kind of record is being
                    // deleted; its answer returns through this fragment's onActivityResult.
                    Intent intent = new Intent(parentActivity, ConfirmaDeleteActivity.class);
                    intent.putExtra("classe", ConfirmaDeleteActivity.ALEITAMENTO_DELETE);
                    startActivityForResult(intent, 0);
                }
            });

            ImageButton btnGrafico = (ImageButton) parentActivity.findViewById(R.id.btnGrafico);
            btnGrafico.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches to the chart fragment, passing no arguments.
                    parentActivity.navBarChanged(MainActivity.FragName.ALEITAMENTO_GRAFICO, null);
                }
            });
        }

    }

    /**
     * Hides the keyboard, sets the title and wires the back button to pop the fragment. It
     * searches main, so only onCreateView has to have run.
     */
    public void changeTopBar() {
        InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        TextView tvTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);
        tvTitulo.setText(getResources().getString(R.string.top_bar_aleitamento));

        ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.popFragment();
            }
        });
    }

}
