/*
 * Stores text items in the conteudo table, each with a tipo, titulo and texto, and returns one
 * item by tipo. The JSONArray overload of replaceConteudos clears the table and then inserts one
 * row per entry.
 */
package pt.elvador.bebe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.elvador.bebe.model.Conteudo;

public class DatasourceConteudos {

	private SQLiteDatabase db;
	private Context context;
	
	public DatasourceConteudos(Context context, SQLiteDatabase db) {
		this.context = context.getApplicationContext();
		this.db = db;
	}
	
	/**
	 * Returns the first row whose tipo matches, passed as a bound argument; a matching row must
	 * exist for the column reads to succeed.
	 */
	public Conteudo getConteudo (String tipo) {
		Conteudo conteudo;
		Cursor cursor;
		String query = "SELECT * FROM conteudo WHERE tipo = ?";
		cursor = db.rawQuery(query, new String[]{tipo});
		cursor.moveToFirst();
		
		int colId = cursor.getColumnIndex("_id");
		int colTipo = cursor.getColumnIndex("tipo");
		int colTitulo = cursor.getColumnIndex("titulo");
		int colTexto = cursor.getColumnIndex("texto");
		
		conteudo = new Conteudo();
		conteudo.setDbId(cursor.getInt(colId));
		conteudo.setTipo(cursor.getString(colTipo));
		conteudo.setTitulo(cursor.getString(colTitulo));
		conteudo.setTexto(cursor.getString(colTexto));
		
		cursor.close();
		
		return conteudo;
	}

	public void replaceConteudos(String resultString) {
		Log.e("teste", resultString);
		
	}
	
	public void replaceConteudos(JSONArray jsonConteudos) {
		// The delete runs before the loop, so an entry skipped for a JSONException is missing
		// afterwards rather than kept from before.
		db.delete("conteudo", null, null);
		for(int i = 0; i < jsonConteudos.length(); i++) {
			try {
				JSONObject jsonConteudo = jsonConteudos.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("tipo", jsonConteudo.getString("tipo"));
				values.put("titulo", jsonConteudo.getString("titulo"));
				values.put("texto", jsonConteudo.getString("texto"));
				
				db.insert("conteudo", null, values);
			} catch(JSONException js) {
				Log.e("erro", "Posi\ufffd\ufffdo " + i + " de JSONArray n\ufffdo \ufffd JSONObject v\ufffdlido");
				js.printStackTrace();
			}
		}
		
	}
	
}
