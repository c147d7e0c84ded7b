package pt.elvador.bebe.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import pt.elvador.bebe.PopFotoPickerActivity;
import pt.elvador.bebe.model.Foto;

/**
 * Keeps, per week, only a file name in the fotos table. The image itself sits in the
 * EXTERNAL_FOTO_DIR[FOTOS] folder under external storage.
 */
public class DatasourceFotos {

	private SQLiteDatabase db;
	private Context context;


	public DatasourceFotos(Context context, SQLiteDatabase db) {
		// Holds the application context so this object never keeps an activity alive.
		this.context = context.getApplicationContext();
		this.db = db;
	}

	/**
	 * obter foto a partir da semana
	 * 
	 * @param semana
	 * @return a foto, ou null
	 */
	public Foto getFoto(int semana) {
		Cursor resultado = db.rawQuery("SELECT * FROM "
				+ MySQLiteOpenHelper.TABLE_FOTOS + " WHERE "
				+ MySQLiteOpenHelper.TABLE_FOTOS_SEMANA + " = " + semana, null);

		// A week with no row gives null, and getFotoPath, getFotoFile and getFotoBitmap all pass
		// that null on.
		if (resultado.getCount() == 0) {
			resultado.close();
			return null;
		}

		// If several rows share the week, only the first one is read.
		resultado.moveToFirst();

		int colunaId = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_FOTOS_ID);
		int colunaSemana = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_FOTOS_SEMANA);
		int colunaFoto = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_FOTOS_FOTO);

		Foto foto = new Foto();
		foto.setDbId(resultado.getInt(colunaId));
		foto.setSemana(resultado.getInt(colunaSemana));
		foto.setFoto(resultado.getString(colunaFoto));

		resultado.close();

		return foto;
	}
	
	/**
	 * Obtém o caminho de acesso da foto
	 * 
	 * @param semana - a semana da foto
	 * @return caminho para acesso à foto, ou null
	 */
	public String getFotoPath(int semana) {
		Foto foto = getFoto(semana);
		// Example: week 12 stored as "imagem_semana_12.jpg" gives <external storage>/<foto
		// folder>/imagem_semana_12.jpg.
		return foto==null ? null : Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + PopFotoPickerActivity.EXTERNAL_FOTO_DIR[PopFotoPickerActivity.FOTOS] + "/" + foto.getFoto();
	}
	
	/**
	 * Obtém a foto como um objeto java.io.File pronto a usar
	 * 
	 * @param semana - a semana da foto
	 * @return foto como um objeto java.io.File, ou null
	 */
	public File getFotoFile(int semana) {
		String path = getFotoPath(semana);
		return path==null ? null : new File(path);
	}
	
	/**
	 * Obtém a foto como um objeto android.graphics.Bitmap pronto a usar
	 * 
	 * @param semana - a semana da foto
	 * @return foto como um objeto android.graphics.Bitmap, ou null
	 */
	public Bitmap getFotoBitmap(int semana) {
		File f = getFotoFile(semana);
		Bitmap bitmap;
		// With no row, f is null and the FileInputStream constructor throws. That, a missing file
		// or a failed decode all end as a null bitmap.
		try {
			FileInputStream is = new FileInputStream(f);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}
	
	/**
	 * Guarda a referência da nova foto na tabela fotos da base de dados
	 * 
	 * @param semana - a semana
	 * @param foto - o nome do ficheiro da foto
	 */
	public void addFoto(int semana, String foto) {
		ContentValues newFoto = new ContentValues();
		newFoto.put(MySQLiteOpenHelper.TABLE_FOTOS_SEMANA, semana);
		newFoto.put(MySQLiteOpenHelper.TABLE_FOTOS_FOTO, foto);
		db.insert(MySQLiteOpenHelper.TABLE_FOTOS, null, newFoto);
	}
	
	/**
	 * Guarda o bitmap da foto no disco e a sua referência na base de dados
	 * 
	 * @param semana - a semana
	 * @param fotoBitmap - o bitmap da foto
	 */
	public void addFotoToDiskAndDb(int semana, Bitmap fotoBitmap) {
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/" + PopFotoPickerActivity.EXTERNAL_FOTO_DIR[PopFotoPickerActivity.FOTOS]);
		myDir.mkdirs();
		// The file name depends only on the week, so a new photo for the same week replaces the
		// old file.
		String fName = "imagem_semana_" + semana + ".jpg";
		File file = new File(myDir,fName);
		if (file.exists()) {
			file.delete();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			fotoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// sem o ficheiro gravado nao fica referencia na base de dados
			return;
		}
		// The row is added only after the file was written. A second call for the same week adds
		// another row, and getFoto reads only the first.
		addFoto(semana, fName);
		// Asks the media scanner to index the new file so that gallery apps can see it.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://"+ file.getAbsolutePath())));
	}
	
	/**
	 * Eliminar uma foto - atencao que isso nao elimina fisicamente
	 * 
	 * @param semana
	 */
	public void removeFoto(int semana) {
		// Deletes every row for the week. The image file stays on disk.
		db.delete(MySQLiteOpenHelper.TABLE_FOTOS, MySQLiteOpenHelper.TABLE_FOTOS_SEMANA + "=" + semana,
                null);
	}
}
