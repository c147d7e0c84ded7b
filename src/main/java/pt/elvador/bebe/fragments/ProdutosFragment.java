/*
 * Lists the products of one category and opens the detail screen for the one tapped. setRows reads
 * the products for the "categoria_id" argument from SQLite and shows them through ProdutosAdapter
 * with the category colour. A tap reads that product again by its database id and adds its image,
 * title and text to this fragment's own argument bundle. The bundle then goes to the
 * BARRAL_PRODUTOS_DETAIL screen, which also reuses the category colour and title already in it.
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

import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.R;
import pt.elvador.bebe.adapters.ProdutosAdapter;
import pt.elvador.bebe.db.DatasourceProdutos;
import pt.elvador.bebe.db.MySQLiteOpenHelper;
import pt.elvador.bebe.model.Produto;

public class ProdutosFragment extends Fragment {

    private View main;
    private MainActivity parentActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_produtos, null);
        this.main = v;
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.parentActivity = (MainActivity) getActivity();

        // The top bar is set up before the list is filled, and both need parentActivity from the
        // line above.
        changeTopBar();
        setRows();
    }

    public void setRows() {

        MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
        SQLiteDatabase db = myHelper.getWritableDatabase();

        DatasourceProdutos dsProdutos = new DatasourceProdutos(parentActivity, db);

        Bundle extras = getArguments();
        // A missing "categoria_id" is read as 0. The list is final so the click listener below can
        // index into it.
        final ArrayList<Produto> produtos = dsProdutos.getProdutos(extras.getInt("categoria_id"));

        db.close();
        // The connection is closed once the list is read. Each click opens its own connection
        // again.
        myHelper.close();

        // The category colour is handed to the adapter, which uses it to style the rows.
        ProdutosAdapter produtosAdapter = new ProdutosAdapter(parentActivity, produtos, extras.getString("categoria_cor"));
        ListView lvProdutos = (ListView) parentActivity.findViewById(R.id.lvListaProdutos);

        // escuta-mos clicks na lista

        lvProdutos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // obter o produto completo da base de dados

                MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(parentActivity);
                SQLiteDatabase db = myHelper.getWritableDatabase();

                DatasourceProdutos dsProdutos = new DatasourceProdutos(parentActivity, db);
                // position indexes the same list given to the adapter. The row's dbId is then used
                // to read the product again, including the image and text fields.
                Produto produto = dsProdutos.getProduto(produtos.get(position).getDbId());

                db.close();
                myHelper.close();

                // abrir detalhe

                Bundle extras = getArguments();
                extras.putString("produto_imagem", produto.getImagem());
                extras.putString("produto_titulo", produto.getTitulo());
                extras.putString("produto_texto", produto.getTexto());

                // The detail fragment reads exactly these keys: produto_imagem, produto_titulo,
                // produto_texto, categoria_cor and categoria_titulo.
                parentActivity.navBarChanged(MainActivity.FragName.BARRAL_PRODUTOS_DETAIL, extras);
            }
        });

        lvProdutos.setAdapter(produtosAdapter);
    }

    public void changeTopBar() {
        // fechar teclado virtual

        InputMethodManager inputMethodManager;
        inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Closes the soft keyboard using this fragment's window token, so a keyboard from an
        // earlier screen does not stay over the list.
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
        tvTitulo.setText(getResources().getString(R.string.produtosbarral));
    }
}
