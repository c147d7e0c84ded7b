/*
 * Shows a pop-up menu for sharing one album note. The note's text comes from the "texto_nota"
 * extra, and its image is a file named by the "fx" extra inside galeria_bebe on external storage.
 * onCreate reads both values once and builds a file Uri from the image path. Three click listeners
 * then send the text and image to a Facebook activity, to a Google+ share dialog or to an email
 * chooser. The cancel button and an invisible button both close the menu with the matching exit
 * animation.
 */
package pt.elvador.bebe;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.google.android.gms.plus.PlusShare;

import java.io.File;
import java.util.List;

public class NotasAlbumPopMenuShareActivity extends Activity {

	/**
	 * Intent extras read in onCreate. getExtras() must return a bundle, because texto_nota and fx
	 * are read from it straight away.
	 */
	Bundle extras;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infonotaspopmenushare);
		overridePendingTransition(R.anim.top_pop_menu_enter, R.anim.background_activity_stay);

		extras = getIntent().getExtras();
		final String texto_nota = extras.getString("texto_nota");
		String fx = extras.getString("fx");

		// Built once and shared by all three share buttons. fx is appended exactly as given, and
		// nothing checks that the file exists.
		final Uri share_img = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/galeria_bebe/" + fx));

		Button cancelar = (Button) findViewById(R.id.btn_cancelar_partilha);
		cancelar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				NotasAlbumPopMenuShareActivity.this.finish();
		    	 overridePendingTransition(R.anim.background_activity_stay, R.anim.top_pop_menu_exit);
			}
		});

		// The invisible button closes the menu in the same way as Cancelar, including the same
		// exit animation.
		Button invisiButton= (Button) findViewById(R.id.invisi_button);
		invisiButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				NotasAlbumPopMenuShareActivity.this.finish();
		    	 overridePendingTransition(R.anim.background_activity_stay, R.anim.top_pop_menu_exit);
			}
		});

		Button partilhaFacebook = (Button) findViewById(R.id.btn_partilha_facebook);
		partilhaFacebook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			    Intent shareIntent = new Intent(Intent.ACTION_SEND);
			    shareIntent.setType("image/png");
			    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, texto_nota);
			    shareIntent.putExtra(Intent.EXTRA_STREAM, share_img);

			    // Lists every activity that accepts an image/png ACTION_SEND and takes the first
			    // one whose class name contains "facebook". If none matches, the click does
			    // nothing.
			    List<ResolveInfo> activityList = v.getContext().getPackageManager()
			            .queryIntentActivities(shareIntent, 0);
			    for (final ResolveInfo app : activityList) {
			        if ((app.activityInfo.name).contains("facebook")){
			            final ActivityInfo activity = app.activityInfo;
			            final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
			            // Setting the component sends the intent straight to the matched activity,
			            // so no chooser is shown.
			            shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			            shareIntent.setComponent(name);
			            v.getContext().startActivity(shareIntent);
			            break;
			        }
			   }
			}
		});

		Button partilhaGoogle = (Button) findViewById(R.id.btn_partilha_google);
		partilhaGoogle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// PlusShare builds the Google+ share intent from the same text and image Uri. No
				// onActivityResult is defined in this class, so the result for request code 0 is
				// not read.
				Intent shareIntent = new PlusShare.Builder(NotasAlbumPopMenuShareActivity.this).setType("image/png").setText(texto_nota).setStream(share_img).getIntent();
				NotasAlbumPopMenuShareActivity.this.startActivityForResult(shareIntent, 0);

			}
		});

		Button partilhaEmail = (Button) findViewById(R.id.btn_partilha_email);
		partilhaEmail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			    // The message/rfc822 type limits the chooser to email apps. The note goes in the
			    // body and the image is added as an attachment stream.
			    intent.setType("message/rfc822");
			    intent.putExtra(android.content.Intent.EXTRA_TEXT, texto_nota);
			    intent.putExtra(Intent.EXTRA_STREAM,share_img);
			    startActivity(Intent.createChooser(intent, "Send Email"));
			}
		});

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
