/*
 * Rebuilds five local tables from downloaded JSON strings on a background thread and reports back
 * on the UI thread when it is done. The position of each string in responseStrings picks its
 * table. Strings 0 (DatasourceProdutos) and 4 (DatasourceMeses) are read as JSON objects. Strings
 * 1 (DatasourceDistritos), 2 (DatasourceCidades) and 3 (DatasourceConteudos) are read as JSON
 * arrays. All writes share one writable database opened at the start and closed at the end, and
 * the OnReplaceDone callback runs from onPostExecute after that close.
 */
package pt.elvador.bebe;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.elvador.bebe.db.DatasourceCidades;
import pt.elvador.bebe.db.DatasourceConteudos;
import pt.elvador.bebe.db.DatasourceDistritos;
import pt.elvador.bebe.db.DatasourceMeses;
import pt.elvador.bebe.db.DatasourceProdutos;
import pt.elvador.bebe.db.MySQLiteOpenHelper;

public class ReplaceDb extends AsyncTask<Void, Void, Void> {

	public interface OnReplaceDone{
		void replaceDone();
	}
	
	Context context;
	ArrayList<String> responseStrings;
	OnReplaceDone callback;
	
	public ReplaceDb(Context context, ArrayList<String> responseStrings, OnReplaceDone callback) {
		// Keeps the application context, so the task does not hold a reference to the calling
		// activity while it runs.
		this.context = context.getApplicationContext();
		this.responseStrings = responseStrings;
		this.callback = callback;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		MySQLiteOpenHelper myHelper = new MySQLiteOpenHelper(context);
		SQLiteDatabase db = myHelper.getWritableDatabase();
		for (int i = 0; i < responseStrings.size(); i++) {
			JSONObject json = null;
			// Each string is parsed both as an object and as an array. Only the form its table
			// needs is used below, and a failed parse just prints the stack trace.
			try {
				json = new JSONObject(responseStrings.get(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(responseStrings.get(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// um conteudo que nao e JSON (p. ex. uma pagina de erro) deixa a sua tabela como esta
			if (json == null && jsonArray == null) {
				continue;
			}
			// Indexes above 4 match no case and are skipped.
			switch (i) {
				case 0: {
					DatasourceProdutos dsProdutos = new DatasourceProdutos(context, db);
					dsProdutos.replaceProdutos(json);
					break;
				}
				case 1: {
					DatasourceDistritos dsDistritos = new DatasourceDistritos(context, db);
					dsDistritos.replaceDistritos(jsonArray);
					break;
				}
				case 2: {
					DatasourceCidades dsCidades = new DatasourceCidades(context, db);
					dsCidades.replaceCidades(jsonArray);
					break;
				}
				case 3: {
					DatasourceConteudos dsConteudos = new DatasourceConteudos(context, db);
					dsConteudos.replaceConteudos(jsonArray);
					break;
				}
				case 4: {
					DatasourceMeses dsMeses = new DatasourceMeses(context, db);
					dsMeses.replaceMeses(json);
					break;
				}
			}
		}
		db.close();
		myHelper.close();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the UI thread. A null callback is allowed.
		if (callback != null) callback.replaceDone();
	}
}
