/*
 * Asks the user to confirm a content download and, on confirmation, fetches five server resources
 * in one batch through MyConnection.postMulti, hands the responses to ReplaceDb and closes once
 * the replacement reports it is done. The last-update-check time is stored only after a successful
 * replacement; cancelling or a failed connection just closes the screen, so MainActivity offers
 * the reminder again on its next fresh start.
 */
package pt.elvador.bebe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class LembreteUpdateDBActivity extends Activity {

	public static final int LEMBRETE_UPDATE_DB_SIM = 6789;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  setContentView(R.layout.activity_lembrete_update_db);
		  Typeface gothamMedium = Typeface.createFromAsset(getAssets(),"fonts/Gotham-Medium.otf" );
		  Typeface gothamBold = Typeface.createFromAsset(getAssets(),"fonts/Gotham-Bold.otf" );
		  
		  TextView text = (TextView)findViewById(R.id.tvUpdateTexto);
		  text.setTypeface(gothamMedium);
		  
		  Button btnConfirma = (Button)findViewById(R.id.btnConfirma);
		  btnConfirma.setTypeface(gothamBold);
		  
		  //confirmar -> fazer update
		  btnConfirma.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetDb();
			}
		  });
		  
		  Button btnCancela = (Button)findViewById(R.id.btnCancela);
		  btnCancela.setTypeface(gothamBold);
		  
		  //cancelar -> fechar sem fazer update
		  btnCancela.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		  });
	}
	

	/**
	 * Shows a blocking progress dialog until the batch ends; it is dismissed on both the success
	 * path and the failure path before the activity finishes.
	 */
	public void resetDb() {
		final ProgressDialog loading = ProgressDialog.show(this, null, "A descarregar conte\u00fados");
		// ReplaceDb receives the strings in this same order, because MyConnection stores each
		// response at the same index as its URL.
		ArrayList<String> urls = new ArrayList<String>();
		urls.add("https://ws.bebe-backend.example/bobebe/webservice/index.php?action=getProdutos&device=4");
		urls.add("https://ws.bebe-backend.example/farmacias/webservice/?action=getDistritos");
		urls.add("https://ws.bebe-backend.example/farmacias/webservice/?action=getCidades");
		urls.add("https://ws.bebe-backend.example/bobebe/webservice/index.php?action=getContent");
		urls.add("https://ws.bebe-backend.example/bobebe/webservice/index.php?action=getInformacoes&device=4");

		MyConnection.postMulti(this, urls, new MyConnection.OnMyConnectionsEnd() {

			@Override
			public void onMyConnectionPassed(ArrayList<String> responseStrings) {
				// Dismissed before the replacement starts, so no dialog is shown while ReplaceDb
				// runs.
				loading.dismiss();
				ReplaceDb replaceDb = new ReplaceDb(LembreteUpdateDBActivity.this,
						responseStrings, new ReplaceDb.OnReplaceDone() {

							@Override
							public void replaceDone() {
								//marcar a verificacao de update como feita agora
								Preferences.setLastUpdateCheckNow(getApplicationContext());
								
								finish();
								
							}
						});
				replaceDb.execute();

			}

			@Override
			public void onMyConnectionFailed(MyConnection.MyConnectionError errorType) {
				// No update time is stored on failure, so the check stays overdue.
				Toast.makeText(getApplicationContext(), "ERRO AO LIGAR AO SERVIDOR", Toast.LENGTH_SHORT).show();
				loading.dismiss();
				finish();
			}
		});
	}	
}
