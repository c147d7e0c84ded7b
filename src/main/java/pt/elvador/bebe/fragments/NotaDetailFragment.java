/*
 * Shows one saved note read from SQLite by the "dbId" argument, including its photo from external
 * storage, title, date and text, and wires the top-bar buttons for back, share, delete and edit.
 * onActivityCreated fills parentActivity before changeTopBar and manageView run, and manageView
 * stores the loaded note in nota. The click listeners and onActivityResult read nota later.
 * Deleting goes through ConfirmaDeleteActivity, and its result comes back to onActivityResult,
 * which removes the row and pops this fragment.
 */
package pt.elvador.bebe.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;

import pt.elvador.bebe.ConfirmaDeleteActivity;
import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.NotasAlbumPopMenuShareActivity;
import pt.elvador.bebe.PopFotoPickerActivity;
import pt.elvador.bebe.R;
import pt.elvador.bebe.db.DatasourceNotas;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.Nota;

public class NotaDetailFragment extends Fragment{

    /**
     * Root of the inflated layout, set in onCreateView. The top-bar widgets and the photo view are
     * looked up in it.
     */
    private View main;
    /**
     * Set by manageView. The share, edit and delete paths all read its dbId, photo, title and
     * text, so they depend on manageView having loaded it.
     */
    Nota nota;
    /**
     * Set in onActivityCreated. It supplies the Context for the database helper, the fonts,
     * popFragment and navBarChanged.
     */
    MainActivity parentActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_nota_detail, null);
        this.main = v;
        return v;
    }

    /**
     * Reached because startActivityForResult is called on this fragment. Only resultCode is
     * checked, and the requestCode of 0 is not compared.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // apagar a nota depois de confirmado
        if (resultCode == ConfirmaDeleteActivity.YES_DELETE) {

            // A new helper and connection is opened for this delete and closed right after it. No
            // connection stays open between calls.
            MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
            SQLiteDatabase db = myHelper.getWritableDatabase();

            DatasourceNotas dsNotas = new DatasourceNotas(parentActivity, db);
            dsNotas.apagaNota(nota.getDbId());

            db.close();
            myHelper.close();

            // The note no longer exists once it is deleted, so this screen is left instead of
            // being refreshed.
            parentActivity.popFragment();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The cast assumes the host is MainActivity. The other methods use its fonts and
        // navigation methods.
        parentActivity = (MainActivity) getActivity();

        // Runs before manageView. changeTopBar only needs main and parentActivity, not nota.
        changeTopBar();
        manageView();
    }

    public void manageView() {

        Bundle args = getArguments();
        // A missing "dbId" argument comes back as the default -1, which is handled as a read error
        // below.
        int dbId = args.getInt("dbId", -1);

        if (dbId == -1) {
            Toast.makeText(parentActivity, "Erro a ler valor", Toast.LENGTH_SHORT).show();
            // The toast is shown and the screen is closed without reading the database.
            parentActivity.popFragment();
        } else {
            MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
            SQLiteDatabase db = myHelper.getWritableDatabase();

            DatasourceNotas dsNotas = new DatasourceNotas(parentActivity, db);
            // The note is read and the connection is closed straight away. Only the returned Nota
            // object is used after this.
            nota = dsNotas.getNota(dbId);

            db.close();
            myHelper.close();

            // mostrar foto da nota, se existir

            if (nota.getFoto().length() > 0) {
                // The photo name is joined onto the NOTAS photo directory under external storage.
                // For example, a foto of "a.jpg" gives the storage root, "/", the NOTAS directory,
                // "/", then "a.jpg". An empty name skips the image.
                String pathImageNota = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/" + PopFotoPickerActivity.EXTERNAL_FOTO_DIR[PopFotoPickerActivity.NOTAS]
                        + "/" + nota.getFoto();
                File file = new File(pathImageNota);
                ImageView imagem = (ImageView) main.findViewById(R.id.ivFoto);
                // skipMemoryCache makes Picasso read the file again instead of reusing a cached
                // bitmap for the same file name.
                Picasso.with(parentActivity).load(file).skipMemoryCache().into(imagem);
            }

            // titulo da nota

            TextView tvNotaTitulo = (TextView) parentActivity.findViewById(R.id.tvNotaTitulo);
            tvNotaTitulo.setText(nota.getTitulo());
            tvNotaTitulo.setTypeface(parentActivity.gothamBold);

            // data da nota

            TextView tvNotaData = (TextView) parentActivity.findViewById(R.id.tvNotaData);
            tvNotaData.setText(nota.getData());
            tvNotaData.setTypeface(parentActivity.gothamBook);

            // texto da nota

            TextView tvNotaTexto = (TextView) parentActivity.findViewById(R.id.tvNotaTexto);
            tvNotaTexto.setText(nota.getTexto());
            tvNotaTexto.setTypeface(parentActivity.gothamBook);

            // botao de eliminar nota

            ImageButton btnApagar = (ImageButton) parentActivity.findViewById(R.id.btn_eliminar_nota);
            btnApagar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(parentActivity, ConfirmaDeleteActivity.class);
                    intent.putExtra("classe", ConfirmaDeleteActivity.NOTA_DELETE);
                    // The confirmation screen is told through "classe" that a note is being
                    // deleted. Its answer comes back to onActivityResult above.
                    startActivityForResult(intent, 0);
                }
            });

            // botao de editar nota

            ImageButton btnEdita = (ImageButton) parentActivity.findViewById(R.id.btn_confirmar_edicao);
            btnEdita.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The note is edited on the NOTA_ADICIONAR screen, which gets the note's
                    // database id under the key "id", not "dbId".
                    bundle.putInt("id", nota.getDbId());
                    parentActivity.navBarChanged(MainActivity.FragName.NOTA_ADICIONAR, bundle);
                }
            });
        }
    }

    public void changeTopBar() {
        // fechar teclado virtual

        InputMethodManager inputMethodManager;
        inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the window token of this fragment's root view to close a keyboard left open by an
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
        tvTitulo.setText(getResources().getString(R.string.top_bar_notas));
        tvTitulo.setTypeface(parentActivity.gothamBold);

        // btn Share

        ImageButton shareBtn = (ImageButton) main.findViewById(R.id.btn_share);
        shareBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentActivity, NotasAlbumPopMenuShareActivity.class);
                // The photo is sent as a path relative to the photos folder. An empty foto gives
                // just "notas/".
                intent.putExtra("fx", "notas/" + nota.getFoto());
                // Title and text are joined by a blank line. For example, a title of "A" and a
                // text of "B" give "A\n\nB".
                intent.putExtra("texto_nota", nota.getTitulo() + "\n\n" + nota.getTexto());
                startActivity(intent);
            }
        });

    }

}
