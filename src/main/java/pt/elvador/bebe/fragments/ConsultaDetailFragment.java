/*
 * Shows one stored appointment, loaded by its database id, and offers back, share, edit and delete
 * actions. onActivityCreated first loads the record through getConsulta. It then wires the top bar
 * in changeTopBar and fills the text fields and the reminder checkbox in manageView. The loaded
 * consulta field is shared by every button listener, so share, edit and delete all act on the
 * record read at creation. Deletion goes through a confirmation activity whose result comes back
 * to onActivityResult.
 */
package pt.elvador.bebe.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import pt.elvador.bebe.ConfirmaDeleteActivity;
import pt.elvador.bebe.ConsultasPopMenuShareActivity;
import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.R;
import pt.elvador.bebe.db.DatasourceConsultas;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.Consulta;

public class ConsultaDetailFragment extends Fragment {

    MainActivity parentActivity;
    private View main;
    /**
     * Filled once in getConsulta and then read by every click handler and by onActivityResult.
     */
    Consulta consulta;
    CheckBox cbox;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             android.os.Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_consulta_detail, null);
        main = v;
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast holds only when the host is MainActivity. Its fonts, popFragment and
        // navBarChanged are used throughout this class.
        this.parentActivity = (MainActivity) getActivity();

        // Found through the activity because the fragment's layout is attached by this point. It
        // is disabled so the reminder setting is display-only on this screen.
        cbox = (CheckBox) parentActivity.findViewById(R.id.avisos_checkbox);
        cbox.setEnabled(false);

        getConsulta();

        changeTopBar();
        manageView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code 0 sent by the delete button. Any
        // other result, such as backing out of the confirmation, leaves the record in place.
        if (resultCode == ConfirmaDeleteActivity.YES_DELETE) {

            MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(this.parentActivity);
            SQLiteDatabase db = myHelper.getWritableDatabase();
            DatasourceConsultas dsConsultas = new DatasourceConsultas(this.parentActivity, db);
            // Deletes the record shown, closes the database and helper, and only then leaves the
            // screen.
            dsConsultas.deleteConsulta(consulta.getDbId());
            db.close();
            myHelper.close();

            this.parentActivity.popFragment();
        }
    }


    public void getConsulta(){
        // Reads the key dbId that the list screen puts in its bundle. -1 is the fallback when the
        // key is absent.
        int dbId = getArguments().getInt("dbId", -1);

        if (dbId == -1) {
            Toast.makeText(parentActivity, "Erro a ler valor", Toast.LENGTH_SHORT).show();
            this.parentActivity.popFragment();
        } else {
            MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
            SQLiteDatabase db = myHelper.getWritableDatabase();
            DatasourceConsultas dsConsultas = new DatasourceConsultas(parentActivity, db);
            consulta = dsConsultas.getConsulta(dbId);
            db.close();
            myHelper.close();
        }
    }

    public void manageView() {
        TextView tvTitulo = (TextView) parentActivity.findViewById(R.id.titulo_do_ecra);
        tvTitulo.setTypeface(parentActivity.gothamBold);
        // The stored type is used as an index into Consulta.TIPOS. For example, a type of 0 shows
        // the first title in that array.
        tvTitulo.setText(Consulta.TIPOS[consulta.getTipo()]);

        TextView tvData = (TextView) parentActivity.findViewById(R.id.tvData);
        tvData.setTypeface(parentActivity.gothamBook);
        tvData.setText(consulta.getData());

        TextView tvHora = (TextView) parentActivity.findViewById(R.id.tvHora);
        tvHora.setTypeface(parentActivity.gothamBook);
        tvHora.setText(consulta.getHora());

        TextView tvLocal = (TextView) parentActivity.findViewById(R.id.tvConsultaLocal);
        tvLocal.setTypeface(parentActivity.gothamBook);
        tvLocal.setText(consulta.getLocal());

        TextView tvDuvidas = (TextView) parentActivity.findViewById(R.id.tvDuvidasConsulta);
        tvDuvidas.setTypeface(parentActivity.gothamBook);
        tvDuvidas.setText(consulta.getDuvidas());

        // Only the on-the-moment reminder checks the box. Any other value leaves the box in the
        // state the layout gives it.
        if (consulta.getAviso() == Consulta.AVISO_NA_ALTURA) {
            cbox.setChecked(true);
        }

        ImageButton btnEliminarConsulta = (ImageButton) parentActivity.findViewById(R.id.btnEliminarConsulta);
        btnEliminarConsulta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity, ConfirmaDeleteActivity.class);
                intent.putExtra("classe", ConfirmaDeleteActivity.CONSULTA_DELETE);
                // Started from the fragment rather than the activity, so the confirmation's result
                // is delivered to this fragment's onActivityResult.
                startActivityForResult(intent, 0);
            }
        });

        ImageButton btnEditarConsulta = (ImageButton) parentActivity.findViewById(R.id.btnEditarConsulta);
        btnEditarConsulta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.os.Bundle extras = new android.os.Bundle();
                // The edit screen receives the record id under the key id, not dbId.
                extras.putInt("id", consulta.getDbId());
                parentActivity.navBarChanged(MainActivity.FragName.CONSULTA_ADICIONAR, extras);
            }
        });

    }

    public void changeTopBar(){
        //hidekeyboard
        InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides any keyboard left open by the previous screen, using this fragment's own window
        // token.
        inputMethodManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);

        ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.popFragment();
            }
        });

        ImageButton btnShare = (ImageButton) main.findViewById(R.id.btn_share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(parentActivity,ConsultasPopMenuShareActivity.class);
                // Only date, time, place and questions are passed to the share screen. Type and
                // reminder are not sent.
                i.putExtra("consulta_data", consulta.getData());
                i.putExtra("consulta_hora", consulta.getHora());
                i.putExtra("consulta_local", consulta.getLocal());
                i.putExtra("consulta_duvidas", consulta.getDuvidas());
                startActivity(i);
            }
        });
    }
}
