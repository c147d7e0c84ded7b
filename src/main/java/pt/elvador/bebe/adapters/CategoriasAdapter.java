/*
 * Fills each row of a Categoria list on the row_lista_simples layout: the title goes in the title
 * text, and the category's colour paints a colour strip, which is made visible on every row.
 */
package pt.elvador.bebe.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pt.elvador.bebe.R;
import pt.elvador.bebe.model.Categoria;

/*
 * Linha da lista de categorias de produtos: titulo, com a cor da categoria
 */
public class CategoriasAdapter extends ArrayAdapter<Categoria> {

	public CategoriasAdapter(Context context, ArrayList<Categoria> categorias) {
		super(context, R.layout.row_lista_simples, categorias);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_lista_simples, parent, false);

		Categoria categoria = getItem(position);

		TextView tvTitulo = (TextView) convertView.findViewById(R.id.tvRowTitulo);
		tvTitulo.setText(categoria.getTitulo());

		// cor da categoria ("#RRGGBB" ou "RRGGBB")
		String cor = categoria.getCor();
		View viewCor = convertView.findViewById(R.id.viewRowCor);
		// Color.parseColor needs a leading '#', so one is added when it is missing, e.g. "E91E63"
		// becomes "#E91E63". A null colour fails on startsWith, and a string parseColor cannot
		// read makes it throw IllegalArgumentException.
		viewCor.setBackgroundColor(Color.parseColor(cor.startsWith("#") ? cor : "#" + cor));
		viewCor.setVisibility(View.VISIBLE);

		return convertView;
	}
}
