/*
 * Pop-up that asks how the baby is fed and returns the choice as the activity result code.
 * PEITO_BIBERAO and BIBERAO mark the two options. The cancel button returns Activity.RESULT_OK,
 * which equals neither constant, so the caller tells a cancel from a choice by comparing against
 * the two constants.
 */
package pt.elvador.bebe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

public class DefinicoesPopMenuAleitamentoPickerActivity extends Activity {
	
	/**
	 * Custom result codes. They must stay different from each other and from RESULT_OK and
	 * RESULT_CANCELED for the caller's comparison to work.
	 */
	public static final int BIBERAO = 98765;
	public static final int PEITO_BIBERAO = 56789;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_definicoespopmenualeitamentopicker);
		
		//Animation used for pop up menus
		overridePendingTransition( R.anim.top_pop_menu_enter, R.anim.background_activity_stay );
		
		//Set the fonts
		Typeface.createFromAsset(getAssets(), "fonts/Gotham-Medium.otf");
		Typeface gothamBold   = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Bold.otf");
		
		Button btnPeitoEBiberao = (Button) findViewById(R.id.btnPeitoBiberao);
		btnPeitoEBiberao.setTypeface(gothamBold);
		btnPeitoEBiberao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
		        Intent resultIntent = new Intent();
		        // An empty Intent; the choice travels only in the result code.
		        setResult(PEITO_BIBERAO, resultIntent);
				finish();
				// Called after finish so the slide-out replaces the default transition.
				overridePendingTransition( R.anim.background_activity_stay, R.anim.top_pop_menu_exit );
		    }
		});	
		
		Button btnBiberao = (Button) findViewById(R.id.btnBiberao);
		btnBiberao.setTypeface(gothamBold);
		btnBiberao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
		        Intent resultIntent = new Intent();
		        setResult(BIBERAO, resultIntent);
				finish();
				overridePendingTransition( R.anim.background_activity_stay, R.anim.top_pop_menu_exit );
		    }
		});			
		
		Button btnCancelar = (Button) findViewById(R.id.btnCancelar);
		btnCancelar.setTypeface(gothamBold);
		btnCancelar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
			    Intent resultIntent = new Intent();
			    // Here RESULT_OK means that no option was chosen, not a confirmation.
			    setResult(RESULT_OK, resultIntent);
				finish();
				overridePendingTransition( R.anim.background_activity_stay, R.anim.top_pop_menu_exit );
		    }
		});		
		
		
	}

}
