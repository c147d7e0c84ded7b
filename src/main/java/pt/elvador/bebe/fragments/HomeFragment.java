/*
 * Shows the main menu. onCreateView inflates the layout, keeps each menu button and registers this
 * fragment as their click listener, and onClick turns the clicked id into a navBarChanged call on
 * MainActivity. onActivityCreated styles the buttons and title, adds a top margin on tall screens
 * and starts the photo reminder activity when parentActivity.checkFoto is -1. Later onResume calls
 * repeat that check, and both starting the reminder and receiving its result set checkFoto to 1,
 * so it is not shown again while that value stays 1.
 */
package pt.elvador.bebe.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import pt.elvador.bebe.LembreteFotoPopMenuActivity;
import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.MainActivity.FragName;
import pt.elvador.bebe.R;

public class HomeFragment extends Fragment implements OnClickListener {

	private View main;
	public ImageButton btnHome;
	public ImageButton btnSomos;
	public ImageButton btnDefinicoes;
	public ImageButton btnAjuda;
	
	Button informacoes;
	Button album;
	Button crescimento;
	Button aleitamento;
	Button notas;
	Button consultas;
	Button farmacias;
	Button barral;
	
	
	MainActivity parentActivity;
	
	/**
	 * Skips the reminder check on the first onResume, since onActivityCreated has just done it.
	 */
	boolean firstResume=true;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_home, null);
		main = v;
		
		informacoes = (Button)v.findViewById(R.id.btn_ir_para_informacao);
		album = (Button)v.findViewById(R.id.btn_ir_para_album_do_bebe);
		crescimento = (Button)v.findViewById(R.id.btn_ir_para_crescimento);
		aleitamento = (Button)v.findViewById(R.id.btn_ir_para_aleitamento);
		notas = (Button)v.findViewById(R.id.btn_ir_para_notas);
		consultas = (Button)v.findViewById(R.id.btn_ir_para_consultas);
		farmacias = (Button)v.findViewById(R.id.btn_ir_para_farmacias);
		barral = (Button)v.findViewById(R.id.btn_ir_para_barral);
		
		informacoes.setOnClickListener(this);
		album.setOnClickListener(this);
		crescimento.setOnClickListener(this);
		aleitamento.setOnClickListener(this);
		notas.setOnClickListener(this);
		consultas.setOnClickListener(this);
		farmacias.setOnClickListener(this);
		barral.setOnClickListener(this);
		
		// Runs after the buttons are found because it changes barral's drawable; it uses
		// getActivity() since parentActivity is not set until onActivityCreated.
		checkTablet(v);
		
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		parentActivity = (MainActivity)getActivity();
		
		informacoes.setTypeface(parentActivity.gothamMedium);
		album.setTypeface(parentActivity.gothamMedium);
		crescimento.setTypeface(parentActivity.gothamMedium);
		aleitamento.setTypeface(parentActivity.gothamMedium);
		notas.setTypeface(parentActivity.gothamMedium);
		consultas.setTypeface(parentActivity.gothamMedium);
		farmacias.setTypeface(parentActivity.gothamMedium);
		barral.setTypeface(parentActivity.gothamMedium);
		
		changeTopBar();
		
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
			
		// Screens over 900 px tall give the first layout an 80 px top margin; setMargins takes raw
		// pixels, not density-independent units.
		if (metrics.heightPixels > 900){
			LinearLayout definirMargem = (LinearLayout) parentActivity.findViewById(R.id.primeiro_layout);
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) definirMargem.getLayoutParams();
			
			params.setMargins(0, 80, 0, 0);
			definirMargem.setLayoutParams(params);
		}
		if(parentActivity.checkFoto == -1)
			LembreteFoto();
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		parentActivity.goHome();
		
		// Flips to false once, so every resume after the first checks the reminder.
		if(firstResume)
			firstResume=!firstResume;
		else {
			if(parentActivity.checkFoto == -1)
				LembreteFoto();
		}	
	}
	
	public void LembreteFoto() {
		
		Intent i = new Intent(parentActivity, LembreteFotoPopMenuActivity.class);
		
		// Request code 1; the result arrives in onActivityResult, which may open the album.
		startActivityForResult(i,1);
				
		// Set right away, so the resume that follows closing the reminder does not start it again.
		parentActivity.checkFoto = 1;
	}

	
	public void changeTopBar(){
    	
    	InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        TextView tvTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);
        
        tvTitulo.setTypeface(parentActivity.gothamBold);
        
        tvTitulo.setText(getResources().getString(R.string.top_bar_home));
    }

	@Override
	public void onClick(View v) {
		
		// Separate ifs rather than else-if; each button id leads to one screen and no arguments
		// are passed.
		if (v.getId() == R.id.btn_ir_para_informacao) {
			parentActivity.navBarChanged(FragName.INFORMACOES, null);
		}
		if (v.getId() == R.id.btn_ir_para_album_do_bebe) {
			
			parentActivity.navBarChanged(FragName.ALBUM, null);
		}
		if (v.getId() == R.id.btn_ir_para_crescimento) {
			parentActivity.navBarChanged(FragName.CRESCIMENTO, null);
		}
		if (v.getId() == R.id.btn_ir_para_aleitamento) {
			parentActivity.navBarChanged(FragName.ALEITAMENTO, null);
		}
		if (v.getId() == R.id.btn_ir_para_notas) {
			parentActivity.navBarChanged(FragName.NOTAS, null);
		}
		if (v.getId() == R.id.btn_ir_para_consultas) {
			parentActivity.navBarChanged(FragName.CONSULTAS, null);
		}
		if(v.getId() == R.id.btn_ir_para_barral) {
			parentActivity.navBarChanged(FragName.BARRAL_FAMILIA, null);
		}
		if (v.getId() == R.id.btn_ir_para_farmacias) {
			parentActivity.navBarChanged(FragName.FARMACIAS, null);
		}
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    	// Set whatever the result, so any way of closing the reminder counts as shown.
    	parentActivity.checkFoto = 1;

    	// the photo reminder asked to open the album
    	if(resultCode == LembreteFotoPopMenuActivity.LEMBRETE_FOTO_SIM)
    		parentActivity.navBarChanged(FragName.ALBUM, null);	
    	
    }
	
	/**
	 * Estimates the diagonal in inches from pixels over dpi on each axis: 1200x1920 px at 213 dpi
	 * gives about 5.63 by 9.01 in, a diagonal near 10.6 in, so at 6.5 in or more the barral button
	 * gets the tablet image on top.
	 */
	public void checkTablet(View v) {
		
		DisplayMetrics dm = new DisplayMetrics();
		
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		float y, x;
		
		// Integer pixels divided by float dpi give inches as a float.
		y = dm.heightPixels / dm.ydpi;
		
		x = dm.widthPixels / dm.xdpi;
		
		double screenInches = Math.sqrt(x * x + y * y);
		
		if (screenInches >= 6.5) {
			Drawable top = getResources().getDrawable(R.drawable.familia_logo_home_tablet);
			barral.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
		}
	}
}
