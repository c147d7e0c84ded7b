/*
 * Builds each row of a RegistoCrescimento list on row_lista. The title is the formatted date, and
 * below it three measures are joined by " | " with fixed units, all in the one typeface given to
 * the constructor.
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
import pt.elvador.bebe.model.RegistoCrescimento;

/*
 * Linha da lista de crescimento: data; comprimento, peso e perimetro cefalico
 */
public class CrescimentoAdapter extends ArrayAdapter<RegistoCrescimento> {

	private Typeface gothamBook;

	public CrescimentoAdapter(Context context, ArrayList<RegistoCrescimento> registos, Typeface gothamBook) {
		super(context, R.layout.row_lista, registos);
		this.gothamBook = gothamBook;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_lista, parent, false);

		RegistoCrescimento registo = getItem(position);

		TextView tvTitulo = (TextView) convertView.findViewById(R.id.tvRowTitulo);
		tvTitulo.setText(registo.getDataFormat());
		tvTitulo.setTypeface(gothamBook);

		TextView tvTexto = (TextView) convertView.findViewById(R.id.tvRowTexto);
		// The numbers are concatenated as the getters return them, so their own formatting decides
		// the text. The units are fixed in this order: cm, kg, cm, e.g. "52.0 cm | 3.4 kg | 35.0
		// cm".
		tvTexto.setText(registo.getComprimento() + " cm | " + registo.getPeso() + " kg | "
				+ registo.getPerimetro() + " cm");
		tvTexto.setTypeface(gothamBook);

		return convertView;
	}
}
