// Stand-in for the app's web services (ws.bebe-backend.example, ws.pharmacy-api.example): a small HTTP server on port 80, and HTTPS on port 443, answering from the data files in stubs/backend/data.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One handler answers every path on both ports, and every request is recorded whatever its answer.
 */
public class BackendServer {

	// pasta dos dados, relativa a raiz do projeto
	private static final Path DADOS = Paths.get("stubs", "backend", "data");
	private static final String API_REGISTOS = "/bobebe/api/registos";
	// chave e certificado do HTTPS, gerados no build
	private static final Path CERTIFICADO = Paths.get("target", "backend.p12");
	/**
	 * Used both to open the PKCS12 store and to unlock its key.
	 */
	private static final char[] SENHA = "backend".toCharArray();

	private static HttpServer server;
	private static HttpsServer serverTls;
	/**
	 * Kept for the whole life of the JVM, across stop and start; ids are never removed.
	 */
	private static final Map<String, String> registos = new HashMap<String, String>();
	/**
	 * Written by the server's threads and read by the tests.
	 */
	private static final List<String> pedidos = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * arranca o servidor nas portas 80 (HTTP) e 443 (HTTPS) (nada faz se ja estiver a correr)
	 */
	public static synchronized void start() throws IOException {
		if (server != null) return;
		// Loaded before binding, so a missing certificate fails before any port opens.
		SSLContext tls = tls();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/", BackendServer::responde);
		server.start();
		serverTls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		serverTls.setHttpsConfigurator(new HttpsConfigurator(tls));
		serverTls.createContext("/", BackendServer::responde);
		serverTls.start();
	}

	public static synchronized void stop() {
		// server alone marks the running state; start creates both servers anew.
		if (server == null) return;
		// stop(0) closes at once, without waiting for exchanges in progress.
		server.stop(0);
		serverTls.stop(0);
		server = null;
	}

	/**
	 * os pedidos recebidos, cada um como esquema://host/caminho?query
	 */
	public static List<String> getPedidos() {
		synchronized (pedidos) {
			// Returns a copy, so callers can iterate without holding the lock.
			return new ArrayList<String>(pedidos);
		}
	}

	/**
	 * o contexto TLS do servidor; o dispositivo passa a confiar no seu certificado, como se o tivesse instalado
	 */
	private static SSLContext tls() throws IOException {
		try (InputStream in = Files.newInputStream(CERTIFICADO)) {
			KeyStore chaves = KeyStore.getInstance("PKCS12");
			chaves.load(in, SENHA);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(chaves, SENHA);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// The trust store is the same key store, so clients trust this certificate.
			tmf.init(chaves);
			SSLContext cliente = SSLContext.getInstance("TLS");
			cliente.init(null, tmf.getTrustManagers(), null);
			// This applies to the whole JVM: from here on, every HttpsURLConnection without its
			// own factory uses this trust, even after stop.
			HttpsURLConnection.setDefaultSSLSocketFactory(cliente.getSocketFactory());
			SSLContext servidor = SSLContext.getInstance("TLS");
			servidor.init(kmf.getKeyManagers(), null, null);
			return servidor;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/**
	 * o JSON guardado do registo com este id, ou null
	 */
	public static String getRegisto(String id) {
		synchronized (registos) {
			return registos.get(id);
		}
	}

	private static void responde(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		// Host comes from the request header; without one, "null" is recorded.
		pedidos.add((ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host")
				+ ex.getRequestURI());
		Map<String, String> params = parametros(ex.getRequestURI().getRawQuery());
		// A request with no action matches no branch below and gets 404.
		String action = params.getOrDefault("action", "");
		try {
			if (path.equals("/bobebe/webservice/index.php") && action.equals("getProdutos")) {
				JSONObject produtos = new JSONObject();
				produtos.put("categorias", lerArray("categorias.json"));
				produtos.put("elementos", lerArray("produtos.json"));
				enviaJson(ex, 200, produtos.toString());
			} else if (path.equals("/bobebe/webservice/index.php") && action.equals("getContent")) {
				enviaJson(ex, 200, lerArray("conteudos.json").toString());
			} else if (path.equals("/bobebe/webservice/index.php") && action.equals("getInformacoes")) {
				// um objeto por id: {"<id>": {titulo, texto, mes, imagem}}
				JSONArray meses = lerArray("meses.json");
				JSONObject porId = new JSONObject();
				for (int i = 0; i < meses.length(); i++) {
					JSONObject m = meses.getJSONObject(i);
					JSONObject mes = new JSONObject();
					mes.put("titulo", m.getString("titulo"));
					mes.put("texto", m.getString("texto"));
					mes.put("mes", m.getInt("mes"));
					mes.put("imagem", m.getString("imagem"));
					// A repeated id keeps only its last month.
					porId.put(m.getString("id"), mes);
				}
				enviaJson(ex, 200, porId.toString());
			} else if (path.startsWith("/farmacias/webservice") && action.equals("getDistritos")) {
				enviaJson(ex, 200, lerArray("distritos.json").toString());
			} else if (path.startsWith("/farmacias/webservice") && action.equals("getCidades")) {
				enviaJson(ex, 200, lerArray("concelhos.json").toString());
			} else if (path.startsWith("/farmacias/webservice") && action.equals("getFarmacias")) {
				JSONArray farmacias = lerArray("farmacias.json");
				JSONArray resultado = new JSONArray();
				for (int i = 0; i < farmacias.length(); i++) {
					JSONObject f = farmacias.getJSONObject(i);
					// Without m, no pharmacy matches, and the answer is an empty array rather than
					// an error.
					if (f.getString("municipalitycode").equals(params.get("m"))) {
						resultado.put(farmacia(f));
					}
				}
				enviaJson(ex, 200, resultado.toString());
			} else if (path.startsWith("/farmacias/webservice") && action.equals("getFarmaciasGeo")) {
				// A missing or non-numeric lat, lon or dist ends in a 400 through the catch below.
				double lat = Double.parseDouble(params.get("lat"));
				double lon = Double.parseDouble(params.get("lon"));
				double dist = Double.parseDouble(params.get("dist"));
				JSONArray farmacias = lerArray("farmacias.json");
				JSONArray resultado = new JSONArray();
				for (int i = 0; i < farmacias.length(); i++) {
					JSONObject f = farmacias.getJSONObject(i);
					// Keeps pharmacies within dist km, including those exactly at that distance.
					if (distanciaKm(lat, lon, Double.parseDouble(f.getString("latitude")),
							Double.parseDouble(f.getString("longitude"))) <= dist) {
						resultado.put(farmacia(f).put("em_servico", f.getBoolean("em_servico")));
					}
				}
				enviaJson(ex, 200, resultado.toString());
			} else if (path.equals(API_REGISTOS) || path.startsWith(API_REGISTOS + "/")) {
				// "/bobebe/api/registos/7" gives "7" and the bare path gives "".
				// "/bobebe/api/registosX" falls through to 404.
				registo(ex, path.substring(API_REGISTOS.length()).replaceFirst("^/", ""));
			} else if (path.startsWith("/bobebe/imagens/") && ex.getRequestMethod().equals("GET")
					&& Files.isRegularFile(DADOS.resolve("imagens").resolve(Paths.get(path).getFileName()))) {
				byte[] imagem = Files.readAllBytes(DADOS.resolve("imagens").resolve(Paths.get(path).getFileName()));
				ex.getResponseHeaders().set("Content-Type", "image/png");
				ex.sendResponseHeaders(200, imagem.length);
				ex.getResponseBody().write(imagem);
				ex.close();
			} else {
				enviaJson(ex, 404, "{\"erro\":\"nao encontrado\"}");
			}
		} catch (JSONException | NumberFormatException | NullPointerException e) {
			enviaJson(ex, 400, "{\"erro\":\"pedido invalido\"}");
		}
	}

	/**
	 * POST sem id cria um registo, PUT com id atualiza-o; responde {"id": "<id>"}
	 */
	private static void registo(HttpExchange ex, String id) throws IOException, JSONException {
		String corpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		// Parsed only to reject a body that is not a JSON object (giving 400); the text is stored
		// as received.
		new JSONObject(corpo);
		synchronized (registos) {
			if (ex.getRequestMethod().equals("POST") && id.isEmpty()) {
				// Ids run 1, 2, 3, and so on: with two records the next is "3". Nothing is
				// removed, so ids stay unique.
				id = String.valueOf(registos.size() + 1);
			} else if (!ex.getRequestMethod().equals("PUT") || !registos.containsKey(id)) {
				enviaJson(ex, 404, "{\"erro\":\"registo inexistente\"}");
				return;
			}
			registos.put(id, corpo);
		}
		enviaJson(ex, 200, new JSONObject().put("id", id).toString());
	}

	private static JSONObject farmacia(JSONObject f) throws JSONException {
		JSONObject farmacia = new JSONObject();
		// A missing field makes the whole request a 400.
		for (String campo : new String[] {"name", "address_street", "telephone", "latitude", "longitude"}) {
			farmacia.put(campo, f.getString(campo));
		}
		return farmacia;
	}

	// formula de haversine
	private static double distanciaKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// 6371 km is the Earth's mean radius, so one degree of latitude comes to about 111.2 km.
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static JSONArray lerArray(String ficheiro) throws IOException, JSONException {
		// Read on every request, so edited data files take effect without a restart.
		return new JSONArray(new String(Files.readAllBytes(DADOS.resolve(ficheiro)), StandardCharsets.UTF_8));
	}

	private static Map<String, String> parametros(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query == null) return params;
		for (String par : query.split("&")) {
			// The limit of 2 keeps any further '=' in the value: "q=a=b" gives q → "a=b". A key
			// without '=' maps to "", and a repeated key keeps its last value.
			String[] kv = par.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return params;
	}

	private static void enviaJson(HttpExchange ex, int codigo, String json) throws IOException {
		byte[] corpo = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		// Length is counted in UTF-8 bytes, not characters: "é" counts as 2.
		ex.sendResponseHeaders(codigo, corpo.length);
		ex.getResponseBody().write(corpo);
		ex.close();
	}
}
