/*
 * Keeps the local distritos table and serves it as Distrito objects. The text overload of
 * replaceDistritos parses JSON and hands the array to the other overload. That overload clears the
 * table and inserts one row for each entry that parses.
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

import pt.elvador.bebe.model.Distrito;

public class DatasourceDistritos{

	private SQLiteDatabase db;
	private Context context;
	
	public DatasourceDistritos(Context context, SQLiteDatabase db) {
		this.context = context.getApplicationContext();
		this.db = db;
	}
	
	/**
	 * Returns every district, and an empty table gives an empty list. districtcode is read back as
	 * a string even though it is inserted as an int.
	 */
	public ArrayList<Distrito> getDistritos() {
		ArrayList<Distrito> distritos = new ArrayList<Distrito>();
		Distrito distrito;
		Cursor cursor;
		String query = "SELECT * FROM distritos";
		cursor = db.rawQuery(query, null);
		
		cursor.moveToFirst();
		
		int colId = cursor.getColumnIndex("_id");
		int colDistritoId = cursor.getColumnIndex("districtcode");
		int colDistrito = cursor.getColumnIndex("district");
		
		while(!cursor.isAfterLast()) {
			distrito = new Distrito();
			
			distrito.setDbId(cursor.getInt(colId));
			distrito.setDistritoId(cursor.getString(colDistritoId));
			distrito.setDistrito(cursor.getString(colDistrito));
			
			distritos.add(distrito);
			cursor.moveToNext();
		}
		cursor.close();
		
		return distritos;
	}
	
	/**
	 * A parse failure is logged and leaves the table untouched, since the delete happens only in
	 * the array overload.
	 */
	public void replaceDistritos(String resultString) {
		try {
			JSONArray jsArray = new JSONArray(resultString);
			replaceDistritos(jsArray);
		} catch(JSONException e) {
			Log.e("erro", "responseString n\ufffdo \ufffd um JSONArray v\ufffdlido");
		}
	}
	
	public void replaceDistritos(JSONArray jsonDistritos) {
		db.delete("distritos", null, null);
		for(int i = 0; i < jsonDistritos.length(); i++) {
			try {
				JSONObject jsonDistrito = jsonDistritos.getJSONObject(i);
				ContentValues values = new ContentValues();
				// districtcode is taken with getInt, so a code given as "07" in the JSON is stored
				// as 7.
				values.put("districtcode", jsonDistrito.getInt("districtcode"));
				values.put("district", jsonDistrito.getString("district"));
				db.insert("distritos", null, values);
			} catch(JSONException js) {
				Log.e("erro", "Posi\ufffd\ufffdo " + i + " de JSONArray n\ufffdo \ufffd JSONObject v\ufffdlido");
				js.printStackTrace();
			}
		}
	}
}
