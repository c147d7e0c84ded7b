/*
 * Shows each Cidade of the given list as one row on the row_lista_simples layout. Only its
 * getCidade text goes in the title view, drawn in the typeface passed to the constructor.
 */
package pt.elvador.bebe.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pt.elvador.bebe.R;
import pt.elvador.bebe.model.Cidade;

/*
 * Linha da lista de concelhos: nome do concelho
 */
public class ConcelhosAdapter extends ArrayAdapter<Cidade> {

	private Typeface gothamBook;

	public ConcelhosAdapter(Context context, ArrayList<Cidade> cidades, Typeface gothamBook) {
		super(context, R.layout.row_lista_simples, cidades);
		this.gothamBook = gothamBook;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; the text and typeface are set again on every call,
		// so nothing from a previous item remains.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_lista_simples, parent, false);

		TextView tvNome = (TextView) convertView.findViewById(R.id.tvRowTitulo);
		tvNome.setText(getItem(position).getCidade());
		tvNome.setTypeface(gothamBook);

		return convertView;
	}
}
