/*
 * Offers a set of reminder options and records the one the user taps in the public static field
 * aviso. That field outlives any single instance and can be read from elsewhere. Every option view
 * shares one listener, which parses the view's tag as an integer. This screen only records the
 * choice and pre-selects nothing. The top bar gets a literal title and a back button that pops the
 * fragment.
 */
package pt.elvador.bebe.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.R;

public class AvisosFragment extends Fragment {

	private View main;
	private MainActivity parentActivity;
	/**
	 * The field starts at -1. Within this file it is written only by the click listener, so -1
	 * remains until an option is tapped.
	 */
	public static int aviso = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		main = inflater.inflate(R.layout.fragment_avisos, null);
		return main;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		parentActivity = (MainActivity) getActivity();

		changeTopBar();
		controlLayout();

	}

	public void controlLayout() {
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every option view needs a String tag holding an integer. A missing or non-String
				// tag throws ClassCastException or NullPointerException, and a non-numeric tag
				// throws NumberFormatException.
				aviso = Integer.parseInt((String) v.getTag());
			}
		};

		// One listener instance is shared by all nine options, so the stored value depends only on
		// each view's tag.
		View v = parentActivity
				.findViewById(R.id.radio_aviso_nenhum);
		v.setOnClickListener(listener);

		v = parentActivity
				.findViewById(R.id.radio_aviso_altura_do_evento);
		v.setOnClickListener(listener);

		v = parentActivity
				.findViewById(R.id.radio_aviso_cinco_minutos_antes);
		v.setOnClickListener(listener);

		v = parentActivity
				.findViewById(R.id.radio_aviso_quinze_minutos_antes);
		v.setOnClickListener(listener);

		v = parentActivity
				.findViewById(R.id.radio_aviso_trinta_minutos_antes);
		v.setOnClickListener(listener);

		v = parentActivity
				.findViewById(R.id.radio_aviso_uma_hora_antes);
		v.setOnClickListener(listener);

		v = parentActivity
				.findViewById(R.id.radio_aviso_duas_horas_antes);
		v.setOnClickListener(listener);

		v = parentActivity
				.findViewById(R.id.radio_aviso_um_dia_antes);
		v.setOnClickListener(listener);

		v = parentActivity
				.findViewById(R.id.radio_aviso_dois_dias_antes);
		v.setOnClickListener(listener);

	}

	public void changeTopBar() {
		InputMethodManager inputMethodManager = (InputMethodManager) parentActivity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getView()
				.getWindowToken(), 0);

		TextView tvTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);
		// Unlike the other screens, the title here is a literal string, not a string resource.
		tvTitulo.setText("AVISOS");

		ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				parentActivity.popFragment();
			}
		});

	}

}
