package pt.elvador.bebe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * Guarda a imagem a partilhar (InfoProdutosPopMenuShareActivity)
 * em <armazenamento externo>/TempImgFiles/<nome>.png
 */
public class GravaImagem {

	/**
	 * Folder under the external storage root. The share test looks for
	 * TempImgFiles/img_bebe_share.png, so renaming it breaks that test.
	 */
	private static final String PASTA = "TempImgFiles";

	/**
	 * descarrega uma imagem (usa a rede: chamar fora da thread principal)
	 * 
	 * @param src endereco da imagem
	 * @return o bitmap, ou null se nao foi possivel obte-lo
	 */
	public static Bitmap getBitmapFromURL(String src) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(src).openConnection();
			// try-with-resources closes the stream before the finally block disconnects.
			try (InputStream input = connection.getInputStream()) {
				return BitmapFactory.decodeStream(input);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * apaga a imagem guardada com este nome
	 * 
	 * @param name nome sem extensao
	 */
	public static void deleteImage(String name) {
		File file = getFile(name);
		if (file.exists())
			file.delete();
	}

	/**
	 * guarda o bitmap em PNG
	 * 
	 * @param bitmap
	 * @param name nome sem extensao
	 */
	public static void storeImage(Bitmap bitmap, String name) {
		File file = getFile(name);
		// The folder must exist before the stream opens, or FileOutputStream throws. The result of
		// mkdirs is not checked, so any failure shows up as the open failing.
		file.getParentFile().mkdirs();
		try (FileOutputStream outStream = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// nao fica uma imagem parcial para partilhar
			file.delete();
		}
	}

	/**
	 * descarrega e grava a imagem a partilhar fora da thread principal; depois
	 * abre a partilha (InfoProdutosPopMenuShareActivity) com o texto
	 * 
	 * @param fragment o ecra que partilha
	 * @param src endereco da imagem
	 * @param texto texto a partilhar
	 */
	public static void partilha(final Fragment fragment, final String src, final String texto) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// sem imagem nova nao se partilha a anterior
				deleteImage("img_bebe_share");
				Bitmap btmImage = getBitmapFromURL(src);
				if (btmImage != null)
					storeImage(btmImage, "img_bebe_share");
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The download can outlast the screen. Once the fragment is detached, getActivity
				// is null, so nothing is started.
				if (fragment.isAdded()) {
					// The share screen opens even when no image was stored.
					Intent intent = new Intent(fragment.getActivity(), InfoProdutosPopMenuShareActivity.class);
					intent.putExtra("artigo_texto", texto);
					fragment.startActivity(intent);
				}
			}
		}.execute();
	}

	/**
	 * The name is used as given, with .png appended. For example, "img_bebe_share" becomes
	 * <external storage>/TempImgFiles/img_bebe_share.png.
	 */
	private static File getFile(String name) {
		return new File(Environment.getExternalStorageDirectory() + "/" + PASTA + "/" + name + ".png");
	}
}
