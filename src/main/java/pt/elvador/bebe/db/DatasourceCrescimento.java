/*
 * Maps rows of the crescimento table to RegistoCrescimento objects and back. Reads copy the _id,
 * data, comprimento, peso and perimetro columns into new objects and close the cursor.
 * comprimento, peso and perimetro are read and written as strings, and data as a long. Writes use
 * ContentValues against the caller's database handle.
 */
package pt.elvador.bebe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import pt.elvador.bebe.model.RegistoCrescimento;

public class DatasourceCrescimento {

	private SQLiteDatabase db;
	private Context context;
	
	public DatasourceCrescimento(Context context, SQLiteDatabase db) {
		this.context = context.getApplicationContext();
		this.db = db;
	}
	
	/**
	 * Expects a row with this _id; its columns are taken from the first cursor position.
	 */
	public RegistoCrescimento getRegistoCrescimento(int dbId) {
		RegistoCrescimento registo;
		Cursor cursor;
		String query = "SELECT * FROM crescimento WHERE _id = " + dbId;
		cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		
		int colId = cursor.getColumnIndex("_id");
		int colData = cursor.getColumnIndex("data");
		int colComprimento = cursor.getColumnIndex("comprimento");
		int colPeso = cursor.getColumnIndex("peso");
		int colPerimetro = cursor.getColumnIndex("perimetro");
		
		registo = new RegistoCrescimento();
		registo.setDbId(cursor.getInt(colId));
		registo.setData(cursor.getLong(colData));
		// These three values are stored as text, so they come back exactly as saved, with no
		// number parsing here.
		registo.setComprimento(cursor.getString(colComprimento));
		registo.setPeso(cursor.getString(colPeso));
		registo.setPerimetro(cursor.getString(colPerimetro));
		cursor.close();
		
		return registo;	
	}
	
	/**
	 * Returns all rows in natural order; an empty table gives an empty list.
	 */
	public ArrayList<RegistoCrescimento> getRegistoCrescimentos() {
		Cursor cursor = null;
		String query = "SELECT * FROM crescimento";
		cursor = db.rawQuery(query, null);
		ArrayList<RegistoCrescimento> registos = new ArrayList<RegistoCrescimento>();
	
		cursor.moveToFirst();
		
		
		int colId = cursor.getColumnIndex("_id");
		int colData = cursor.getColumnIndex("data");
		int colComprimento = cursor.getColumnIndex("comprimento");
		int colPeso = cursor.getColumnIndex("peso");
		int colPerimetro = cursor.getColumnIndex("perimetro");
		
		while (!cursor.isAfterLast()) {
			RegistoCrescimento registo;
			registo = new RegistoCrescimento();
			
			registo.setDbId(cursor.getInt(colId));
			registo.setData(cursor.getLong(colData));
			registo.setComprimento(cursor.getString(colComprimento));
			registo.setPeso(cursor.getString(colPeso));
			registo.setPerimetro(cursor.getString(colPerimetro));
			
			registos.add(registo);
			cursor.moveToNext();
		}
		cursor.close();
		
		return registos;
	}
	
	/**
	 * _id is omitted so the database assigns it; all four data fields are written.
	 */
	public void insertRegistoCrescimento(RegistoCrescimento registo) {
		ContentValues values = new ContentValues();
		
		values.put("data", registo.getData());
		values.put("comprimento", registo.getComprimento());
		values.put("peso", registo.getPeso());
		values.put("perimetro", registo.getPerimetro());
			
		db.insert("crescimento", null, values);
	}
	
	public void updateRegistoCrescimento(RegistoCrescimento registo) {
		// Only comprimento, peso and perimetro are written, so the stored data column keeps its
		// existing value whatever registo.getData() holds.
		ContentValues values = new ContentValues();

		values.put("comprimento", registo.getComprimento());
		values.put("peso", registo.getPeso());
		values.put("perimetro", registo.getPerimetro());
		
		db.update("crescimento", values, "_id = ?", new String[]{registo.getDbId()+""});
	}
	
	public void apagaRegistoCrescimento(int dbId) {
		// Deletes the row whose _id equals dbId; if no row matches, nothing is deleted.
		db.delete("crescimento", "_id="+dbId, null);
	}
	
}
