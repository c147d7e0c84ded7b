/*
 * Reads and writes the consultas table as Consulta objects through the SQLiteDatabase given by the
 * caller. A single read fetches by _id. A list read returns either the whole table or only the
 * rows of one tipo. Each read copies the six columns into a new Consulta and closes its cursor.
 * Inserts and updates write the five non-key fields, and deletes go by _id.
 */
package pt.elvador.bebe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import pt.elvador.bebe.model.Consulta;

public class DatasourceConsultas {

	private SQLiteDatabase db;
	private Context context;
	
	public DatasourceConsultas(Context context, SQLiteDatabase db) {
		this.context = context.getApplicationContext();
		this.db = db;
	}
	
	/**
	 * Expects a row with this _id; its columns are read from the first cursor position.
	 */
	public Consulta getConsulta(int dbid) {
		Consulta consulta;
		Cursor cursor;
		String query = "SELECT * FROM consultas WHERE _id = " + dbid;
		cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		int colId = cursor.getColumnIndex("_id");
		int colTipo = cursor.getColumnIndex("tipo");
		int colTimestamp = cursor.getColumnIndex("timestamp");
		int colLocal = cursor.getColumnIndex("local");
		int colAviso = cursor.getColumnIndex("aviso");
		int colDuvidas = cursor.getColumnIndex("duvidas");

		consulta = new Consulta();
		
		consulta.setDbId(cursor.getInt(colId));
		consulta.setTipo(cursor.getInt(colTipo));
		// timestamp is read with getLong, unlike the int columns, so values beyond the int range
		// are kept whole.
		consulta.setTimestamp(cursor.getLong(colTimestamp));
		consulta.setLocal(cursor.getString(colLocal));
		consulta.setAviso(cursor.getInt(colAviso));
		consulta.setDuvidas(cursor.getString(colDuvidas));
		
		cursor.close();
		
		return consulta;
		
	}
	
	/**
	 * Returns the rows whose tipo column equals the given number, in the table's natural order. No
	 * match gives an empty list, since the cursor already starts after the last row.
	 */
	public ArrayList<Consulta> getConsultasByTipo(int tipo) {
		ArrayList<Consulta> consultas = new ArrayList<Consulta>();
		Consulta consulta;
		Cursor cursor;
		String query = "SELECT * FROM consultas WHERE tipo = " + tipo;
		cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		
		int colId = cursor.getColumnIndex("_id");
		int colTipo = cursor.getColumnIndex("tipo");
		int colTimestamp = cursor.getColumnIndex("timestamp");
		int colLocal = cursor.getColumnIndex("local");
		int colAviso = cursor.getColumnIndex("aviso");
		int colDuvidas = cursor.getColumnIndex("duvidas");
		
		while (!cursor.isAfterLast()) {
			consulta = new Consulta();
			consulta.setDbId(cursor.getInt(colId));
			consulta.setTipo(cursor.getInt(colTipo));
			consulta.setTimestamp(cursor.getLong(colTimestamp));
			consulta.setLocal(cursor.getString(colLocal));
			consulta.setAviso(cursor.getInt(colAviso));
			consulta.setDuvidas(cursor.getString(colDuvidas));
			consultas.add(consulta);
			cursor.moveToNext();
		}
		
		cursor.close();
		return consultas;
	}
	
	
	/**
	 * Returns every consulta; an empty table yields an empty list rather than null.
	 */
	public ArrayList<Consulta> getConsultas() {
		ArrayList<Consulta> consultas = new ArrayList<Consulta>();
		Consulta consulta;
		Cursor cursor;
		String query = "SELECT * FROM consultas";
		cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		
		int colId = cursor.getColumnIndex("_id");
		int colTipo = cursor.getColumnIndex("tipo");
		int colTimestamp = cursor.getColumnIndex("timestamp");
		int colLocal = cursor.getColumnIndex("local");
		int colAviso = cursor.getColumnIndex("aviso");
		int colDuvidas = cursor.getColumnIndex("duvidas");
		
		while (!cursor.isAfterLast()) {
			consulta = new Consulta();
			consulta.setDbId(cursor.getInt(colId));
			consulta.setTipo(cursor.getInt(colTipo));
			consulta.setTimestamp(cursor.getLong(colTimestamp));
			consulta.setLocal(cursor.getString(colLocal));
			consulta.setAviso(cursor.getInt(colAviso));
			consulta.setDuvidas(cursor.getString(colDuvidas));
			consultas.add(consulta);
			cursor.moveToNext();
		}
		cursor.close();
		return consultas;
	}
	
	/**
	 * The _id column is not written, so the database assigns it; the dbId inside consulta is not
	 * updated with the new id.
	 */
	public void insertConsulta(Consulta consulta) {
		ContentValues values = new ContentValues();
		
		values.put("tipo", consulta.getTipo());
		values.put("timestamp", consulta.getTimestamp());
		values.put("local", consulta.getLocal());
		values.put("aviso", consulta.getAviso());
		values.put("duvidas", consulta.getDuvidas());
		db.insert("consultas", null, values);
	}
	
	public void updateConsulta(Consulta consulta) {
		ContentValues values = new ContentValues();
		
		values.put("tipo", consulta.getTipo());
		values.put("timestamp", consulta.getTimestamp());
		values.put("local", consulta.getLocal());
		values.put("aviso", consulta.getAviso());
		values.put("duvidas", consulta.getDuvidas());
		
		// Replaces all five data columns of the row whose _id equals consulta.getDbId(), given as
		// a bound string.
		db.update("consultas", values, "_id = ?", new String[]{ consulta.getDbId() +""});
	}
	
	public void deleteConsulta(int id) {
		// Deletes by _id, with the id bound as a string; an id with no matching row deletes
		// nothing.
		db.delete("consultas", "_id = ?", new String[]{ id +""});
	}
	
}
