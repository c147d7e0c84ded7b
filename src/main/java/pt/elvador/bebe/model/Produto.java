/*
 * Holds one product: database id, the id of its category, title, full text, a summary that
 * ProdutosAdapter renders as HTML, and an imagem string. The category id can be set, but this
 * class has no getter for it.
 */
package pt.elvador.bebe.model;

public class Produto {

	private int dbId;
	private int idCategoria;
	private String titulo;
	private String texto;
	private String resumo;
	private String imagem;

	public Produto() {
	}

	public int getDbId() {
		return dbId;
	}

	public void setDbId(int dbId) {
		this.dbId = dbId;
	}

	public void setIdCategoria(int idCategoria) {
		this.idCategoria = idCategoria;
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

	public String getResumo() {
		return resumo;
	}

	public void setResumo(String resumo) {
		this.resumo = resumo;
	}

	public String getImagem() {
		return imagem;
	}

	public void setImagem(String imagem) {
		this.imagem = imagem;
	}
}
