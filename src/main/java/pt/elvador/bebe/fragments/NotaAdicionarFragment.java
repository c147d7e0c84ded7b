/*
 * Screen for creating a note or editing an existing one, with a title, text, date and an optional
 * photo. A note id in the arguments under "id" selects edit mode: the record is read from SQLite
 * and shown. Without an id the form starts empty with the current date. The photo file name is
 * fixed when the screen opens and passed to PopFotoPickerActivity; onActivityResult then marks a
 * photo as taken and shows the saved file. The save button builds or updates the Nota from the
 * fields, writes it through DatasourceNotas and pops the back stack.
 */
package pt.elvador.bebe.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Calendar;

import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.PopFotoPickerActivity;
import pt.elvador.bebe.R;
import pt.elvador.bebe.db.DatasourceNotas;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.Nota;

public class NotaAdicionarFragment extends Fragment
{
    private View main;
    MainActivity parentActivity;
    /**
     * File name, inside the notes photo directory, under which the picker stores a new photo. It
     * is set in manageView before the picker can be opened.
     */
    String fileName = "";
    /**
     * Set only when the picker returns RESULT_OK. It decides whether the saved note gets fileName
     * as its photo.
     */
    boolean fotoTirada = false;
    boolean editMode = false;
    /**
     * Note id from the arguments, or -1 in add mode.
     */
    int dbId = -1;
    /**
     * In edit mode, the loaded record, which save updates in place. In add mode it is created only
     * when saving.
     */
    Nota nota = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        main = inflater.inflate(R.layout.fragment_nota_adicionar, null);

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

    /**
     * Builds a file name from the largest note id in the table. A maximum id of 7 gives
     * "nota8.png", and a getMaxId result of -1 gives "nota0.png". The database is opened and
     * closed around this single query.
     */
    public String getFotoName()
    {
        MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
        SQLiteDatabase db = myHelper.getWritableDatabase();
        DatasourceNotas dsNotas = new DatasourceNotas(parentActivity, db);

        long maxId = dsNotas.getMaxId();

        db.close();
        myHelper.close();

        if (maxId != -1)
            return "nota" + (maxId + 1) + ".png";

        return "nota" + 0 + ".png";
    }

    public void manageView()
    {
        // Tapping the background view hides the soft keyboard.
        View vistaFundo = parentActivity.findViewById(R.id.rootNotasAdicionar);
        vistaFundo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });

        final Bundle extras = getArguments();
        // A missing "id" key yields -1, which selects add mode below. getArguments() must not be
        // null.
        dbId = extras.getInt("id", -1);

        TextView tvData = (TextView)parentActivity.findViewById(R.id.tvNotaData);
        tvData.setTypeface(parentActivity.gothamBook);

        EditText etTitulo = (EditText)parentActivity.findViewById(R.id.etNotaTitulo);
        etTitulo.setTypeface(parentActivity.gothamBold);

        EditText etTexto = (EditText)parentActivity.findViewById(R.id.etNotaTexto);
        etTexto.setTypeface(parentActivity.gothamBook);

        parentActivity.terminarEdit(etTitulo);

        if (dbId != -1)
        {
            editMode = true;

            MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
            SQLiteDatabase db = myHelper.getWritableDatabase();
            DatasourceNotas dsNotas = new DatasourceNotas(parentActivity, db);

            nota = dsNotas.getNota(dbId);

            db.close();
            myHelper.close();

            // A note without a stored photo gets a name built from its own id, so a photo taken
            // while editing is saved under that name. For example, id 12 gives "nota12.png".
            fileName = nota.getFoto();
            if (fileName.length() <= 0)
                fileName = "nota" + dbId + ".png";

            else
            {
                String pathImageNota = Environment.getExternalStorageDirectory().getAbsolutePath() +
                        "/" + PopFotoPickerActivity.EXTERNAL_FOTO_DIR[PopFotoPickerActivity.NOTAS] + "/" + fileName;

                File file = new File(pathImageNota);
                ImageView imagem = (ImageView)parentActivity.findViewById(R.id.ivFoto);
                // skipMemoryCache makes Picasso read the file from disk, so a photo replaced under
                // the same name is not shown from an old cached copy.
                Picasso.with(parentActivity).load(file).skipMemoryCache().into(imagem);
            }

            tvData.setText(nota.getData());
            // The tag carries the note's timestamp to the save handler, which casts it to Long. In
            // add mode the tag is the current time in milliseconds.
            tvData.setTag(nota.getTimestamp());
            etTitulo.setText(nota.getTitulo());
            etTexto.setText(nota.getTexto());
        }

        else
        {
            fileName = getFotoName();

            long dateVal = Calendar.getInstance().getTimeInMillis();

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateVal);
            // Formatted as day, month and four-digit year, separated by dots.
            String date = DateFormat.format("dd.MM.yyyy", calendar).toString();

            tvData.setText(date);
            tvData.setTag(dateVal);
        }

        ImageButton btnTiraFoto = (ImageButton)parentActivity.findViewById(R.id.btnTiraFoto);
        btnTiraFoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(parentActivity, PopFotoPickerActivity.class);
                intent.putExtra("fileName", fileName);
                intent.putExtra("targetMenu", PopFotoPickerActivity.NOTAS);

                // Request code 0. onActivityResult does not check it, only the result code.
                startActivityForResult(intent, 0);
            }
        });

        Button btnCancelarNota = (Button)parentActivity.findViewById(R.id.btnCancelarNota);
        btnCancelarNota.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                parentActivity.popFragment();
            }
        });

        Button btnAdicionarNota = (Button)parentActivity.findViewById(R.id.btnAdicionarNota);
        btnAdicionarNota.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                EditText etTitulo = (EditText)parentActivity.findViewById(R.id.etNotaTitulo);

                if (etTitulo.getText().length() > 0)
                {
                    EditText etTexto = (EditText)parentActivity.findViewById(R.id.etNotaTexto);
                    TextView tvData = (TextView)parentActivity.findViewById(R.id.tvNotaData);

                    // Only add mode creates a fresh Nota. Edit mode keeps the loaded one, which is
                    // then passed to updateNota.
                    if (!editMode)
                        nota = new Nota();

                    nota.setTimestamp((Long)tvData.getTag());
                    nota.setTitulo(etTitulo.getText().toString());
                    nota.setTexto(etTexto.getText().toString());
                    // Without a new photo, edit mode keeps the note's existing photo value, while
                    // add mode stores an empty string.
                    if (fotoTirada)
                        nota.setFoto(fileName);

                    else if (!editMode)
                        nota.setFoto("");

                    MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
                    SQLiteDatabase db = myHelper.getWritableDatabase();
                    DatasourceNotas dsNotas = new DatasourceNotas(parentActivity, db);

                    if (editMode)
                        dsNotas.updateNota(nota);

                    else
                        dsNotas.insertNota(nota);

                    db.close();
                    myHelper.close();

                    // Edit mode pops two fragments from the back stack; add mode pops one.
                    if (editMode)
                        parentActivity.popFragment();

                    parentActivity.popFragment();
                }

                else
                {
                    // Saving is refused while the title is empty.
                    Toast.makeText(parentActivity, "Tem de inserir um t\u00edtulo", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled picker leaves fotoTirada unchanged, so an earlier successful photo still
        // counts.
        if (resultCode == Activity.RESULT_OK)
        {
            fotoTirada = true;
            // The same path as the one built in manageView: external storage, then the notes
            // directory of PopFotoPickerActivity, then fileName.
            String pathImageNota = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/" + PopFotoPickerActivity.EXTERNAL_FOTO_DIR[PopFotoPickerActivity.NOTAS] + "/" + fileName;

            File file = new File(pathImageNota);
            ImageView imagem = (ImageView)parentActivity.findViewById(R.id.ivFoto);
            Picasso.with(parentActivity).load(file).skipMemoryCache().into(imagem);
        }
    }

    public void changeTopBar()
    {
        InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // getView() is main here, since onCreateView has returned.
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        ImageButton backBtn = (ImageButton)main.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                parentActivity.popFragment();
            }
        });

        TextView tvTitulo = (TextView)main.findViewById(R.id.titulo_do_ecra);
        tvTitulo.setTypeface(parentActivity.gothamBold);
        tvTitulo.setText(getResources().getString(R.string.top_bar_notas_add));

    }

    /**
     * Hides the soft keyboard using the window token of the given view.
     */
    public void hideKeyboard(View view)
    {
        InputMethodManager inputMethodManager =(InputMethodManager) parentActivity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
