/*
 * Holds one month's content: database id, month number, title, text and an imagem string.
 * MesesAdapter shows the number and title, and marks the row whose number equals the age in months
 * it was given. The id can be set but not read.
 */
package pt.elvador.bebe.model;

public class Mes {

	private int dbId;
	private int mes;
	private String titulo;
	private String texto;
	private String imagem;

	public Mes() {
	}

	public void setDbId(int dbId) {
		this.dbId = dbId;
	}

	public int getMes() {
		return mes;
	}

	public void setMes(int mes) {
		this.mes = mes;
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

	public String getImagem() {
		return imagem;
	}

	public void setImagem(String imagem) {
		this.imagem = imagem;
	}
}
