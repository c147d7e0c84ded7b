/*
 * Reminder pop-up that invites the user to take a photo. The photo button returns
 * LEMBRETE_FOTO_SIM and closes without the pop-up exit animation. Cancel and the invisible button
 * close with the exit animation and set no result, so the caller sees RESULT_CANCELED.
 */
package pt.elvador.bebe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class LembreteFotoPopMenuActivity extends Activity {

	/**
	 * Result code that tells the caller the user accepted; the other exits here return
	 * RESULT_CANCELED.
	 */
	public static final int LEMBRETE_FOTO_SIM = 12345;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lembretefotopopmenu);
		
		//Animation used for pop up menus
		overridePendingTransition( R.anim.top_pop_menu_enter, R.anim.background_activity_stay );
		
		//Fonts
		Typeface gothamMedium = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Medium.otf");
		Typeface gothamBold = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Bold.otf");
		
		//Set font
		TextView text = (TextView) findViewById(R.id.texto_do_lembrete);
		text.setTypeface(gothamMedium);
		
		//Add listeners to cancel button
		Button cancelar = (Button) findViewById(R.id.btn_cancela_lembrete_da_foto);
		cancelar.setTypeface(gothamBold);
		cancelar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				finish();
				overridePendingTransition( R.anim.background_activity_stay, R.anim.top_pop_menu_exit );
		    }
		});
		
		ImageButton goAlbum = (ImageButton) findViewById(R.id.btn_tirar_foto);
		goAlbum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
			    Intent intent = new Intent();
			    // Only this path sets a result, and the Intent itself carries no data.
			    setResult(LEMBRETE_FOTO_SIM, intent);        
				finish();
		    }
		});
		
		//Add listeners to invisibutton
		Button invisiButton = (Button) findViewById(R.id.invisi_button);
		// This button fills the area around the menu, so tapping outside the menu dismisses the
		// reminder.
		invisiButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				finish();
				overridePendingTransition( R.anim.background_activity_stay, R.anim.top_pop_menu_exit );
		    }
		});
	}

	
	/**
	 * Inflates R.menu.main; returning true lets the menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	
	

}
