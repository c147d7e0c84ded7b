/*
 * Builds each row of a RegistoAleitamento list on the shared row_lista layout, reusing a recycled
 * row when the ListView passes one in. The title line shows the record's formatted date and the
 * second line its amount, both in the typeface given to the constructor.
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
import pt.elvador.bebe.model.RegistoAleitamento;

/*
 * Linha da lista de aleitamento: data; duracao total e/ou mililitros de biberao
 */
public class AleitamentoAdapter extends ArrayAdapter<RegistoAleitamento> {

	private Typeface gothamBook;

	public AleitamentoAdapter(Context context, ArrayList<RegistoAleitamento> registos, Typeface gothamBook) {
		super(context, R.layout.row_lista, registos);
		this.gothamBook = gothamBook;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is either a recycled row or null; inflating with attachToRoot false leaves
		// adding the row to the ListView itself.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_lista, parent, false);

		RegistoAleitamento registo = getItem(position);

		TextView tvTitulo = (TextView) convertView.findViewById(R.id.tvRowTitulo);
		tvTitulo.setText(registo.getDataFormat());
		tvTitulo.setTypeface(gothamBook);

		String texto;
		// A TIPO_BIBERAO record shows only its quantity, e.g. "120 ml". Any other type shows the
		// total time string, and appends the quantity after a bar only when it is above zero, e.g.
		// the time string followed by " | 60 ml".
		if (registo.getTipoRegisto() == RegistoAleitamento.TIPO_BIBERAO)
			texto = registo.getQuantidadeBiberao() + " ml";
		else if (registo.getQuantidadeBiberao() > 0)
			texto = registo.getTempoTotalString() + " | " + registo.getQuantidadeBiberao() + " ml";
		else
			texto = registo.getTempoTotalString();

		TextView tvTexto = (TextView) convertView.findViewById(R.id.tvRowTexto);
		tvTexto.setText(texto);
		tvTexto.setTypeface(gothamBook);

		return convertView;
	}
}
