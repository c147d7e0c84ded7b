/*
 * Builds each row of a Produto list on row_lista in a single category colour. The colour is parsed
 * once in the constructor and reused for the colour strip and the title text of every row. The
 * summary is rendered from HTML, so its tags show as formatting rather than as raw text.
 */
package pt.elvador.bebe.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pt.elvador.bebe.R;
import pt.elvador.bebe.model.Produto;

/*
 * Linha da lista de produtos: titulo e resumo, com a cor da categoria
 */
public class ProdutosAdapter extends ArrayAdapter<Produto> {

	private int cor;

	/**
	 * The colour string gets a '#' prefix when it lacks one and is parsed here, so a bad value
	 * throws when the adapter is created rather than while rows are drawn.
	 */
	public ProdutosAdapter(Context context, ArrayList<Produto> produtos, String cor) {
		super(context, R.layout.row_lista, produtos);
		// cor da categoria ("#RRGGBB" ou "RRGGBB")
		this.cor = Color.parseColor(cor.startsWith("#") ? cor : "#" + cor);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_lista, parent, false);

		Produto produto = getItem(position);

		View viewCor = convertView.findViewById(R.id.viewRowCor);
		viewCor.setBackgroundColor(cor);
		viewCor.setVisibility(View.VISIBLE);

		TextView tvTitulo = (TextView) convertView.findViewById(R.id.tvRowTitulo);
		tvTitulo.setText(produto.getTitulo());
		tvTitulo.setTextColor(cor);

		TextView tvTexto = (TextView) convertView.findViewById(R.id.tvRowTexto);
		tvTexto.setText(Html.fromHtml(produto.getResumo()));

		return convertView;
	}
}
