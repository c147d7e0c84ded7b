/*
 * A form that creates or edits a growth record made of three measurements. manageView reads the id
 * argument: any value other than -1 loads that record, fills the fields and turns on editMode; -1
 * starts a blank RegistoCrescimento. The save listener copies the text of all three fields into
 * the shared registo field. It then updates or inserts depending on editMode and pops the back
 * stack. Tapping the background hides the keyboard, and each label button focuses its field and
 * shows the keyboard.
 */
package pt.elvador.bebe.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.R;
import pt.elvador.bebe.db.DatasourceCrescimento;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.RegistoCrescimento;

public class CrescimentoAdicionarFragment extends Fragment {

    MainActivity parentActivity;
    private View main;
    /**
     * Holds the record being edited or built. The save listener writes into this same object.
     */
    RegistoCrescimento registo;
    /**
     * True only when an id other than -1 was passed. It decides both update-versus-insert and how
     * many screens are popped after saving.
     */
    boolean editMode = false;
    /**
     * -1 means no existing record. It is replaced by the id argument in manageView.
     */
    int dbId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             android.os.Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_crescimento_adicionar, null);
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

    public void manageView() {

        // A tap on empty background hides the keyboard, using the tapped view's window token.
        View vistaFundo = parentActivity.findViewById(R.id.rootCrescimentoAdicionar);
        vistaFundo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });

        final EditText etComprimento = (EditText) parentActivity.findViewById(R.id.etComprimento);
        etComprimento.setTypeface(parentActivity.gothamBook);

        final EditText etPeso = (EditText) parentActivity.findViewById(R.id.etPeso);
        etPeso.setTypeface(parentActivity.gothamBook);

        final EditText etPerimetro = (EditText) parentActivity.findViewById(R.id.etPerimetro);
        etPerimetro.setTypeface(parentActivity.gothamBook);

        // Read under the key id. A missing key gives -1, which is treated as a new record.
        dbId = getArguments().getInt("id" , -1);

        if (dbId != -1) {
            editMode = true;

            MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
            SQLiteDatabase db = myHelper.getWritableDatabase();
            DatasourceCrescimento dsCrescimento = new DatasourceCrescimento(parentActivity, db);
            registo = dsCrescimento.getRegistoCrescimento(dbId);
            db.close();
            myHelper.close();

            // Concatenating with an empty string turns each stored value into text, whatever type
            // the getter returns.
            etComprimento.setText("" + registo.getComprimento());
            etPeso.setText("" + registo.getPeso());
            etPerimetro.setText("" + registo.getPerimetro());

        } else {
            // An empty record whose values are set only when saving.
            registo = new RegistoCrescimento();
        }


        Button btnApagarRegisto = (Button) parentActivity.findViewById(R.id.btnApagarRegisto);
        btnApagarRegisto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the form without saving. Nothing is deleted from the database.
                parentActivity.popFragment();
            }
        });

        Button btnGuardarRegisto = (Button) parentActivity.findViewById(R.id.btnGuardarRegisto);
        btnGuardarRegisto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comprimento = etComprimento.getText().toString();
                String peso = etPeso.getText().toString();
                String perimetro = etPerimetro.getText().toString();

                // Only emptiness is checked, not whether the text is a number. For example,
                // comprimento 50, an empty peso and perimetro 35 fails this check: the toast is
                // shown and nothing is saved.
                if (comprimento.length() > 0 && peso.length() > 0 && perimetro.length() > 0) {
                    registo.setComprimento(comprimento);
                    registo.setPeso(peso);
                    registo.setPerimetro(perimetro);

                    MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
                    SQLiteDatabase db = myHelper.getWritableDatabase();
                    DatasourceCrescimento dsCrescimento = new DatasourceCrescimento(parentActivity, db);
                    // Edit mode updates the record loaded above, which keeps its stored id.
                    // Otherwise a new row is inserted.
                    if (editMode)
                        dsCrescimento.updateRegistoCrescimento(registo);
                    else
                        dsCrescimento.insertRegistoCrescimento(registo);
                    db.close();
                    myHelper.close();

                    // After an edit, two screens are popped: this form and the one beneath it.
                    // After an insert, only this form is popped.
                    if (editMode) parentActivity.popFragment();
                    parentActivity.popFragment();
                } else {
                    Toast.makeText(parentActivity, "Tem que inserir valores nos 3 campos", Toast.LENGTH_SHORT).show();
                }

            }
        });

        View btnComprimento = parentActivity.findViewById(R.id.btnComprimento);
        btnComprimento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etComprimento.requestFocus();
                // Selecting all the text makes typing replace the current value instead of
                // appending to it.
                etComprimento.selectAll();

                InputMethodManager imm = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT makes a non-forced request for the keyboard, because focus was set
                // by code rather than by touching the field.
                imm.showSoftInput(etComprimento, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        View btnPeso = parentActivity.findViewById(R.id.btnPeso);
        btnPeso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPeso.requestFocus();
                etPeso.selectAll();

                InputMethodManager imm = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etPeso, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        View btnPerimetro = parentActivity.findViewById(R.id.btnPerimetro);
        btnPerimetro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPerimetro.requestFocus();
                etPerimetro.selectAll();

                InputMethodManager imm = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etPerimetro, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }


    public void changeTopBar() {
        //hidekeyboard
        InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides a keyboard still open from the previous screen, using this fragment's own window
        // token.
        inputMethodManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);

        ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.popFragment();
            }
        });

        TextView tvTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);
        tvTitulo.setText(getResources().getString(R.string.top_bar_crescimento_add));
    }

    /**
     * Hides the keyboard for the window that holds the given view. The background tap listener
     * passes the tapped view.
     */
    public void hideKeyboard(View view){
        //hidekeyboard
        InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
