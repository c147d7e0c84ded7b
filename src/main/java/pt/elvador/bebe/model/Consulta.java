/*
 * Holds one appointment of type analyses, consultation or vaccine, with its time, place, reminder
 * choice and notes. The int constants double as indexes into the label arrays TIPOS and AVISOS, so
 * a stored tipo or aviso can be turned into display text. The time is kept in milliseconds and
 * formatted on demand by getData and getHora; nothing is cached, so each call builds a fresh
 * Calendar.
 */
package pt.elvador.bebe.model;

import android.text.format.DateFormat;

import java.util.Calendar;

public class Consulta {
    public static final int TIPO_ANALISES = 0;
    public static final int TIPO_CONSULTAS = 1;
    public static final int TIPO_VACINAS = 2;
    /**
     * TIPO_TODOS has no entry in TIPOS, so it only works as a filter value and must not be passed
     * to getTipoString.
     */
    public static final int TIPO_TODOS = -1;

    /**
     * Order must match TIPO_ANALISES, TIPO_CONSULTAS and TIPO_VACINAS, e.g. tipo 2 gives "VACINA".
     */
    public static final String[] TIPOS = { "ANÁLISES", "CONSULTA", "VACINA" };

    public static final int AVISO_NENHUM = 0;
    public static final int AVISO_NA_ALTURA = 1;
    public static final int AVISO_CINCO_MIN_ANTES = 2;
    public static final int AVISO_QUINZE_MIN_ANTES = 3;
    public static final int AVISO_TRINTA_MIN_ANTES = 4;
    public static final int AVISO_UMA_HORA_ANTES = 5;
    public static final int AVISO_DUAS_HORAS_ANTES = 6;
    public static final int AVISO_UM_DIA_ANTES = 7;
    public static final int AVISO_DOIS_DIAS_ANTES = 8;

    /**
     * Nine labels, indexed by AVISO_NENHUM (0) through AVISO_DOIS_DIAS_ANTES (8).
     */
    public static final String[] AVISOS = { "Nenhum", "Na altura do evento",
            "5 minutos antes", "15 minutos antes", "30 minutos antes",
            "1 hora antes", "2 horas antes", "1 dia antes", "2 dias antes" };

    /**
     * Stays -1 unless setDbId or the six-argument constructor supplies a key.
     */
    private int dbId = -1;
    private long timestamp;
    private int tipo = TIPO_ANALISES;

    private int aviso = AVISO_NENHUM;

    private String local;
    private String duvidas;

    public Consulta() {
        // Only this constructor marks the time as -1; the single-argument one leaves timestamp at
        // 0.
        timestamp = -1;
    }

    public Consulta(String duvidas) {
        this.duvidas = duvidas;
    }

    public Consulta(int tipo, long timestamp, String local, int aviso,
                    String duvidas) {
        super();
        // No range check: any int is stored, and getTipoString later indexes TIPOS with it.
        setTipo(tipo);
        this.timestamp = timestamp;
        this.local = local;
        this.aviso = aviso;
        this.duvidas = duvidas;
    }

    public Consulta(int dbId, int tipo, long timestamp, String local, int aviso,
                    String duvidas) {
        super();
        this.dbId = dbId;
        setTipo(tipo);
        this.timestamp = timestamp;
        this.local = local;
        this.aviso = aviso;
        this.duvidas = duvidas;
    }

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public String getTipoString() {
        // Only tipo 0 to 2 have labels; any other value throws ArrayIndexOutOfBoundsException.
        return TIPOS[tipo];
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getData() {
        Calendar c = Calendar.getInstance();
        // Unlike the growth and feeding records, this timestamp is already in milliseconds and is
        // used without scaling.
        c.setTimeInMillis(timestamp);
        return DateFormat.format("dd.MM.yyyy", c).toString();
    }

    public String getHora() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);
        // "k" gives a 24-hour clock hour, so an evening time prints like "18:30".
        return DateFormat.format("k:mm", c).toString();
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public int getAviso() {
        return aviso;
    }

    public void setAviso(int aviso) {
        this.aviso = aviso;
    }

    public String getDuvidas() {
        return duvidas;
    }

    public void setDuvidas(String duvidas) {
        this.duvidas = duvidas;
    }

    @Override
    public String toString() {
        // Leaves out timestamp, tipo and aviso.
        return "Consulta [dbId=" + dbId + ", duvidas=" + duvidas + ", local="
                + local + "]";
    }

}
