/*
 * Plain holder for a city record: an int database key, string identifiers for the city and its
 * district, and the city name, with a toString that prints all four fields.
 */
package pt.elvador.bebe.model;

public class Cidade {

    private int dbId;

    /**
     * Both identifiers are plain strings kept apart from the int dbId; nothing here checks that
     * distritoId matches any district.
     */
    private String cidadeId;
    private String distritoId;

    private String cidade;

    public Cidade() {
    }

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public String getCidadeId() {
        return cidadeId;
    }

    public void setCidadeId(String cidadeId) {
        this.cidadeId = cidadeId;
    }

    public String getDistritoId() {
        return distritoId;
    }

    public void setDistritoId(String distritoId) {
        this.distritoId = distritoId;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    @Override
    public String toString() {
        return "Cidade [dbId=" + dbId + ", cidadeId=" + cidadeId
                + ", distritoId=" + distritoId + ", cidade=" + cidade + "]";
    }

}
