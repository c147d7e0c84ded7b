/*
 * Holds one feeding session: the session date, active and paused durations in seconds, bottle
 * amount, last breast used, feeding type and notes. The duration getters turn those second counts
 * into "MMmSSs" text. toString joins the formatted date with the total time, so this text is what
 * a list of these records shows.
 */
package pt.elvador.bebe.model;

import android.text.format.DateFormat;

import java.util.Calendar;

public class RegistoAleitamento {

    private int dbId;
    /**
     * Seconds since the epoch; getDataFormat multiplies by 1000 before handing it to Calendar.
     */
    private long data;
    /**
     * Seconds; tempoAtual and tempoPausa are summed by getTempoTotal.
     */
    private int tempoAtual;
    private int tempoPausa;
    private int quantidadeBiberao;
    private int ultimoUsado;
    private int tipoRegisto;
    private String notas;

    public static final int PEITO_DIREITO = 0;
    public static final int PEITO_ESQUERDO = 1;

    public static final int TIPO_PEITO_E_BIBERAO = 0;
    public static final int TIPO_BIBERAO = 1;

    /**
     * The label arrays line up with the constants above, e.g. PEITO[PEITO_ESQUERDO] is "Esquerdo"
     * and TIPO_ALIMENTO[TIPO_BIBERAO] is "Apenas Biberão".
     */
    public static final String[] PEITO = {"Direito", "Esquerdo"};
    public static final String[] TIPO_ALIMENTO = {"Peito e Biberão", "Apenas Biberão"};

    public RegistoAleitamento() {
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
        c.setTimeInMillis(data * 1000);
        return DateFormat.format("dd.MM.yyyy", c).toString();
    }

    public void setData(long data) {
        this.data = data;
    }

    public int getTempoAtual() {
        return tempoAtual;
    }

    public String getTempoAtualString() {
        int minutos,
                segundos,
                totalSegundos;
        totalSegundos = tempoAtual;
        // Example: 125 seconds gives 2 minutes and 5 seconds, so the result is "02m05s"; %02d only
        // pads, so 6000 seconds gives "100m00s".
        minutos = totalSegundos / 60;
        segundos = totalSegundos % 60;
        String minutosString = String.format("%02d", minutos);
        String segundosString = String.format("%02d", segundos);
        return minutosString + "m" + segundosString + "s";
    }

    public void setTempoAtual(int tempoAtual) {
        this.tempoAtual = tempoAtual;
    }

    public int getTempoPausa() {
        return tempoPausa;
    }

    public String getTempoPausaString() {
        int minutos,
                segundos,
                totalSegundos;
        totalSegundos = tempoPausa;
        minutos = totalSegundos / 60;
        segundos = totalSegundos % 60;
        String minutosString = String.format("%02d", minutos);
        String segundosString = String.format("%02d", segundos);
        return minutosString + "m" + segundosString + "s";
    }

    public void setTempoPausa(int tempoPausa) {
        this.tempoPausa = tempoPausa;
    }

    public int getTempoTotal() {
        // The total is active time plus paused time, so pauses count toward it.
        return tempoAtual + tempoPausa;
    }

    public double getTempoTotalMinutos() {
        // Divides by 60.0 so the fraction is kept, e.g. 90 seconds gives 1.5.
        return getTempoTotal() / 60.0;
    }

    public String getTempoTotalString() {
        int minutos,
                segundos,
                totalSegundos;
        totalSegundos = getTempoTotal();
        minutos = totalSegundos / 60;
        segundos = totalSegundos % 60;
        String minutosString = String.format("%02d", minutos);
        String segundosString = String.format("%02d", segundos);
        return minutosString + "m" + segundosString + "s";
    }

    public int getQuantidadeBiberao() {
        return quantidadeBiberao;
    }

    public void setQuantidadeBiberao(int quantidadeBiberao) {
        this.quantidadeBiberao = quantidadeBiberao;
    }

    public int getUltimoUsado() {
        return ultimoUsado;
    }

    public void setUltimoUsado(int ultimoUsado) {
        this.ultimoUsado = ultimoUsado;
    }

    public int getTipoRegisto() {
        return tipoRegisto;
    }

    public void setTipoRegisto(int tipoRegisto) {
        this.tipoRegisto = tipoRegisto;
    }

    public String getNotas() {
        return notas;
    }

    public void setNotas(String notas) {
        this.notas = notas;
    }

    @Override
    public String toString() {

        // Example: a record dated in seconds with 60 s active and 30 s paused prints as
        // "dd.MM.yyyy - 01m30s".
        return getDataFormat() +" - " + getTempoTotalString();
    }
}
