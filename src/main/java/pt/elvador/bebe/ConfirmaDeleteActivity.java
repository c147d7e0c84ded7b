/*
 * Shows a yes/no pop-up that confirms a delete and reports the answer to the caller as the
 * activity result code. The caller starts it for a result with an int extra under CLASSE_TAG. That
 * extra must be one of the *_DELETE constants, and it picks the question text. The result code is
 * YES_DELETE or NO_DELETE. If the extra is missing, the pop-up closes at once with no result set,
 * so the caller receives RESULT_CANCELED.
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
import android.widget.TextView;

public class ConfirmaDeleteActivity extends Activity {
	
	Typeface gothamMedium;
	Typeface gothamBold;
	/**
	 * Result codes sent back to the caller. They differ from each other and from
	 * Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell them apart.
	 */
	public static final int YES_DELETE = 1234;
	public static final int NO_DELETE = 4321;
	/**
	 * Values accepted under CLASSE_TAG; each one selects one confirmation string in the switch
	 * below.
	 */
	public static final int NOTA_DELETE = 0;
	public static final int CONSULTA_DELETE = 1;
	public static final int CRESCIMENTO_DELETE = 2;
	public static final int ALEITAMENTO_DELETE = 3;
	public static final int ALBUM_DELETE = 4;
	public static final String CLASSE_TAG = "classe";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_confirma_delete);
		
		//Animation used for pop up menus
		overridePendingTransition( R.anim.top_pop_menu_enter, R.anim.background_activity_stay );
		
		//Set the fonts
		gothamMedium = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Medium.otf");
		gothamBold	 = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Bold.otf");
		
		// -1 is the fallback when the extra is absent, and no *_DELETE constant uses it.
		int classe = getIntent().getIntExtra(CLASSE_TAG, -1);
		
		if (classe == -1){
			finish();
			// Called right after finish so the pop-up leaves with its own slide-out animation
			// instead of the default transition.
			overridePendingTransition( R.anim.background_activity_stay, R.anim.top_pop_menu_exit );
		}
		else{
			TextView tvDeleteTexto = (TextView) findViewById(R.id.tvDeleteTexto);
			tvDeleteTexto.setTypeface(gothamMedium);
			
			// A value outside 0 to 4, such as 7, matches no case and leaves whatever text the
			// layout defines.
			switch (classe) {
				case NOTA_DELETE:
					tvDeleteTexto.setText(getResources().getText(R.string.confirma_delete_nota));
				    break;
				case CONSULTA_DELETE:
					tvDeleteTexto.setText(getResources().getText(R.string.confirma_delete_consulta));
				    break;
				case CRESCIMENTO_DELETE:
					tvDeleteTexto.setText(getResources().getText(R.string.confirma_delete_crescimento));
				    break;
				case ALEITAMENTO_DELETE:
					tvDeleteTexto.setText(getResources().getText(R.string.confirma_delete_aleitamento));
				    break;
				case ALBUM_DELETE:
					tvDeleteTexto.setText(getResources().getText(R.string.confirma_delete_album));
				    break;	    
			}
			
			Button yes = (Button) findViewById(R.id.btnYes);
			yes.setTypeface(gothamBold);
			yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v){
			        Intent resultIntent = new Intent();
			        // The Intent carries no data; only the result code tells the caller which
			        // button was pressed.
			        setResult(YES_DELETE, resultIntent);
					finish();
					overridePendingTransition( R.anim.background_activity_stay, R.anim.top_pop_menu_exit );
			    }
			});	

			Button no = (Button) findViewById(R.id.btnNo);
			no.setTypeface(gothamBold);
			no.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v){
			        Intent resultIntent = new Intent();
			        setResult(NO_DELETE, resultIntent);
					finish();
					overridePendingTransition( R.anim.background_activity_stay, R.anim.top_pop_menu_exit );
			    }
			});
			
		}	

	}
}
