/*
 * Reads products and categories from two tables into Produto and Categoria objects, and replaces
 * both tables from one JSON document. Products are fetched one at a time by id or as all products
 * of one category, and categories are fetched as a full list. replaceProdutos(String) parses the
 * text and passes the result to replaceProdutos(JSONObject). That method clears both tables and
 * refills them inside a single transaction on the caller's SQLiteDatabase.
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

import pt.elvador.bebe.model.Categoria;
import pt.elvador.bebe.model.Produto;

public class DatasourceProdutos {

	private SQLiteDatabase db;
	@SuppressWarnings("unused")
	private Context context;

	/**
	 * Construtor
	 * 
	 * @param context
	 * @param db
	 */
	public DatasourceProdutos(Context context, SQLiteDatabase db) {
		// Stores the application context so that a datasource does not keep an Activity alive.
		this.context = context.getApplicationContext();
		this.db = db;
	}

	/**
	 * obtem 1 produto
	 * 
	 * @param id
	 * @return
	 */
	public Produto getProduto(int id) {
		// The first row is read without checking the count, so a product with this id is expected
		// to exist.
		Cursor resultado = db.rawQuery("SELECT * FROM "
				+ MySQLiteOpenHelper.TABLE_PRODUTOS + " WHERE "
				+ MySQLiteOpenHelper.TABLE_PRODUTOS_ID + " =" + id, null);

		resultado.moveToFirst();

		int colunaId = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_PRODUTOS_ID);
		int colunaCategoriaId = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_PRODUTOS_CATEGORIAS_ID);
		int colunaTitulo = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_PRODUTOS_TITULO);
		int colunaTexto = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_PRODUTOS_TEXTO);
		int colunaResumo = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_PRODUTOS_RESUMO);
		int colunaImagem = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_PRODUTOS_IMAGEM);

		Produto produto = new Produto();
		produto.setDbId(resultado.getInt(colunaId));
		produto.setIdCategoria(resultado.getInt(colunaCategoriaId));
		produto.setTitulo(resultado.getString(colunaTitulo));
		produto.setTexto(resultado.getString(colunaTexto));
		produto.setResumo(resultado.getString(colunaResumo));
		produto.setImagem(resultado.getString(colunaImagem));

		resultado.close();
		return produto;
	}

	/**
	 * obtem os produtos de uma categoria
	 * 
	 * @param catId
	 * @return
	 */
	public ArrayList<Produto> getProdutos(int catId) {
		ArrayList<Produto> listaProdutos = new ArrayList<Produto>();

		// catId is matched against categoriaid. An unknown category gives an empty list, because
		// isAfterLast is true on an empty cursor and the loop never runs.
		Cursor resultado = db.rawQuery("SELECT * FROM "
				+ MySQLiteOpenHelper.TABLE_PRODUTOS + " WHERE "
				+ MySQLiteOpenHelper.TABLE_PRODUTOS_CATEGORIAS_ID + " =" + catId,
				null);

		resultado.moveToFirst();

		int colunaId = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_PRODUTOS_ID);
		int colunaCategoriaId = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_PRODUTOS_CATEGORIAS_ID);
		int colunaTitulo = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_PRODUTOS_TITULO);
		int colunaTexto = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_PRODUTOS_TEXTO);
		int colunaResumo = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_PRODUTOS_RESUMO);
		int colunaImagem = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_PRODUTOS_IMAGEM);

		while (!resultado.isAfterLast()) {

			Produto produto = new Produto();
			produto.setDbId(resultado.getInt(colunaId));
			produto.setIdCategoria(resultado.getInt(colunaCategoriaId));
			produto.setTitulo(resultado.getString(colunaTitulo));
			produto.setTexto(resultado.getString(colunaTexto));
			produto.setResumo(resultado.getString(colunaResumo));
			produto.setImagem(resultado.getString(colunaImagem));

			listaProdutos.add(produto);

			resultado.moveToNext();
		}

		resultado.close();
		return listaProdutos;
	}

	/**
	 * obtem a lista de todas as categorias
	 * 
	 * @return
	 */
	public ArrayList<Categoria> getCategorias() {
		ArrayList<Categoria> listaCategorias = new ArrayList<Categoria>();

		// There is no ORDER BY, so categories come back in the order SQLite returns them.
		Cursor resultado = db.rawQuery("SELECT * FROM "
				+ MySQLiteOpenHelper.TABLE_CATEGORIAS, null);

		resultado.moveToFirst();

		int colunaId = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_CATEGORIAS_ID);
		int colunaTitulo = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_CATEGORIAS_TITULO);
		int colunaTituloCurto = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_CATEGORIAS_TITULOCURTO);
		int colunaCor = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_CATEGORIAS_COR);
		int colunaImagem = resultado
				.getColumnIndex(MySQLiteOpenHelper.TABLE_CATEGORIAS_IMAGEM);

		while (!resultado.isAfterLast()) {

			Categoria c = new Categoria();
			c.setDbId(resultado.getInt(colunaId));
			c.setTitulo(resultado.getString(colunaTitulo));
			c.setTituloCurto(resultado.getString(colunaTituloCurto));
			c.setCor(resultado.getString(colunaCor));
			c.setImagem(resultado.getString(colunaImagem));

			listaCategorias.add(c);

			resultado.moveToNext();
		}

		resultado.close();
		return listaCategorias;
	}

	/**
	 * actualiza as tabelas produtos e categorias com os elementos recebidos
	 * (ATENÇÃO, ESTA OPERAÇÃO CORRE NA THREAD QUE A CHAMA)
	 * 
	 * @param responseString
	 *            objeto JSON com os arrays "categorias" e "elementos"
	 * 
	 */
	public void replaceProdutos(String responseString) {
		try {
			JSONObject jsonProdutos = new JSONObject(responseString);
			replaceProdutos(jsonProdutos);
		} catch (JSONException e) {
			// Invalid JSON is only logged, so neither table is cleared.
			Log.e("erro", "responseString n\ufffdo \ufffd um JSONObject v\ufffdlido");
			e.printStackTrace();
		}
	}

	/**
	 * actualiza as tabelas produtos e categorias com os elementos recebidos
	 * (ATENÇÃO, ESTA OPERAÇÃO CORRE NA THREAD QUE A CHAMA)
	 * 
	 * @param jsonProdutos
	 */
	public void replaceProdutos(JSONObject jsonProdutos) {
		// tudo ou nada: com um erro nos dados as tabelas ficam como estavam
		db.beginTransaction();
		// Products are cleared together with categories, so no product keeps a categoriaid from
		// the old category set.
		db.delete(MySQLiteOpenHelper.TABLE_PRODUTOS, null, null);
		db.delete(MySQLiteOpenHelper.TABLE_CATEGORIAS, null, null);
		try {
			// A missing categorias or elementos array throws JSONException, which the catch below
			// handles.
			JSONArray categorias = jsonProdutos.getJSONArray("categorias");
			JSONObject categ;
			for (int i = 0; i < categorias.length(); i++) {
				categ = categorias.getJSONObject(i);
				ContentValues newCateg = new ContentValues();
				// The category id comes from the JSON key id_cat. The other category fields are
				// read under the column names themselves (titulo, titulo_curto, cor, imagem), so
				// the JSON must use exactly those keys.
				newCateg.put(MySQLiteOpenHelper.TABLE_CATEGORIAS_ID,
						categ.getInt("id_cat"));
				newCateg.put(MySQLiteOpenHelper.TABLE_CATEGORIAS_TITULO,
						categ.getString(MySQLiteOpenHelper.TABLE_CATEGORIAS_TITULO));
				newCateg.put(MySQLiteOpenHelper.TABLE_CATEGORIAS_TITULOCURTO,
						categ.getString(MySQLiteOpenHelper.TABLE_CATEGORIAS_TITULOCURTO));
				newCateg.put(MySQLiteOpenHelper.TABLE_CATEGORIAS_COR,
						categ.getString(MySQLiteOpenHelper.TABLE_CATEGORIAS_COR));
				newCateg.put(MySQLiteOpenHelper.TABLE_CATEGORIAS_IMAGEM,
						categ.getString(MySQLiteOpenHelper.TABLE_CATEGORIAS_IMAGEM));
				db.insert(MySQLiteOpenHelper.TABLE_CATEGORIAS, null, newCateg);
			}

			JSONArray elementos = jsonProdutos.getJSONArray("elementos");
			JSONObject elem;
			for (int i = 0; i < elementos.length(); i++) {
				elem = elementos.getJSONObject(i);
				ContentValues newElem = new ContentValues();
				// Each element needs id, id_cat, titulo, texto, resumo and imagem. id becomes _id,
				// and id_cat becomes categoriaid, which links the product to a category inserted
				// above.
				newElem.put(MySQLiteOpenHelper.TABLE_PRODUTOS_ID,
						elem.getInt("id"));
				newElem.put(MySQLiteOpenHelper.TABLE_PRODUTOS_CATEGORIAS_ID,
						elem.getInt("id_cat"));
				newElem.put(MySQLiteOpenHelper.TABLE_PRODUTOS_TITULO,
						elem.getString("titulo"));
				newElem.put(MySQLiteOpenHelper.TABLE_PRODUTOS_TEXTO,
						elem.getString("texto"));
				newElem.put(MySQLiteOpenHelper.TABLE_PRODUTOS_RESUMO,
						elem.getString("resumo"));
				newElem.put(MySQLiteOpenHelper.TABLE_PRODUTOS_IMAGEM,
						elem.getString("imagem"));
				db.insert(MySQLiteOpenHelper.TABLE_PRODUTOS, null, newElem);
			}
			// This is reached only when both loops finish, because any exception jumps past it to
			// the catch.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("ERRO ", "AI VIDA!!!!!");
			e.printStackTrace();
		}
		// endTransaction commits only when the transaction was marked successful. Otherwise the
		// two deletes and every insert so far are rolled back; for example, a bad tenth product
		// discards the nine before it and all categories.
		db.endTransaction();
	}
}
