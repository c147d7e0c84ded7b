/*
 * Builds each row of a Consulta list on row_lista. The first line joins the type string and the
 * place with " - " in the bold typeface, and the second line joins the date and time with a space
 * in the book typeface. Both typefaces come from the constructor and are applied to every row.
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
import pt.elvador.bebe.model.Consulta;

/*
 * Linha da lista de consultas: tipo e local; data e hora
 */
public class ConsultasAdapter extends ArrayAdapter<Consulta> {

	private Typeface gothamBold;
	private Typeface gothamBook;

	public ConsultasAdapter(Context context, ArrayList<Consulta> consultas, Typeface gothamBold, Typeface gothamBook) {
		super(context, R.layout.row_lista, consultas);
		this.gothamBold = gothamBold;
		this.gothamBook = gothamBook;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_lista, parent, false);

		Consulta consulta = getItem(position);

		TextView tvTitulo = (TextView) convertView.findViewById(R.id.tvRowTitulo);
		// The values are joined as they are returned, e.g. type "Pediatria" and place "Centro"
		// give "Pediatria - Centro". A null value shows as the text "null".
		tvTitulo.setText(consulta.getTipoString() + " - " + consulta.getLocal());
		tvTitulo.setTypeface(gothamBold);

		TextView tvTexto = (TextView) convertView.findViewById(R.id.tvRowTexto);
		tvTexto.setText(consulta.getData() + " " + consulta.getHora());
		tvTexto.setTypeface(gothamBook);

		return convertView;
	}
}
