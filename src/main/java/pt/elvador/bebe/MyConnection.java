/*
 * Runs one or several HTTP POST requests off the UI thread and delivers the response bodies, or a
 * failure reason, to a callback on the UI thread. post and postMulti build an instance and execute
 * it. doInBackground first checks for an active network, resolves the host of the first URL and
 * opens a test socket to its port, then reads each URL in turn. The helpers store the failure
 * reason in the shared errorType field, which onPostExecute passes to onMyConnectionFailed
 * whenever the result is null.
 */
package pt.elvador.bebe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

public class MyConnection extends AsyncTask<Void, Void, Object> {

	/**
	 * Read in doInBackground and onPostExecute to choose between the single path and the batch
	 * path; postMulti sets it before execute so the background work sees it.
	 */
	boolean multi = false;

	private Context context;
	private String url;
	private ArrayList<String> urls;
	private OnMyConnectionEnd callback;
	private OnMyConnectionsEnd callbackMulti;

	/**
	 * Each path that ends with a null result sets this field first, so a failure callback never
	 * receives NO_ERROR.
	 */
	private MyConnectionError errorType = MyConnectionError.NO_ERROR;
	// porta do servidor do url (a predefinida do protocolo se o url nao a indicar)
	private int port = 80;

	public enum MyConnectionError {
		NO_ERROR, ERROR_CONNECTIVITY, ERROR_MALFORMED_URL, ERROR_UNKNOWN_HOST, ERROR_RESOLVING_PORT, ERROR_JSON
	}

	public interface OnMyConnectionEnd {
		public void onMyConnectionPassed(String responseString);

		public void onMyConnectionFailed(MyConnectionError errorType);
	}

	public interface OnMyConnectionsEnd {
		public void onMyConnectionPassed(ArrayList<String> responseStrings);

		public void onMyConnectionFailed(MyConnectionError errorType);
	}

	private MyConnection(Context context, String url, OnMyConnectionEnd callback) {
		// guardar sempre o application context
		this.context = context.getApplicationContext();
		this.url = url;
		this.callback = callback;
	}

	private MyConnection(Context context, ArrayList<String> urls,
			OnMyConnectionsEnd callback) {
		// guardar sempre o application context
		this.context = context.getApplicationContext();
		this.urls = urls;
		this.callbackMulti = callback;
	}

	public static void post(Context context, String url,
			OnMyConnectionEnd callback) {
		MyConnection connection = new MyConnection(context, url, callback);
		connection.execute();
	}

	public static void postMulti(Context context, ArrayList<String> urls,
			OnMyConnectionsEnd callback) {
		MyConnection connection = new MyConnection(context, urls, callback);
		connection.multi = true;
		connection.execute();
	}

	@Override
	protected Object doInBackground(Void... params) {

		boolean passed = false;
		// urls must hold at least one entry, because get(0) is read whenever multi is set. Only
		// the first URL's host is probed; the other URLs are requested without a check of their
		// own.
		if (multi) {
			url = urls.get(0);
		}

		// testar a ligacao com o host do primeiro url antes dos pedidos
		if (isConnected(context)) {
			InetAddress address = resolveHost(url);
			if (address != null && canConnect(address, port)) {
				passed = true;
			}
		}

		if (passed) {
			if (multi) {

				ArrayList<String> finalResult = new ArrayList<String>();
				// Requests run one after another in list order, so finalResult at index i is the
				// body of urls at index i. If the third of five fails, the two bodies read so far
				// are dropped and null is returned.
				for (int i = 0; i < urls.size(); i++) {
					String response = getResponse(urls.get(i));
					// um pedido falhado faz falhar o conjunto
					if (response == null) {
						return null;
					}
					finalResult.add(response);
				}
				return finalResult;

			} else {
				return getResponse(url);
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		if (multi) {
			if (callbackMulti != null) {
				// For a failed batch the result is null, and casting null succeeds, so the check
				// after the cast picks the failure callback. With no callback set, nothing is
				// reported.
				ArrayList<String> results = (ArrayList<String>) result;
				if (result != null) {
					Log.i("conntest", "final result is not null");
					callbackMulti.onMyConnectionPassed(results);
				} else {
					Log.i("conntest", "final result is null");
					callbackMulti.onMyConnectionFailed(errorType);
				}
			}
		} else {
			if (callback != null) {
				String resultString = (String) result;
				if (result != null) {
					Log.i("conntest", "final result is not null");
					callback.onMyConnectionPassed(resultString);
				} else {
					Log.i("conntest", "final result is null");
					callback.onMyConnectionFailed(errorType);
				}
			}
		}

	}

	/**
	 * Needs an active network that reports itself connected; otherwise the error becomes
	 * ERROR_CONNECTIVITY.
	 */
	private boolean isConnected(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			return true;
		}
		errorType = MyConnectionError.ERROR_CONNECTIVITY;
		return false;
	}

	private InetAddress resolveHost(String url) {
		URL parsedUrl = null;
		try {
			parsedUrl = new URL(url);
		} catch (MalformedURLException e1) {
			errorType = MyConnectionError.ERROR_MALFORMED_URL;
			return null;
		}
		// An explicit port in the URL wins; otherwise the scheme's default replaces the initial
		// 80, for example 443 for https. The port is set before the host lookup, so it changes
		// even if the lookup then fails.
		port = parsedUrl.getPort() != -1 ? parsedUrl.getPort() : parsedUrl.getDefaultPort();
		try {
			return InetAddress.getByName(parsedUrl.getHost());
		} catch (UnknownHostException e) {
			errorType = MyConnectionError.ERROR_UNKNOWN_HOST;
		}
		return null;
	}

	/**
	 * Opens a plain TCP connection with a 2000 ms timeout only to show that the port answers; no
	 * data is sent and the socket is closed straight away. Any IOException, a timeout included,
	 * maps to ERROR_RESOLVING_PORT.
	 */
	private boolean canConnect(InetAddress address, int port) {
		Socket socket = new Socket();
		SocketAddress socketAddress = new InetSocketAddress(address, port);
		try {
			socket.connect(socketAddress, 2000);
		} catch (IOException e1) {
			errorType = MyConnectionError.ERROR_RESOLVING_PORT;
			return false;
		} finally {
			if (socket.isConnected()) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return true;

	}

	/**
	 * Posts with an empty body and reads the entity as UTF-8 text. Any HTTP status is accepted;
	 * only an exception (I/O, protocol, or a null entity) returns null and sets ERROR_JSON.
	 */
	private String getResponse(String url) {
		DefaultHttpClient httpclient = new DefaultHttpClient(
				new BasicHttpParams());
		HttpPost httppost = new HttpPost(url);
		InputStream is = null;
		try {
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// readLine strips line endings, so each line gets "\n" added back: a body "a\r\nb"
				// becomes "a\nb\n".
				sb.append(line + "\n");
			}

			return sb.toString();
		} catch (Exception e) {
			errorType = MyConnectionError.ERROR_JSON;
		} finally {
			// The stream is closed whether or not reading succeeded, and an error while closing is
			// ignored.
			if (is != null) {
				try {
					is.close();
				} catch (Exception squish) {
				}
			}
		}
		return null;
	}

}
