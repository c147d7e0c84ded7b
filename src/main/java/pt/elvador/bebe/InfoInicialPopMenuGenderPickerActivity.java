/*
 * Sex picker shown during initial setup that returns FEMININO or MASCULINO as the result code with
 * an empty Intent. It has no cancel button. Leaving with the back key gives the caller
 * RESULT_CANCELED and plays the default transition instead of the pop-up exit animation.
 */
package pt.elvador.bebe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

public class InfoInicialPopMenuGenderPickerActivity extends Activity {

	/**
	 * These are the same values as in DefinicoesPopMenuGenderPickerActivity, so the results of
	 * both pickers can be handled the same way.
	 */
	public static final int FEMININO = 668;
	public static final int MASCULINO = 43210;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_infoinicialpopmenugenderpicker);
		
		//Animation used for pop up menus
		overridePendingTransition( R.anim.top_pop_menu_enter, R.anim.background_activity_stay );
		
		View btnFeminino = findViewById(R.id.btnFeminino);
		btnFeminino.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
		        Intent resultIntent = new Intent();
		        setResult(FEMININO, resultIntent);
				finish();
				overridePendingTransition( R.anim.background_activity_stay, R.anim.top_pop_menu_exit );
		    }
		});	
		
		View btnMasculino = findViewById(R.id.btnMasculino);
		btnMasculino.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
		        Intent resultIntent = new Intent();
		        setResult(MASCULINO, resultIntent);
				finish();
				overridePendingTransition( R.anim.background_activity_stay, R.anim.top_pop_menu_exit );
		    }
		});			

		
	}

}
