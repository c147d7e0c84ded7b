/*
 * Stores and reads the user's and the baby's profile settings in one private SharedPreferences
 * file named "preferences". Each static setter opens the file, writes one key and commits it
 * synchronously. Each getter reads one key and falls back to a fixed default if the key is
 * missing, so the string getters never return null for an absent key. The class holds no state of
 * its own. Every call goes back through the given Context, so the same values are seen from any
 * activity.
 */
package pt.elvador.bebe;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class Preferences {

	/**
	 * File name used by every accessor. Changing it would leave all previously saved values
	 * unreachable.
	 */
	private static final String SHARED_PREFERENCES = "preferences";
	
	private static final String SHARED_PREFERENCES_NOME_MAE = "nomeMae";
	private static final String SHARED_PREFERENCES_ID = "id";
	private static final String SHARED_PREFERENCES_DATANASC_MAE = "datanascMae";
	private static final String SHARED_PREFERENCES_EMAIL_MAE = "emailMae";
	private static final String SHARED_PREFERENCES_NOME_PAI = "nomePai";
	private static final String SHARED_PREFERENCES_DATANASC_PAI = "datanascPai";
	private static final String SHARED_PREFERENCES_EMAIL_PAI = "emailPai";
	private static final String SHARED_PREFERENCES_TELEMOVEL = "telemovel";
	private static final String SHARED_PREFERENCES_DATA_NASCIMENTO = "dataNascimento";
	private static final String SHARED_PREFERENCES_FIRSTRUN = "FIRSTRUN";
	private static final String SHARED_PREFERENCES_DATE_SET = "dateSet";
	private static final String SHARED_PREFERENCES_SEXO_BEBE = "sexoBebe";
	private static final String SHARED_PREFERENCES_NOME_BEBE = "nomeBebe";
	private static final String SHARED_PREFERENCES_TIPO_ALIMENTACAO = "tipoAlimenta";
	private static final String SHARED_PREFERENCES_LAST_UPDATE_CHECK = "lastUpdateCheck";
	private static final String SHARED_PREFERENCES_AVISOS = "avisos";
	/**
	 * Values stored by setSexoBebe. Each one is also the index of its label in SEXO_BEBE; for
	 * example, 1 maps to "Feminino".
	 */
	public static final int SEXO_BEBE_MASCULINO = 0;
	public static final int SEXO_BEBE_FEMININO = 1;
	public static final String[] SEXO_BEBE = {"Masculino", "Feminino"};
	
	public static void setNomeMae(Context context, String nomeMae) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		// commit() writes to disk before it returns, on the caller's thread, so a getter called
		// right afterwards sees the new value.
		wmbPreference.edit().putString(SHARED_PREFERENCES_NOME_MAE, nomeMae).commit();
	}

	public static String getNomeMae(Context context) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		// Falls back to "Mãe" when no name has been saved.
		return wmbPreference.getString(SHARED_PREFERENCES_NOME_MAE, "M\u00E3e");	
	}
	public static String getId(Context context) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		// Returns the literal "id" when nothing has been stored, so a missing id and a stored
		// value of "id" look the same to callers.
		return wmbPreference.getString(SHARED_PREFERENCES_ID, "id");	
	}
	public static void setID(Context context, String id) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		wmbPreference.edit().putString(SHARED_PREFERENCES_ID, id).commit();
	}
	public static void setDataNascimentoMae(Context context, String dataNascimentoMae) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		wmbPreference.edit().putString(SHARED_PREFERENCES_DATANASC_MAE, dataNascimentoMae).commit();
	}

	public static String getDataNascimentoMae(Context context) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		// The parents' birth dates are kept as plain strings and are never parsed here. The
		// default is a fixed placeholder string.
		return wmbPreference.getString(SHARED_PREFERENCES_DATANASC_MAE, "01-01-2016");	
	}

	public static void setEmailMae(Context context, String emailMae) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		wmbPreference.edit().putString(SHARED_PREFERENCES_EMAIL_MAE, emailMae).commit();
	}
	public static String getEmailMae(Context context) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		// The default is the key's own name, "emailMae", not a real address; getEmailPai works the
		// same way with "emailPai".
		return wmbPreference.getString(SHARED_PREFERENCES_EMAIL_MAE, "emailMae");	
	}
	
	public static void setNomePai(Context context, String nomePai) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		wmbPreference.edit().putString(SHARED_PREFERENCES_NOME_PAI, nomePai).commit();
	}
	public static String getNomePai(Context context) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		return wmbPreference.getString(SHARED_PREFERENCES_NOME_PAI, "Pai");	
	}
	
	public static void setDataNascimentoPai(Context context, String dataNascimentoPai) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		wmbPreference.edit().putString(SHARED_PREFERENCES_DATANASC_PAI, dataNascimentoPai).commit();
	}
	public static String getDataNascimentoPai(Context context) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		return wmbPreference.getString(SHARED_PREFERENCES_DATANASC_PAI, "01-01-2016");	
	}
	
	public static void setEmailPai(Context context, String emailPai) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		wmbPreference.edit().putString(SHARED_PREFERENCES_EMAIL_PAI, emailPai).commit();
	}
	public static String getEmailPai(Context context) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		return wmbPreference.getString(SHARED_PREFERENCES_EMAIL_PAI, "emailPai");	
	}
	
	public static void setTelemovel(Context context, String telemovel) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		wmbPreference.edit().putString(SHARED_PREFERENCES_TELEMOVEL, telemovel).commit();
	}
	public static String getTelemovel(Context context) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		return wmbPreference.getString(SHARED_PREFERENCES_TELEMOVEL, "");	
	}
	
	
	/**
	 * This method only ever stores false. After it is called, getFirstRun returns false until the
	 * app data is cleared.
	 */
	public static void setFirstRun(Context context) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		wmbPreference.edit().putBoolean(SHARED_PREFERENCES_FIRSTRUN, false).commit();
	}

	public static boolean getFirstRun(Context context) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install reports a first run.
		return wmbPreference.getBoolean(SHARED_PREFERENCES_FIRSTRUN, true);	
	}
	
	/**
	 * Tells whether setDataNascimento has ever run. This flag is the only way to know, because
	 * getDataNascimento returns the current time instead of signalling a missing value.
	 */
	public static boolean isDateSet(Context context) {
		
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		return wmbPreference.getBoolean(SHARED_PREFERENCES_DATE_SET, false);	
	}

	public static void setDataNascimento(Context context, long dataNascimento) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		// The date and the flag are saved with two separate commits, date first. If the second
		// commit fails, the date is stored but isDateSet still reports false.
		wmbPreference.edit().putLong(SHARED_PREFERENCES_DATA_NASCIMENTO, dataNascimento).commit();
		wmbPreference.edit().putBoolean(SHARED_PREFERENCES_DATE_SET, true).commit();
	}

	public static long getDataNascimento(Context context) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		// The default is the current time in seconds (milliseconds divided by 1000), the same unit
		// setLastUpdateCheckNow uses; for example, 5000 ms becomes 5.
		return wmbPreference.getLong(SHARED_PREFERENCES_DATA_NASCIMENTO, System.currentTimeMillis() / 1000L);	
	}
	
	public static void setSexoBebe(Context context, int sexoBebe) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		wmbPreference.edit().putInt(SHARED_PREFERENCES_SEXO_BEBE, sexoBebe).commit();
	}

	public static int getSexoBebe(Context context) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		// Defaults to SEXO_BEBE_MASCULINO, which is 0, when no value has been set.
		return wmbPreference.getInt(SHARED_PREFERENCES_SEXO_BEBE, SEXO_BEBE_MASCULINO);	
	}
	
	public static void setNomeBebe(Context context, String nomeBebe) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		wmbPreference.edit().putString(SHARED_PREFERENCES_NOME_BEBE, nomeBebe).commit();
	}

	public static String getNomeBebe(Context context) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		return wmbPreference.getString(SHARED_PREFERENCES_NOME_BEBE, "Beb\u00E9");	
	}
	
	public static void setTipoAlimentacao(Context context, int tipoAlimentacao) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		wmbPreference.edit().putInt(SHARED_PREFERENCES_TIPO_ALIMENTACAO, tipoAlimentacao).commit();
	}

	public static int getTipoAlimentacao(Context context) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		// Returns 0 when no value has been stored.
		return wmbPreference.getInt(SHARED_PREFERENCES_TIPO_ALIMENTACAO, 0);	
	}
	
	public static void setLastUpdateCheckNow(Context context) {
		// Saves the current time in whole seconds. The division truncates, so 12999 ms becomes 12.
		long timestamp = Calendar.getInstance().getTimeInMillis() / 1000L;
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		wmbPreference.edit().putLong(SHARED_PREFERENCES_LAST_UPDATE_CHECK, timestamp).commit();
	}

	public static long getLastUpdateCheck(Context context) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		// A result of -1 means no check has ever been recorded. Stored values come from the
		// current time in seconds, so they are never negative.
		return wmbPreference.getLong(SHARED_PREFERENCES_LAST_UPDATE_CHECK, -1);
	}
	
	public static void setAvisos(Context context, boolean avisos) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		wmbPreference.edit().putBoolean(SHARED_PREFERENCES_AVISOS, avisos).commit();
	}

	public static boolean getAvisos(Context context) {
		SharedPreferences wmbPreference = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		// Returns false until setAvisos stores a value.
		return wmbPreference.getBoolean(SHARED_PREFERENCES_AVISOS, false);
	}
}
