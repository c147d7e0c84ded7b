/*
 * Shows one product from values carried in the fragment arguments: its image, title tinted with
 * the category colour, and HTML text in a WebView. The top bar gets the category title, a back
 * button and a share button. onActivityCreated calls setValues first because it is the method that
 * stores the arguments in extras, which changeTopBar and the share click then read.
 */
package pt.elvador.bebe.fragments;

import android.app.Activity;
import android.graphics.Color;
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

public class ProdutosDetailFragment extends Fragment {

    private View main;
    private MainActivity parentActivity;
    /**
     * Argument bundle, filled in by setValues. Until then it is null.
     */
    Bundle extras;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_produtos_detail, null);
        this.main = v;
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.parentActivity = (MainActivity) getActivity();

        // Must run before changeTopBar, or extras would still be null when changeTopBar reads the
        // category title.
        setValues();

        changeTopBar();
    }

    public void setValues() {

        // obter extras

        extras = getArguments();

        // definir imagem

        if (extras.getString("produto_imagem").length() > 0) {
            ImageView ivImagemProduto = (ImageView) main.findViewById(R.id.ivProdutoImagem);
            // The image string goes straight to Picasso, which loads it as a URI or path. An empty
            // string skips loading.
            Picasso.with(parentActivity).load(extras.getString("produto_imagem")).into(ivImagemProduto);
        }

        // obter titulo do produto

        TextView tvProdutoTitulo = (TextView) parentActivity.findViewById(R.id.tvProdutoTitulo);
        String cor = extras.getString("categoria_cor");
        if (cor.length() > 0) {
            // Color.parseColor accepts forms such as "#FF0000" for red. An empty colour leaves the
            // title's colour from the layout.
            tvProdutoTitulo.setTextColor(Color.parseColor(cor));
        }
        tvProdutoTitulo.setText(extras.getString("produto_titulo"));

        // obter texto do produto

        WebView wvProdutoTexto = (WebView) parentActivity.findViewById(R.id.wvProdutoTexto);
        // The text is HTML, so it is shown in a WebView with no base URL instead of a TextView.
        wvProdutoTexto.loadDataWithBaseURL(null, extras.getString("produto_texto")
                , "text/html", "UTF-8", null);
    }

    public void changeTopBar() {

        // fechar teclado virtual

        InputMethodManager inputMethodManager;
        inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);

        // btn Voltar

        ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                parentActivity.popFragment();
            }
        });

        // titulo

        TextView tvTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);
        tvTitulo.setText(extras.getString("categoria_titulo"));

        // btn Share

        ImageButton btnShare = (ImageButton) main.findViewById(R.id.btn_share);
        btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Html.fromHtml turns the HTML text into styled text, and + "" turns that into a
                // plain String, so "<b>Olá</b>" is shared as "Olá".
                GravaImagem.partilha(ProdutosDetailFragment.this, extras.getString("produto_imagem"), Html.fromHtml(extras.getString("produto_texto")) + "");
            }
        });
    }
}
