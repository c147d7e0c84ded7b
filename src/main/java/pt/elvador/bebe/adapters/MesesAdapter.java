/*
 * Builds each row of a Mes list on row_lista and picks out the current month by comparing each
 * month number with the idadeEmMeses given to the constructor. That row gets the COR_MES_ATUAL
 * background and a bold text line. Every other row is reset to a transparent background and the
 * book typeface, which keeps recycled rows from carrying over an earlier highlight.
 */
package pt.elvador.bebe.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pt.elvador.bebe.R;
import pt.elvador.bebe.model.Mes;

/*
 * Linha da lista de meses: numero do mes e titulo; o mes atual do bebe
 * fica destacado
 */
public class MesesAdapter extends ArrayAdapter<Mes> {

	private static final int COR_MES_ATUAL = 0xFFFCE4EC;

	private long idadeEmMeses;
	private Typeface gothamBold;
	private Typeface gothamBook;

	public MesesAdapter(Context context, ArrayList<Mes> meses, long idadeEmMeses, Typeface gothamBold, Typeface gothamBook) {
		super(context, R.layout.row_lista, meses);
		this.idadeEmMeses = idadeEmMeses;
		this.gothamBold = gothamBold;
		this.gothamBook = gothamBook;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_lista, parent, false);

		Mes mes = getItem(position);
		// Only a row whose month number equals idadeEmMeses exactly is marked; with idadeEmMeses
		// 3, only the row for month 3 is highlighted.
		boolean atual = (mes.getMes() == idadeEmMeses);

		TextView tvTitulo = (TextView) convertView.findViewById(R.id.tvRowTitulo);
		// The escapes are the ordinal sign and a capital E with circumflex, so month 3 shows as
		// "3º MÊS".
		tvTitulo.setText(mes.getMes() + "\u00ba M\u00caS");
		tvTitulo.setTypeface(gothamBold);

		TextView tvTexto = (TextView) convertView.findViewById(R.id.tvRowTexto);
		tvTexto.setText(mes.getTitulo());
		tvTexto.setTypeface(atual ? gothamBold : gothamBook);

		convertView.setBackgroundColor(atual ? COR_MES_ATUAL : Color.TRANSPARENT);

		return convertView;
	}
}
