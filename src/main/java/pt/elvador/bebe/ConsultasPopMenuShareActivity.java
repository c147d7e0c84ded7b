/*
 * Pop-up that shares a medical appointment by SMS or e-mail. The launching Intent's extras supply
 * the date, time, place and questions under the consulta_* keys. Both share buttons build the same
 * plain-text message from those extras at click time. The cancel button and the invisible button
 * both just close the pop-up with the exit animation.
 */
package pt.elvador.bebe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class ConsultasPopMenuShareActivity extends Activity {
	
	/**
	 * Kept from onCreate so the click handlers can read the appointment fields when a button is
	 * pressed.
	 */
	Bundle extras;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultaspopmenushare);
		
		//Animation used for pop up menus
		overridePendingTransition( R.anim.top_pop_menu_enter, R.anim.background_activity_stay );
		 		
		//Set font
		Typeface gothamBold  = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Bold.otf");
	
		//Fetch extras
		extras = getIntent().getExtras();	

		//Add listeners to buttons
		Button cancelar = (Button) findViewById(R.id.btn_cancelar_partilha);
		cancelar.setTypeface(gothamBold);
		cancelar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				finish();
				overridePendingTransition( R.anim.background_activity_stay, R.anim.top_pop_menu_exit );
		    }
		});
		
		//Add listeners to invisibutton
		Button invisiButton = (Button) findViewById(R.id.invisi_button);
		// This button covers the area around the menu, so a tap outside the visible buttons closes
		// it just as cancel does.
		invisiButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				finish();
				overridePendingTransition( R.anim.background_activity_stay, R.anim.top_pop_menu_exit );
		    }
		});
		
		//Add listeners to buttons
		Button partilhaSms = (Button) findViewById(R.id.btn_partilha_sms);
		partilhaSms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
			    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			    // Bundle.getString returns null for an absent key, and string concatenation then
			    // writes the word null into the message.
			    sendIntent.putExtra("sms_body", "CONSULTA\n\n"
		       		  			   +"DATA: "+extras.getString("consulta_data")+"\n"
		    		  			   +"HORA: "+extras.getString("consulta_hora")+"\n"
		    		  			   +"LOCAL: "+extras.getString("consulta_local")+"\n\n"
		    		  			   +"DÚVIDAS: "+extras.getString("consulta_duvidas")
		    		  			   );
			    // With ACTION_VIEW, this MIME type opens the messaging composer, which reads
			    // sms_body as the prefilled text.
			    sendIntent.setType("vnd.android-dir/mms-sms");
			    startActivity(sendIntent);
		    }
		});	
		
		//Add listeners to buttons
		Button partilhaEmail = (Button) findViewById(R.id.btn_partilha_email);
		partilhaEmail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				Intent sendIntent = new Intent(Intent.ACTION_SEND);        
			    sendIntent.putExtra(Intent.EXTRA_TEXT, "CONSULTA\n\n"
		       		  			   +"DATA: "+extras.getString("consulta_data")+"\n"
		    		  			   +"HORA: "+extras.getString("consulta_hora")+"\n"
		    		  			   +"LOCAL: "+extras.getString("consulta_local")+"\n\n"
			    		  		   +"DÚVIDAS: "+extras.getString("consulta_duvidas")
			    		  		);	        
			    // message/rfc822 narrows the matching apps to those that handle e-mail.
			    sendIntent.setType("message/rfc822");
			    startActivity(sendIntent);
		    }
		});
		
		
	}

}
