/*
 * Holds one photo record: its database key, a week number and the photo as a string, with plain
 * getters and setters.
 */
package pt.elvador.bebe.model;

public class Foto {

    private int dbId;
    private int semana;
    private String foto;

    public Foto() {
    }

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public int getSemana() {
        return semana;
    }

    public void setSemana(int semana) {
        this.semana = semana;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }
}
