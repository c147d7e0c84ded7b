/*
 * Holds one row of the conteudo table: database id, a tipo string, title and text. Only the title
 * and text can be read back; the id and tipo have setters only.
 */
package pt.elvador.bebe.model;

public class Conteudo {

	// valores da coluna tipo da tabela conteudo
	public static final String TIPO_AJUDA = "1";
	/**
	 * tipo is held as a string, so these values are compared as text, e.g. "2" and not the int 2.
	 */
	public static final String TIPO_SOMOS = "2";

	private int dbId;
	private String tipo;
	private String titulo;
	private String texto;

	public Conteudo() {
	}

	public void setDbId(int dbId) {
		this.dbId = dbId;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}
}
