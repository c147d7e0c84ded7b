/*
 * Keeps the local cidades table of municipalities and serves it as Cidade objects. A lookup can go
 * by municipality code or by district code, or can return the whole table. Each lookup copies the
 * _id, municipalitycode, district and municipality columns into a new Cidade. The table is
 * refilled from JSON text or from a JSONArray: the text overload parses the input and hands it to
 * the array overload, which clears the table and then inserts one row per entry.
 */
package pt.elvador.bebe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.elvador.bebe.model.Cidade;

public class DatasourceCidades{

	private SQLiteDatabase db;
	private Context context;
	
	public DatasourceCidades(Context context, SQLiteDatabase db) {
		this.context = context;
		this.db = db;
	}
	
	/**
	 * Finds the municipality whose code equals cidade_id, passed as a bound argument; a match must
	 * exist, since the columns are read from the first cursor position.
	 */
	public Cidade getCidade(String cidade_id) {
		Cidade cidade;
		Cursor cursor;
		String query = "SELECT * FROM cidades WHERE municipalitycode = ?";
		cursor = db.rawQuery(query, new String[]{cidade_id});
		cursor.moveToFirst();
		
		int colDbId = cursor.getColumnIndex("_id");
		int colCidadeId = cursor.getColumnIndex("municipalitycode");
		int colDistrito = cursor.getColumnIndex("district");
		int colCidade = cursor.getColumnIndex("municipality");
		
		cidade = new Cidade();
		
		cidade.setDbId(cursor.getInt(colDbId));
		cidade.setCidadeId(cursor.getString(colCidadeId));
		cidade.setDistritoId(cursor.getString(colDistrito));
		cidade.setCidade(cursor.getString(colCidade));
		
		cursor.close();
		
		return cidade;
	}
	
	public ArrayList<Cidade> getCidades() {
		ArrayList<Cidade> cidades = new ArrayList<Cidade>();
		Cidade cidade;
		Cursor cursor;
		String query = "SELECT * FROM cidades";
		cursor = db.rawQuery(query, null);
		
		cursor.moveToFirst();
		
		while(!cursor.isAfterLast()) {
			int colDbId = cursor.getColumnIndex("_id");
			int colCidadeId = cursor.getColumnIndex("municipalitycode");
			int colDistrito = cursor.getColumnIndex("district");
			int colCidade = cursor.getColumnIndex("municipality");
			
			cidade = new Cidade();
			
			cidade.setDbId(cursor.getInt(colDbId));
			cidade.setCidadeId(cursor.getString(colCidadeId));
			cidade.setDistritoId(cursor.getString(colDistrito));
			cidade.setCidade(cursor.getString(colCidade));
			
			cidades.add(cidade);
			cursor.moveToNext();
		}
		cursor.close();
		
		return cidades;
	}
	
	/**
	 * Returns the municipalities of one district. The district column is matched as two-digit
	 * text, so a numeric code below 10 gets a leading zero: "7" becomes "07", while "12" stays
	 * "12". A distrito_id that is not a whole number makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public ArrayList<Cidade> getCidades(String distrito_id) {
		ArrayList<Cidade> cidades = new ArrayList<Cidade>();
		Cidade cidade;
		String codigoDistrito;
		
		if(Integer.valueOf(distrito_id) < 10) {
			codigoDistrito = "0"+distrito_id; 
		} else {
			codigoDistrito = distrito_id;
		}
		
		Cursor cursor;
 		String query = "SELECT * FROM cidades WHERE district = '" + codigoDistrito + "'";
		cursor = db.rawQuery(query, null);
		Log.d("teste", "cursor criado");
		cursor.moveToFirst();
		Log.d("teste", "moved to first");
		while(!cursor.isAfterLast()) {
			int colDbId = cursor.getColumnIndex("_id");
			int colCidadeId = cursor.getColumnIndex("municipalitycode");
			int colDistrito = cursor.getColumnIndex("district");
			int colCidade = cursor.getColumnIndex("municipality");
			
			cidade = new Cidade();
			
			cidade.setDbId(cursor.getInt(colDbId));
			cidade.setCidadeId(cursor.getString(colCidadeId));
			cidade.setDistritoId(cursor.getString(colDistrito));
			cidade.setCidade(cursor.getString(colCidade));
			
			cidades.add(cidade);
			
			Log.d("teste", cidade.toString());
			cursor.moveToNext();
			Log.d("teste", "cursor moved to next");
		}
		Log.d("teste", "tamanho: " + cidades.size());
		cursor.close();
		
		return cidades;
	}
	
	/**
	 * Parses the text as a JSON array and replaces the table with it. If parsing fails, the error
	 * is logged and the table is left as it was, because the delete happens only in the array
	 * overload.
	 */
	public void replaceCidades(String resultString) {
		try {
			JSONArray jsArray = new JSONArray(resultString);
			replaceCidades(jsArray);
		} catch(JSONException e) {
			Log.e("erro", "responseString n\ufffdo \ufffd um JSONArray v\ufffdlido");
		}
	}
	
	public void replaceCidades(JSONArray jsonCidades) {
		// All rows are removed before any insert, and no transaction wraps the two steps, so
		// afterwards the table holds only the entries inserted below.
		db.delete("cidades", null, null);
		for(int i = 0; i < jsonCidades.length(); i++) {
			try {
				JSONObject jsonCidade = jsonCidades.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("municipalitycode", jsonCidade.getString("municipalitycode"));
				values.put("district", jsonCidade.getString("district"));
				values.put("municipality", jsonCidade.getString("municipality"));
				
				db.insert("cidades", null, values);
			} catch(JSONException js) {
				Log.e("erro", "Posi\ufffd\ufffdo " + i + " de JSONArray n\ufffdo \ufffd JSONObject v\ufffdlido");
				js.printStackTrace();
			}
		}
	}
	
	
}
