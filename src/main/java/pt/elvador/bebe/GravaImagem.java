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
	 * descarrega uma imagem (usa a rede: chamar fora da thread principal)
	 * 
	 * @param src endereco da imagem
	 * @return o bitmap, ou null se nao foi possivel obte-lo
	 */
	public static Bitmap getBitmapFromURL(String src) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(src).openConnection();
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

	private static File getFile(String name) {
		return new File(Environment.getExternalStorageDirectory() + "/" + PASTA + "/" + name + ".png");
	}
}
