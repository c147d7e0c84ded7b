/*
 * Opens the app database through SQLiteAssetHelper, which copies a prebuilt database shipped in
 * the app's assets on first use instead of creating tables in code. It also holds the table and
 * column names the datasource classes use to build their SQL strings and ContentValues. Each group
 * names one table and then its columns. These strings must match the shipped schema exactly,
 * because every query and insert refers to columns by these names.
 */
package pt.elvador.bebe.db;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class MySQLiteOpenHelper extends SQLiteAssetHelper {

	// dados db
	public static final String DB_NAME = "db_bebe";
	/**
	 * This is the version handed to SQLiteAssetHelper. Raising it makes the library apply its
	 * upgrade handling to the copy already installed on the device.
	 */
	public static final int DB_VERSION = 1;

	// tabela mes
	public static final String TABLE_MES = "mes";
	/**
	 * Every table keys its rows with _id, the column name Android's CursorAdapter requires. Here
	 * mes is both the table name and a column name, so WHERE mes = 3 in getMes refers to the
	 * column.
	 */
	public static final String TABLE_MES_ID = "_id";
	public static final String TABLE_MES_TITULO = "titulo";
	public static final String TABLE_MES_TEXTO = "texto";
	public static final String TABLE_MES_MES = "mes";
	public static final String TABLE_MES_IMAGEM = "imagem";

	// tabela notas
	public static final String TABLE_NOTAS = "notas";
	public static final String TABLE_NOTAS_ID = "_id";
	public static final String TABLE_NOTAS_TITULO = "titulo";
	public static final String TABLE_NOTAS_TEXTO = "texto";
	public static final String TABLE_NOTAS_FOTO = "foto";
	public static final String TABLE_NOTAS_DATA = "data";
	
	// tabela consultas
	public static final String TABLE_CONSULTAS = "consultas";
	public static final String TABLE_CONSULTAS_ID = "_id";
	public static final String TABLE_CONSULTAS_LOCAL = "local";
	public static final String TABLE_CONSULTAS_TIPO = "tipo";
	public static final String TABLE_CONSULTAS_DUVIDAS = "duvidas";
	public static final String TABLE_CONSULTAS_TIMESTAMP = "timestamp";
	public static final String TABLE_CONSULTAS_AVISO = "aviso";

	// tabela aleitamento
	public static final String TABLE_ALEITAMENTO = "aleitamento";
	public static final String TABLE_ALEITAMENTO_ID = "_id";
	public static final String TABLE_ALEITAMENTO_DATA = "data";
	public static final String TABLE_ALEITAMENTO_TIPO_REGISTO = "tipo_registo";
	public static final String TABLE_ALEITAMENTO_ULT_USADO = "ultimo_usado";
	public static final String TABLE_ALEITAMENTO_TEMPO_ATUAL = "tempo_atual";
	public static final String TABLE_ALEITAMENTO_TEMPO_PAUSA = "tempo_pausa";
	public static final String TABLE_ALEITAMENTO_QUANT_BIBERAO = "quantidade_biberao";
	public static final String TABLE_ALEITAMENTO_NOTAS = "notas";
	
	// tabela conteudos
	public static final String TABLE_CONTEUDOS = "conteudo";
	public static final String TABLE_CONTEUDOS_ID = "_id";
	public static final String TABLE_CONTEUDOS_TITULO = "titulo";
	public static final String TABLE_CONTEUDOS_TIPO = "tipo";
	public static final String TABLE_CONTEUDOS_TEXTO = "texto";
	
	// tabela cidades
	public static final String TABLE_CIDADES = "cidades";
	public static final String TABLE_CIDADES_ID = "_id";
	public static final String TABLE_CIDADES_DISTRITOS_ID = "district";
	public static final String TABLE_CIDADES_CIDADEID = "municipalitycode";
	public static final String TABLE_CIDADES_CIDADE = "municipality";
	
	// tabela distritos
		public static final String TABLE_DISTRITOS = "distritos";
		public static final String TABLE_DISTRITOS_ID = "_id";
		public static final String TABLE_DISTRITOS_DISTRITO = "district";
		public static final String TABLE_DISTRITOS_DISTRITOS_ID = "districtcode";
	//tabela produtos
	public static final String TABLE_PRODUTOS = "produtos";
	public static final String TABLE_PRODUTOS_ID = "_id";
	/**
	 * categoriaid holds the categorias _id a product belongs to, filled from id_cat by
	 * replaceProdutos and used by getProdutos to filter.
	 */
	public static final String TABLE_PRODUTOS_CATEGORIAS_ID = "categoriaid";
	public static final String TABLE_PRODUTOS_TITULO = "titulo";
	public static final String TABLE_PRODUTOS_TEXTO = "texto";
	public static final String TABLE_PRODUTOS_RESUMO = "resumo";
	public static final String TABLE_PRODUTOS_IMAGEM = "imagem";
	
	public static final String TABLE_CATEGORIAS = "categorias";
	public static final String TABLE_CATEGORIAS_ID = "_id";
	public static final String TABLE_CATEGORIAS_TITULO = "titulo";
	/**
	 * replaceProdutos reads the JSON keys titulo_curto, titulo, cor and imagem through these
	 * constants, so renaming a column also changes the key it expects.
	 */
	public static final String TABLE_CATEGORIAS_TITULOCURTO = "titulo_curto";
	public static final String TABLE_CATEGORIAS_COR = "cor";
	public static final String TABLE_CATEGORIAS_IMAGEM = "imagem";
	
	
	//tabela Fotos
	public static final String TABLE_FOTOS = "fotos";
	public static final String TABLE_FOTOS_ID = "_id";
	public static final String TABLE_FOTOS_SEMANA = "semana";
	/**
	 * foto stores only a file name. DatasourceFotos builds the full path by prefixing the external
	 * storage photo directory.
	 */
	public static final String TABLE_FOTOS_FOTO = "foto";
	
	//tabela crescimento
	public static final String TABLE_CRESCIMENTO = "crescimento";
	public static final String TABLE_CRESCIMENTO_ID = "_id";
	public static final String TABLE_CRESCIMENTO_DATA = "data";
	public static final String TABLE_CRESCIMENTO_COMPRIMENTO = "comprimento";
	public static final String TABLE_CRESCIMENTO_PESO = "peso";
	public static final String TABLE_CRESCIMENTO_PERIMETRO = "perimetro";

	public MySQLiteOpenHelper(Context context) {
		// The application context is passed to the library so the helper does not hold an
		// Activity. DB_NAME names both the asset the library copies and the database opened on the
		// device.
		super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
	}
}
