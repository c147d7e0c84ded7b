/*
 * Holds one product category: database id, full and short titles, an imagem string, and a colour
 * string that CategoriasAdapter parses, adding a leading '#' when it is missing. The imagem can be
 * set, but there is no getter to read it back.
 */
package pt.elvador.bebe.model;

public class Categoria {

	private int dbId;
	private String titulo;
	private String tituloCurto;
	private String cor;
	private String imagem;

	public Categoria() {
	}

	public int getDbId() {
		return dbId;
	}

	public void setDbId(int dbId) {
		this.dbId = dbId;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getTituloCurto() {
		return tituloCurto;
	}

	public void setTituloCurto(String tituloCurto) {
		this.tituloCurto = tituloCurto;
	}

	public String getCor() {
		return cor;
	}

	public void setCor(String cor) {
		this.cor = cor;
	}

	public void setImagem(String imagem) {
		this.imagem = imagem;
	}
}
