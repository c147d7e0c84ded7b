package pt.elvador.bebe;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class BebeApp extends Application {

	private static final String TRACKING_ID = "UA-bebe";

	private Tracker tracker;

	// o tracker do analytics, criado uma vez para toda a aplicacao
	synchronized public Tracker getTracker() {
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
		}
		return tracker;
	}
}
