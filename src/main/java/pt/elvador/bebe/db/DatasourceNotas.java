/*
 * Maps rows of the notas table to and from Nota objects. It covers a read by id, a read of every
 * note, insert, update by id, delete by id, and a query for the largest id. The caller owns the
 * SQLiteDatabase, and every Cursor opened here is closed before returning. insertNota does not
 * return the new id, while getMaxId reads the largest _id present.
 */
package pt.elvador.bebe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import pt.elvador.bebe.model.Nota;

public class DatasourceNotas {

	private SQLiteDatabase db;
	@SuppressWarnings("unused")
	private Context context;


	public DatasourceNotas(Context context, SQLiteDatabase db) {		
		this.context = context.getApplicationContext();
		this.db = db;
	}

	/**
	 * obtem o maior ID da tabela de notas
	 * 
	 * @return
	 */
	public long getMaxId() {
		// MAX is aliased to the id column name, so getColumnIndex finds it with the same constant
		// used everywhere else.
		Cursor resultado = db.rawQuery("SELECT MAX("+MySQLiteOpenHelper.TABLE_NOTAS_ID+") AS "+MySQLiteOpenHelper.TABLE_NOTAS_ID+" FROM " + MySQLiteOpenHelper.TABLE_NOTAS, null);
		if (resultado.getCount() == 0) {
			resultado.close();
			return -1;
		} else {
			resultado.moveToFirst();
			int colunaId = resultado
					.getColumnIndex(MySQLiteOpenHelper.TABLE_NOTAS_ID);
			long maxId = resultado.getLong(colunaId);
			resultado.close();
			return maxId;
		}
		
	}

	/**
	 * obtem 1 nota a partir do seu dbId
	 * 
	 * @param dbId
	 * @return
	 */
	public Nota getNota(int dbId) {
		// The first row is read without checking the count, so a note with this dbId is expected
		// to exist.
		Cursor resultado = db.rawQuery("SELECT * FROM " + MySQLiteOpenHelper.TABLE_NOTAS + " WHERE " + MySQLiteOpenHelper.TABLE_NOTAS_ID + " = " + dbId, null);

		resultado.moveToFirst();

		int colunaId = resultado.getColumnIndex(MySQLiteOpenHelper.TABLE_NOTAS_ID);
		int colunaTitulo = resultado.getColumnIndex(MySQLiteOpenHelper.TABLE_NOTAS_TITULO);
		int colunaTexto = resultado.getColumnIndex(MySQLiteOpenHelper.TABLE_NOTAS_TEXTO);
		int colunaFoto = resultado.getColumnIndex(MySQLiteOpenHelper.TABLE_NOTAS_FOTO);
		int colunaData = resultado.getColumnIndex(MySQLiteOpenHelper.TABLE_NOTAS_DATA);

		resultado.moveToFirst();

		Nota nota = new Nota();
		nota.setDbId(resultado.getInt(colunaId));
		nota.setTitulo(resultado.getString(colunaTitulo));
		nota.setTexto(resultado.getString(colunaTexto));
		nota.setFoto(resultado.getString(colunaFoto));
		// The data column holds the note time as a long.
		nota.setTimestamp(resultado.getLong(colunaData));
		resultado.close();

		return nota;
	}

	/**
	 * obtem uma lista com as notas disponiveis
	 * 
	 * @return
	 */
	public ArrayList<Nota> getNotas() {
		ArrayList<Nota> listaNotas = new ArrayList<Nota>();

		Cursor resultado = db.rawQuery("SELECT * FROM " + MySQLiteOpenHelper.TABLE_NOTAS, null);

		resultado.moveToFirst();

		int colunaId = resultado.getColumnIndex(MySQLiteOpenHelper.TABLE_NOTAS_ID);
		int colunaTitulo = resultado.getColumnIndex(MySQLiteOpenHelper.TABLE_NOTAS_TITULO);
		int colunaTexto = resultado.getColumnIndex(MySQLiteOpenHelper.TABLE_NOTAS_TEXTO);
		int colunaFoto = resultado.getColumnIndex(MySQLiteOpenHelper.TABLE_NOTAS_FOTO);
		int colunaData = resultado.getColumnIndex(MySQLiteOpenHelper.TABLE_NOTAS_DATA);

		// An empty table gives an empty list, because isAfterLast is true when the cursor has no
		// rows.
		while (!resultado.isAfterLast()) {

			Nota n = new Nota();
			n.setDbId(resultado.getInt(colunaId));
			n.setTitulo(resultado.getString(colunaTitulo));
			n.setTexto(resultado.getString(colunaTexto));
			n.setFoto(resultado.getString(colunaFoto));
			n.setTimestamp(resultado.getLong(colunaData));

			listaNotas.add(n);

			resultado.moveToNext();
		}
		resultado.close();

		return listaNotas;
	}

	/**
	 * INSERIR uma nova nota
	 * 
	 * @param n
	 */
	public void insertNota(Nota n) {
		// _id is left out, so SQLite assigns it and the dbId held by n plays no part in the
		// insert.
		ContentValues newNota = new ContentValues();
		newNota.put(MySQLiteOpenHelper.TABLE_NOTAS_TITULO, n.getTitulo());
		newNota.put(MySQLiteOpenHelper.TABLE_NOTAS_TEXTO, n.getTexto());
		newNota.put(MySQLiteOpenHelper.TABLE_NOTAS_FOTO, n.getFoto());
		newNota.put(MySQLiteOpenHelper.TABLE_NOTAS_DATA, n.getTimestamp());

		db.insert(MySQLiteOpenHelper.TABLE_NOTAS, null, newNota);
	}

	/**
	 * ACTUALIZAR uma nota
	 * 
	 * @param n
	 */
	public void updateNota(Nota n) {
		ContentValues updateNota = new ContentValues();
		updateNota.put(MySQLiteOpenHelper.TABLE_NOTAS_TITULO, n.getTitulo());
		updateNota.put(MySQLiteOpenHelper.TABLE_NOTAS_TEXTO, n.getTexto());
		updateNota.put(MySQLiteOpenHelper.TABLE_NOTAS_FOTO, n.getFoto());
		updateNota.put(MySQLiteOpenHelper.TABLE_NOTAS_DATA, n.getTimestamp());

		// Every column except _id is overwritten from n. The id is bound through the ?
		// placeholder, so a dbId with no matching row changes nothing.
		db.update(MySQLiteOpenHelper.TABLE_NOTAS, updateNota,
				MySQLiteOpenHelper.TABLE_NOTAS_ID + " = ?", new String[] {""+n.getDbId()});
	}
	
	
	/**
	 * Eliminar uma nota
	 * 
	 * @param dbId
	 */
	public void apagaNota(int dbId) {
		// An id that is not present deletes nothing and raises no error.
		db.delete(MySQLiteOpenHelper.TABLE_NOTAS, MySQLiteOpenHelper.TABLE_NOTAS_ID + "=" + dbId,
                null);
	}
}
