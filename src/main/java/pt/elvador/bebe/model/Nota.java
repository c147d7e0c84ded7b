/*
 * Holds one note: database id, a timestamp, title, text and a foto string. getData is its only
 * derived value and gives the date shown in the notes list.
 */
package pt.elvador.bebe.model;

import android.text.format.DateFormat;

import java.util.Calendar;

public class Nota {

	private int dbId;
	private long timestamp;
	private String titulo;
	private String texto;
	private String foto;

	public Nota() {
	}

	public int getDbId() {
		return dbId;
	}

	public void setDbId(int dbId) {
		this.dbId = dbId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * The timestamp is read as milliseconds, unlike StaticStuff, which takes seconds. It is
	 * formatted in the device's default time zone.
	 */
	public String getData() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timestamp);
		return DateFormat.format("dd.MM.yyyy", c).toString();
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

	public String getFoto() {
		return foto;
	}

	public void setFoto(String foto) {
		this.foto = foto;
	}
}
