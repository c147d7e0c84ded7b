/*
 * Pop-up that shares an article's text together with a PNG image through Facebook, Google+ or
 * e-mail. onCreate reads the text from the artigo_texto extra and builds a file Uri to
 * img_bebe_share.png in the TempImgFiles folder of external storage. The three share handlers
 * capture both values as finals. The Uri is built whether or not the file exists, and this class
 * never writes the file. Cancel and the invisible button close the pop-up with the exit animation.
 */
package pt.elvador.bebe;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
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

public class InfoProdutosPopMenuShareActivity extends Activity {
	
	Bundle extras;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infonotaspopmenushare);
		
		//Animation used for pop up menus
		overridePendingTransition( R.anim.top_pop_menu_enter, R.anim.background_activity_stay );
		
		//Set font
		Typeface.createFromAsset(getAssets(), "fonts/Gotham-Medium.otf");
		Typeface gothamBold   = Typeface.createFromAsset(getAssets(), "fonts/Gotham-Bold.otf");
	
		//Fetch extras
		extras = getIntent().getExtras();	
		
		//Share button stuff
		File shareImageFile = new File(Environment.getExternalStorageDirectory()+"/TempImgFiles"+"/img_bebe_share.png");
		final Uri share_img =  Uri.fromFile(shareImageFile);
		// getExtras is used without a null check, so the launching Intent must carry extras or
		// onCreate fails here.
		final String   artigo_texto =  extras.getString("artigo_texto");
		
		//Add stuff to cancel button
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
		invisiButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				finish();
				overridePendingTransition( R.anim.background_activity_stay, R.anim.top_pop_menu_exit );
		    }
		});		
		
		//Add listeners to buttons
		Button partilhaFacebook = (Button) findViewById(R.id.btn_partilha_facebook);
		partilhaFacebook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				// Create the new Intent using the 'Send' action.
			    Intent shareIntent = new Intent(Intent.ACTION_SEND);
			    // Set the MIME type
			    shareIntent.setType("image/png");
			    // Add the URI and the caption to the Intent.
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, artigo_texto);
			    shareIntent.putExtra(Intent.EXTRA_STREAM, share_img);
			    // Send it straight to the first Facebook activity that can handle it
			    final PackageManager packageManager = v.getContext().getPackageManager();
				// Lists every activity that can receive an image/png ACTION_SEND. The loop then
				// takes the first one whose class name contains the lowercase text facebook, and
				// the match is case-sensitive.
				List<ResolveInfo> activityList = packageManager.queryIntentActivities(shareIntent, 0);  
				// The loop stops at the first match. If no activity matches, the loop ends and the
				// click has no visible effect.
				for(final ResolveInfo app : activityList) {
					if((app.activityInfo.name).contains("facebook")) {
						final ActivityInfo activity = app.activityInfo;
						// Setting an explicit component sends the share straight to that activity
						// without a chooser.
						final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
						shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
						shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						shareIntent.setComponent(name);
						v.getContext().startActivity(shareIntent);
						break;
					}
				}
		    }
		});
		
		//Add listeners to buttons
		Button partilhaGoogle = (Button) findViewById(R.id.btn_partilha_google);
		partilhaGoogle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				// PlusShare.Builder assembles the Google+ share Intent with the same article text
				// and image Uri as the other targets.
				Intent shareIntent = new PlusShare.Builder(InfoProdutosPopMenuShareActivity.this)
				        .setType("image/png")
				        .setText(artigo_texto)
				        .setStream(share_img)
				        .getIntent();

				startActivityForResult(shareIntent, 0);
		    }
		});	
		
		Button partilhaEmail = (Button) findViewById(R.id.btn_partilha_email);
		partilhaEmail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
			Intent intent = new Intent(Intent.ACTION_SEND);
			//Setting the attributes
			intent.setType("message/rfc822");
	        // The article text becomes the e-mail body and the PNG becomes an attachment.
	        intent.putExtra(android.content.Intent.EXTRA_TEXT, artigo_texto);
			intent.putExtra(Intent.EXTRA_STREAM, share_img);
			// createChooser shows the picker titled Send Email each time, even when a default
			// e-mail app is set.
			startActivity(Intent.createChooser(intent, "Send Email"));
		    }
		});		
		
		
	}

	
	/**
	 * Inflates R.menu.main; returning true lets the menu be displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
