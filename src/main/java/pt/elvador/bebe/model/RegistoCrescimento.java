/*
 * Holds one growth measurement: its database key, a date in seconds since the epoch, and length,
 * weight and head perimeter kept as unparsed strings. Both short constructors stamp the record
 * with the current time. The full constructor rebuilds a record from stored values, key and date
 * included.
 */
package pt.elvador.bebe.model;

import android.text.format.DateFormat;

import java.util.Calendar;

public class RegistoCrescimento {
    private int dbId;
    /**
     * The -1 default is overwritten by every constructor, so it never survives construction.
     */
    private long data = -1;

    private String comprimento;
    private String peso;
    private String perimetro;

    public RegistoCrescimento() {
        // Milliseconds are divided by 1000 here, and getDataFormat multiplies back by 1000, so the
        // date has whole-second precision.
        data = System.currentTimeMillis()/1000;
    }

    public RegistoCrescimento(String comprimento, String peso, String perimetro) {
        data = System.currentTimeMillis()/1000;
        this.comprimento = comprimento;
        this.peso = peso;
        this.perimetro = perimetro;
    }

    /**
     * Takes the date as given, so it must already be in seconds for getDataFormat to print it
     * correctly.
     */
    public RegistoCrescimento(int dbId, long data, String comprimento,
                              String peso, String perimetro) {
        super();
        this.dbId = dbId;
        this.data = data;
        this.comprimento = comprimento;
        this.peso = peso;
        this.perimetro = perimetro;
    }

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public long getData() {
        return data;
    }

    public String getDataFormat() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(data*1000);
        return DateFormat.format("dd.MM.yyyy", c).toString();
    }

    public void setData(long data) {
        this.data = data;
    }

    public String getComprimento() {
        return comprimento;
    }

    public void setComprimento(String comprimento) {
        this.comprimento = comprimento;
    }

    public String getPeso() {
        return peso;
    }

    public void setPeso(String peso) {
        this.peso = peso;
    }

    public String getPerimetro() {
        return perimetro;
    }

    public void setPerimetro(String perimetro) {
        this.perimetro = perimetro;
    }

    @Override
    public String toString() {
        // Prints the key and the three measurements but not the date.
        return dbId + ": Comprimento: " + comprimento
                + "; Peso: " + peso + "; Perimetro: "
                + perimetro + ";";
    }
}
