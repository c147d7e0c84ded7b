/*
 * Reads the rows of the mes table into Mes objects and rebuilds that table from JSON. The caller
 * owns the SQLiteDatabase passed in, and every Cursor opened here is closed before the method
 * returns. The String form of replaceMeses parses the text and hands the result to the JSONObject
 * form, which does the delete and all the inserts inside one transaction.
 */
package pt.elvador.bebe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import pt.elvador.bebe.model.Mes;

public class DatasourceMeses {

	private SQLiteDatabase db;
	@SuppressWarnings("unused")
	private Context context;


	/**
	 * Keeps the application context rather than the one passed in, so holding a datasource does
	 * not keep an Activity alive.
	 */
	public DatasourceMeses(Context context, SQLiteDatabase db) {
		this.context = context.getApplicationContext();
		this.db = db;
	}

	/**
	 * obter mes a partir do mes
	 * 
	 * @param nMes
	 * @return
	 */
	public Mes getMes(int nMes) {
		// The month number is concatenated into the SQL and compared with the mes column, not the
		// table of the same name. The first row is read without checking the count, so a row for
		// nMes is expected to exist.
		Cursor resultado = db.rawQuery("SELECT * FROM "
				+ MySQLiteOpenHelper.TABLE_MES + " WHERE mes =" + nMes, null);

		resultado.moveToFirst();

		int colunaId = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_MES_ID);
		int colunaTitulo = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_MES_TITULO);
		int colunaTexto = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_MES_TEXTO);
		int colunaMes = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_MES_MES);
		int colunaImagem = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_MES_IMAGEM);

		Mes mes = new Mes();
		mes.setDbId(resultado.getInt(colunaId));
		mes.setTitulo(resultado.getString(colunaTitulo));
		mes.setTexto(resultado.getString(colunaTexto));
		mes.setMes(resultado.getInt(colunaMes));
		mes.setImagem(resultado.getString(colunaImagem));
		resultado.close();
		return mes;
	}

	/**
	 * obter todos os meses
	 * 
	 * @return
	 */
	public ArrayList<Mes> getMeses() {
		ArrayList<Mes> listaMeses = new ArrayList<Mes>();

		Cursor resultado = db.rawQuery("SELECT * FROM " + MySQLiteOpenHelper.TABLE_MES,
				null);

		resultado.moveToFirst();

		int colunaId = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_MES_ID);
		int colunaTitulo = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_MES_TITULO);
		int colunaTexto = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_MES_TEXTO);
		int colunaMes = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_MES_MES);
		int colunaImagem = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_MES_IMAGEM);

		// On an empty table isAfterLast is already true, so the loop is skipped and an empty list
		// is returned. There is no ORDER BY, so rows come in the order SQLite returns them.
		while (!resultado.isAfterLast()) {

			Mes mes = new Mes();
			mes.setDbId(resultado.getInt(colunaId));
			mes.setTitulo(resultado.getString(colunaTitulo));
			mes.setTexto(resultado.getString(colunaTexto));
			mes.setMes(resultado.getInt(colunaMes));
			mes.setImagem(resultado.getString(colunaImagem));

			listaMeses.add(mes);

			resultado.moveToNext();

		}
		resultado.close();

		return listaMeses;
	}

	/**
	 * actualiza a tabela mes, inserindo os elementos recebidos
	 * 
	 * @param responseString objeto JSON com um objeto (titulo, texto, mes, imagem) por cada id
	 * 
	 */
	public void replaceMeses(String responseString) {
		try {
			// Malformed text is logged and the exception is not rethrown, so the table is not
			// touched.
			JSONObject jsonMeses = new JSONObject(responseString);
			replaceMeses(jsonMeses);
		} catch (JSONException e) {
			Log.e("erro", "responseString n\ufffdo \ufffd um JSONObject v\ufffdlido");
			e.printStackTrace();
		}
	}

	/**
	 * actualiza a tabela mes, inserindo os elementos recebidos
	 * 
	 * @param jsonMeses
	 */
	public void replaceMeses(JSONObject jsonMeses) {
		// tudo ou nada: com um mes invalido a tabela fica como estava
		db.beginTransaction();
		// Every row is deleted first, so months absent from the JSON disappear.
		db.delete(MySQLiteOpenHelper.TABLE_MES, null, null);
		@SuppressWarnings("unchecked")
		Iterator<String> iter = jsonMeses.keys();
		JSONObject m;
		while (iter.hasNext()) {
			String key = iter.next();
			try {
				m = jsonMeses.getJSONObject(key);
				ContentValues newMes = new ContentValues();
				// The JSON key becomes _id. Each inner object must carry titulo, texto, mes and
				// imagem, or getString throws.
				newMes.put(MySQLiteOpenHelper.TABLE_MES_ID, key);
				newMes.put(MySQLiteOpenHelper.TABLE_MES_TITULO,
						m.getString(MySQLiteOpenHelper.TABLE_MES_TITULO));
				newMes.put(MySQLiteOpenHelper.TABLE_MES_TEXTO,
						m.getString(MySQLiteOpenHelper.TABLE_MES_TEXTO));
				newMes.put(MySQLiteOpenHelper.TABLE_MES_MES,
						m.getString(MySQLiteOpenHelper.TABLE_MES_MES));
				newMes.put(MySQLiteOpenHelper.TABLE_MES_IMAGEM,
						m.getString(MySQLiteOpenHelper.TABLE_MES_IMAGEM));

				db.insert(MySQLiteOpenHelper.TABLE_MES, null, newMes);
			} catch (JSONException e) {
				Log.e("erro", "mes " + key + " n\u00e3o \u00e9 um JSONObject v\u00e1lido");
				// Ending the transaction without setTransactionSuccessful rolls back the delete
				// and the earlier inserts. For example, if the third of five months lacks texto,
				// the first two inserts and the delete are discarded.
				db.endTransaction();
				return;
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
}
