/*
 * Holds one pharmacy's nome, morada, telefone and a servico flag, with no logic of its own.
 * Latitude and longitude are kept as strings, so any code that places the pharmacy on a map has to
 * parse them into numbers first.
 */
package pt.elvador.bebe.model;

public class Farmacia {

	private String nome;
	private String morada;
	private String telefone;
	private String latitude;
	private String longitude;
	private boolean servico;

	public Farmacia() {
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getMorada() {
		return morada;
	}

	public void setMorada(String morada) {
		this.morada = morada;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public boolean isServico() {
		return servico;
	}

	public void setServico(boolean servico) {
		this.servico = servico;
	}
}
