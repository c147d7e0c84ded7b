package pt.elvador.bebe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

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

	private static final String PASTA = "TempImgFiles";

	/**
	 * descarrega uma imagem
	 * 
	 * @param src endereco da imagem
	 * @return o bitmap, ou null se nao foi possivel obte-lo
	 */
	public static Bitmap getBitmapFromURL(final String src) {
		// a rede nao pode ser usada na thread principal: descarrega noutra e espera por ela
		final Bitmap[] bitmap = new Bitmap[1];
		Thread download = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
					InputStream input = connection.getInputStream();
					bitmap[0] = BitmapFactory.decodeStream(input);
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		download.start();
		try {
			download.join();
		} catch (InterruptedException e) {
			return null;
		}
		return bitmap[0];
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
		file.getParentFile().mkdirs();
		try {
			FileOutputStream outStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static File getFile(String name) {
		return new File(Environment.getExternalStorageDirectory() + "/" + PASTA + "/" + name + ".png");
	}
}
