/*
 * Lets the user take a photo or pick one from the gallery, scales it, passes it to CropActivity
 * and saves the cropped result as a JPEG under galeria_bebe/notas or galeria_bebe/fotos. The
 * caller must pass targetMenu (NOTAS or FOTOS) and a non-empty fileName. Both sources go through
 * dispatchTakePictureIntent with REQUEST_TAKE_PHOTO, so onActivityResult treats them the same way
 * and calls cropPhoto to decode and resize the image. A second result, under REQUEST_CROP_PHOTO,
 * triggers gravaFoto, which writes the file, deletes the temporary capture file and finishes with
 * RESULT_OK or RESULT_CANCELED. The bitmap travels to and from CropActivity through that class's
 * static fields rather than through intents.
 */
package pt.elvador.bebe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PopFotoPickerActivity extends Activity 
{
	public static final String TARGET_MENU = "targetMenu";
	public static final String FILE_NAME = "fileName";
	/**
	 * Values for the targetMenu extra. They also index EXTERNAL_FOTO_DIR, so 0 saves into
	 * galeria_bebe/notas and 1 into galeria_bebe/fotos.
	 */
	public static final int NOTAS = 0;
	public static final int FOTOS = 1;
	public static final int REQUEST_IMAGE_CAPTURE = 1, REQUEST_IMAGE_LIBRARY = 2;

	private int targetMenu = -1;
	private String fileName ="";
	/**
	 * Temporary capture file made by createImageFile. It is deleted when the capture is cancelled
	 * or fails, and again after the cropped image is saved.
	 */
	File photoFile = null;
	Uri fileUri;
	static final int REQUEST_TAKE_PHOTO = 1;
	static final int REQUEST_CROP_PHOTO = 2;
	String mCurrentPhotoPath;
	public static final String[] EXTERNAL_FOTO_DIR = {"galeria_bebe/notas", "galeria_bebe/fotos"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		setContentView(R.layout.activity_notapopfotopicker);
		overridePendingTransition(R.anim.top_pop_menu_enter, R.anim.background_activity_stay);

		Intent intent = getIntent();
		targetMenu = intent.getIntExtra(TARGET_MENU, -1);
		fileName = intent.getStringExtra(FILE_NAME);
		// Without a valid target or file name the activity finishes. finish() does not return, so
		// the listeners below are still set up.
		if (targetMenu == -1 || fileName == null || fileName.length() == 0) {
			Log.e("teste", "error getting extra targetMenu value"); 
			finish();
		}

		
		View btnCamara = findViewById(R.id.btnCamara);
		btnCamara.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tiraFoto();							
			}
		});
		View btnBiblioteca = findViewById(R.id.btnBiblioteca);
		btnBiblioteca.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buscarDeBiblioteca();				
			}
		});
		View btnCancelar = findViewById(R.id.btnCancelar);
		btnCancelar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PopFotoPickerActivity.this.finish();
				overridePendingTransition(R.anim.background_activity_stay, R.anim.top_pop_menu_exit);
			}
		});
	}

	public void buscarDeBiblioteca(){
		Intent pickImageIntent = new Intent();
		pickImageIntent.setType("image/*");
		pickImageIntent.setAction(Intent.ACTION_GET_CONTENT);
		pickImageIntent.addCategory(Intent.CATEGORY_OPENABLE);


		// The gallery picker reuses the capture path. A temp file is therefore created here too,
		// and its Uri is added as EXTRA_OUTPUT.
		dispatchTakePictureIntent(pickImageIntent);
	}

	public void tiraFoto() { 

		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		dispatchTakePictureIntent(takePictureIntent);
	}

	private void dispatchTakePictureIntent(Intent takePictureIntent) {

	    try {
	        photoFile = createImageFile();
	    } catch (IOException ex) {
	    	ex.printStackTrace();
	    } 
	    // If the temp file could not be created, no intent is launched and the menu stays open.
	    if (photoFile != null) {
	    	fileUri = Uri.fromFile(photoFile);
	    	
	        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
	                fileUri);
	        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
	    }
	        
	}
	
	private File createImageFile() throws IOException {
	    String imageFileName = "temp_";
	    File storageDir = Environment.getExternalStoragePublicDirectory(
	            Environment.DIRECTORY_PICTURES);
	    storageDir.mkdirs();
	    // createTempFile inserts a unique part between the "temp_" prefix and the ".jpg" suffix,
	    // so repeated captures do not collide.
	    File image = File.createTempFile(
	        imageFileName,
	        ".jpg",
	        storageDir
	    );

	    mCurrentPhotoPath = "file:" + image.getAbsolutePath();
	    Toast.makeText(this, mCurrentPhotoPath, Toast.LENGTH_SHORT).show();
	    return image;
	}
	
	@Override
	protected void onActivityResult(int requestCode , int resultCode, Intent data) {
		
		Uri photoUri;	
	    if(requestCode == REQUEST_TAKE_PHOTO){		    

	        if(resultCode == Activity.RESULT_OK ) {
	        	
    			// The camera writes to EXTRA_OUTPUT and may return no data, in which case the temp
    			// file Uri is used. A gallery pick returns the chosen content Uri in data.
    			if(data==null)
	        		photoUri = fileUri;
	        	else
	        		photoUri = data.getData();
	   			
	   			cropPhoto(photoUri);
	        			        	
	        }
	        else if(resultCode != Activity.RESULT_CANCELED){
		        Toast.makeText(this, "Erro ao capturar imagem!",
		                Toast.LENGTH_LONG).show();
		        photoFile.delete();
	        }   
	        else{ 
	        photoFile.delete();

	        }
	    }
	    else if(requestCode == REQUEST_CROP_PHOTO){		    
	        // The cropped image comes back in the static CropActivity.bitmap. The crop's result
	        // code is not checked here.
	        gravaFoto(CropActivity.bitmap);
	    }
	}

	private void cropPhoto(Uri photoUri) {
		 
		try{
			
			InputStream is = getContentResolver().openInputStream(photoUri);
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		// inSampleSize 2 decodes the image at half its width and half its height, which limits
    		// memory before the rescale below.
    		options.inSampleSize = 2;
			Bitmap bitmap = BitmapFactory.decodeStream(is ,null, options);
			is.close();
			Intent i = new Intent(this, CropActivity.class);

			int inWidth = bitmap.getWidth();
			int inHeight = bitmap.getHeight();
			int outWidth, outHeight;
			// Scales the image so its longer side is 1600 pixels while keeping the aspect ratio.
			// For example, a 4000x3000 photo decodes to 2000x1500 and becomes 1600 by
			// 1500*1600/2000 = 1200. Integer division rounds the short side down.
			if(inWidth>inHeight){
				outWidth = 1600;
				outHeight=(inHeight*1600/inWidth);
			}
			else{
				outHeight = 1600;
				outWidth=(inWidth*1600/inHeight);
			}
			bitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);

			CropActivity.bitmap = bitmap;
			// CropActivity.type tells the crop screen which target it serves: 1 for NOTAS and 2
			// for FOTOS.
			if(targetMenu==NOTAS) 
				CropActivity.type = 1;
			else if(targetMenu == FOTOS) 
				CropActivity.type = 2;

	        	
			// Also inserts the scaled bitmap into the system media store before cropping starts.
			MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), bitmap, "teste" , "teste" );
			this.startActivityForResult(i, REQUEST_CROP_PHOTO);
		}
		catch (Exception e) {
			Toast.makeText(this, "Erro ao ler imagem",
	                Toast.LENGTH_LONG).show();
		}
		return;
	}
	
	private void gravaFoto(Bitmap bitmap){

		// so uma foto gravada volta como RESULT_OK
		int resultado = RESULT_OK;
		try {
			String root = Environment.getExternalStorageDirectory().toString();
			File fotoDir = new File(root + "/" + EXTERNAL_FOTO_DIR[targetMenu]);
			fotoDir.mkdirs();
			File file = new File(fotoDir, fileName);

			// An existing file with the same name is removed first, so the new JPEG replaces it.
			if(file.exists())
				file.delete();
			try (FileOutputStream outStream = new FileOutputStream(file)) {
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream))
					resultado = RESULT_CANCELED;

				outStream.flush();
			}

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			resultado = RESULT_CANCELED;
		}
		if(photoFile!=null)
			photoFile.delete();
		
		Intent intent = new Intent();
		setResult(resultado, intent);
		finish();
		
	}
}
