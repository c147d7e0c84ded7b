package pt.elvador.bebe;

import android.content.Context;

import java.util.Calendar;

public class StaticStuff {

	// semana de vida atual do bebé (paginas do album)
	public static int current_week;

	/**
	 * idade do bebé, em dias completos, no instante timestamp
	 * 
	 * @param timestamp em segundos
	 * @param context
	 * @return
	 */
	public static long calcIdadeDias(long timestamp, Context context) {
		return (timestamp - Preferences.getDataNascimento(context)) / 86400;
	}

	/**
	 * semana de vida do bebé no instante timestamp (a primeira semana é a 1)
	 * 
	 * @param timestamp em segundos
	 * @param context
	 * @return
	 */
	public static long calcIdadeSemanas(long timestamp, Context context) {
		return calcIdadeDias(timestamp, context) / 7 + 1;
	}

	/**
	 * mes de vida do bebé no instante timestamp (o primeiro mes é o 1)
	 * 
	 * @param timestamp em segundos
	 * @param context
	 * @return
	 */
	public static long calcIdadeMeses(long timestamp, Context context) {
		Calendar nascimento = Calendar.getInstance();
		nascimento.setTimeInMillis(Preferences.getDataNascimento(context) * 1000L);
		Calendar data = Calendar.getInstance();
		data.setTimeInMillis(timestamp * 1000L);

		long meses = (data.get(Calendar.YEAR) - nascimento.get(Calendar.YEAR)) * 12
				+ data.get(Calendar.MONTH) - nascimento.get(Calendar.MONTH);
		// o mes so fica completo no dia do mes em que nasceu
		if (data.get(Calendar.DAY_OF_MONTH) < nascimento.get(Calendar.DAY_OF_MONTH))
			meses--;

		return meses + 1;
	}
}
