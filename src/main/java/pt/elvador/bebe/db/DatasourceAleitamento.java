/*
 * Maps rows of the aleitamento table to RegistoAleitamento objects and back, using the
 * SQLiteDatabase handed in by the caller. Reads run a query, copy each of the eight columns into a
 * new object through the matching setter, and close the cursor before returning. Writes pack the
 * seven non-key fields into ContentValues. The caller owns the database handle; nothing here opens
 * or closes it. The reads and both write methods repeat the same column names, so a schema change
 * must touch all of them.
 */
package pt.elvador.bebe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import pt.elvador.bebe.model.RegistoAleitamento;

public class DatasourceAleitamento {

	private SQLiteDatabase db;
	private Context context;
	
	public DatasourceAleitamento(Context context, SQLiteDatabase db) {
		this.context = context.getApplicationContext();
		this.db = db;
	}
	
	/**
	 * Expects a row with this _id to exist; its columns are read from the cursor position set by
	 * moveToFirst.
	 */
	public RegistoAleitamento getRegistoAleitamento(int dbId) {
		RegistoAleitamento registo;
		Cursor cursor;
		String query = "SELECT * FROM aleitamento WHERE _id = " + dbId;
		cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		
		// Column positions are looked up by name, so the column order produced by SELECT * does
		// not matter.
		int colId = cursor.getColumnIndex("_id");
		int colData = cursor.getColumnIndex("data");
		int colTempoAtual = cursor.getColumnIndex("tempo_atual");
		int colTempoPausa = cursor.getColumnIndex("tempo_pausa");
		int colQuantBiberao = cursor.getColumnIndex("quantidade_biberao");
		int colUltUsado = cursor.getColumnIndex("ultimo_usado");
		int colTipoRegisto = cursor.getColumnIndex("tipo_registo");
		int colNotas = cursor.getColumnIndex("notas");
		
		registo = new RegistoAleitamento();
		registo.setDbId(cursor.getInt(colId));
		registo.setData(cursor.getLong(colData));
		registo.setTempoAtual(cursor.getInt(colTempoAtual));
		registo.setTempoPausa(cursor.getInt(colTempoPausa));
		registo.setQuantidadeBiberao(cursor.getInt(colQuantBiberao));
		registo.setUltimoUsado(cursor.getInt(colUltUsado));
		registo.setTipoRegisto(cursor.getInt(colTipoRegisto));
		registo.setNotas(cursor.getString(colNotas));
		// Closed here because the returned object holds only the values read, not the cursor.
		cursor.close();
		
		return registo;	
	}
	
	/**
	 * Returns every row in the table's natural order. An empty table gives an empty list, because
	 * moveToFirst leaves the cursor after the last row and the loop never runs.
	 */
	public ArrayList<RegistoAleitamento> getRegistoAleitamentos() {
		Cursor cursor = null;
		String query = "SELECT * FROM aleitamento";
		cursor = db.rawQuery(query, null);
		ArrayList<RegistoAleitamento> registos = new ArrayList<RegistoAleitamento>();
	
		cursor.moveToFirst();
		
		
		int colId = cursor.getColumnIndex("_id");
		int colData = cursor.getColumnIndex("data");
		int colTempoAtual = cursor.getColumnIndex("tempo_atual");
		int colTempoPausa = cursor.getColumnIndex("tempo_pausa");
		int colQuantBiberao = cursor.getColumnIndex("quantidade_biberao");
		int colUltUsado = cursor.getColumnIndex("ultimo_usado");
		int colTipoRegisto = cursor.getColumnIndex("tipo_registo");
		int colNotas = cursor.getColumnIndex("notas");
		
		while (!cursor.isAfterLast()) {
			RegistoAleitamento registo;
			registo = new RegistoAleitamento();
			
			registo.setDbId(cursor.getInt(colId));
			registo.setData(cursor.getLong(colData));
			registo.setTempoAtual(cursor.getInt(colTempoAtual));
			registo.setTempoPausa(cursor.getInt(colTempoPausa));
			registo.setQuantidadeBiberao(cursor.getInt(colQuantBiberao));
			registo.setUltimoUsado(cursor.getInt(colUltUsado));
			registo.setTipoRegisto(cursor.getInt(colTipoRegisto));
			registo.setNotas(cursor.getString(colNotas));
			
			registos.add(registo);
			cursor.moveToNext();
		}
		cursor.close();
		
		return registos;
	}
	
	/**
	 * _id is left out so the database assigns it; the dbId inside registo is neither read nor
	 * updated.
	 */
	public void insertRegistoAleitamento(RegistoAleitamento registo) {
		ContentValues values = new ContentValues();
		
		values.put("data", registo.getData());
		values.put("tempo_atual", registo.getTempoAtual());
		values.put("tempo_pausa", registo.getTempoPausa());
		values.put("quantidade_biberao", registo.getQuantidadeBiberao());
		values.put("ultimo_usado", registo.getUltimoUsado());
		values.put("tipo_registo", registo.getTipoRegisto());
		values.put("notas", registo.getNotas());
		
		db.insert("aleitamento", null, values);
	}
	
	public void updateRegistoAleitamento(RegistoAleitamento registo) {
		ContentValues values = new ContentValues();

		values.put("data", registo.getData());
		values.put("tempo_atual", registo.getTempoAtual());
		values.put("tempo_pausa", registo.getTempoPausa());
		values.put("quantidade_biberao", registo.getQuantidadeBiberao());
		values.put("ultimo_usado", registo.getUltimoUsado());
		values.put("tipo_registo", registo.getTipoRegisto());
		values.put("notas", registo.getNotas());
		
		// Overwrites all seven data columns of the row whose _id equals registo.getDbId(), which
		// is passed as a bound string argument.
		db.update("aleitamento", values, "_id = ?", new String[]{registo.getDbId()+""});
	}
	
	public void apagaRegistoAleitamento(int dbId) {
		// Removes the row with this _id; if no row matches, nothing is deleted.
		db.delete("aleitamento", "_id="+dbId, null);
	}
	
}
