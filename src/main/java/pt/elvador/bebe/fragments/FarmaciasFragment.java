/*
 * Shows pharmacies on a map, either near the device or for a chosen city. With no arguments, a
 * network location listener waits for a fix, then moves the camera there and requests pharmacies
 * around that point; with codCidade and nomeCidade arguments the city's list is requested instead.
 * Either response goes through buildFarmaciaArray, which stores the list in farmacias and calls
 * buildMarkers, and buildMarkers redraws markers filtered by the servico flag that two radio
 * buttons toggle. googleMap, farmacias and farmaciaMarkerMap are shared by these steps, so the map
 * must exist first.
 */
package pt.elvador.bebe.fragments;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.elvador.bebe.MainActivity;
import pt.elvador.bebe.MainActivity.FragName;
import pt.elvador.bebe.MyConnection;
import pt.elvador.bebe.MyConnection.MyConnectionError;
import pt.elvador.bebe.MyConnection.OnMyConnectionEnd;
import pt.elvador.bebe.R;
import pt.elvador.bebe.model.Farmacia;

public class FarmaciasFragment extends Fragment {
	private MainActivity parentActivity;
	
	private LocationManager locationManager;
	private LocationListener locationListener;
	
	private GoogleMap googleMap;
	/**
	 * Maps each drawn marker back to its pharmacy so the info window adapter can fill in the
	 * details; replaced on every buildMarkers call.
	 */
	private HashMap<Marker, Farmacia> farmaciaMarkerMap;
	
	/**
	 * Values for tipo and for buildFarmaciaArray's tipoWebService: CIDADE for a city list, COORDS
	 * for a search around a location.
	 */
	public static final int CIDADE = 0;
	public static final int COORDS = 1;
	
	/**
	 * Static, so one value is shared by every instance; onActivityCreated sets it before any
	 * request, and it decides whether location fixes are acted on and whether the camera centres
	 * on the first marker.
	 */
	private static int tipo = 1;
	/**
	 * When true only pharmacies marked in service are drawn; onResume mirrors it into the radio
	 * group.
	 */
	private boolean servico = false;
	private View main;
	private View view;
	/**
	 * The last parsed list, null until a response has been parsed, which is why the radio button
	 * handlers check it before redrawing.
	 */
	private ArrayList<Farmacia> farmacias;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		// the layout holds a map fragment, so the same view is reused instead of being inflated again
		if (view != null) {
	        // A reused view can still be attached to the old container, and a view may have only
	        // one parent, so it is detached before being returned again.
	        ViewGroup parent = (ViewGroup) view.getParent();
	        if (parent != null)
	            parent.removeView(view);
	    }
	    // If inflation throws, the exception is ignored and view keeps its earlier value, if any.
	    try {
	        view = inflater.inflate(R.layout.fragment_farmacias, container, false);
	    } catch (InflateException e) {
	    }
	    
	    main = view;
	    
	    return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		parentActivity = (MainActivity)getActivity();
		
		// Runs before the map setup, so the back button and title are set even when the map cannot
		// be obtained.
		changeTopBar();
		
		try {
			// initilizeMap leaves googleMap null when no map is available, so the calls below then
			// throw and reach the catch.
			initilizeMap();
			
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			googleMap.setMyLocationEnabled(true);
			googleMap.getUiSettings().setZoomControlsEnabled(false);
			googleMap.getUiSettings().setMyLocationButtonEnabled(true);
			googleMap.getUiSettings().setCompassEnabled(true);
			googleMap.getUiSettings().setRotateGesturesEnabled(true);
			googleMap.getUiSettings().setZoomGesturesEnabled(true);
			
			googleMap.setOnMarkerClickListener(new OnMarkerClickListener() {
				
				@Override
				public boolean onMarkerClick(Marker marker) {
					// Returning false keeps the map's default behaviour of moving to the marker
					// and opening its info window.
					return false;
				}
			});
			
			googleMap.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {
				
				@Override
				public void onInfoWindowClick(Marker marker) {
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
			// sem mapa nao ha onde mostrar as farmacias
			if (googleMap == null)
				return;
		}
        
		Button btnFarmaciaCidades = (Button)parentActivity.findViewById(R.id.btn_farmacia_cidades);
		
		btnFarmaciaCidades.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				parentActivity.navBarChanged(FragName.FARMACIAS_DISTRITOS, null);
			}
		});
		
		View btnFarmaciasTodas = parentActivity.findViewById(R.id.btn_todas);
		
		btnFarmaciasTodas.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only the filter changes; the already fetched list is redrawn without a new
				// request.
				servico = false;
				
				if (farmacias != null)
					buildMarkers();
			}
		});
		
		View btnFarmaciasServico = parentActivity.findViewById(R.id.btn_servico);
		
		btnFarmaciasServico.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				servico = true;
				
				if (farmacias != null)
					buildMarkers();
			}
		});
		
		Bundle extras = getArguments();
		
		// No arguments means a search around the device; tipo is set to COORDS before location()
		// so the first fix is acted on.
		if (extras == null) {
			tipo = COORDS;
			location();
		} else {
			
			String codCidade = extras.getString("codCidade");
			String nomeCidade = extras.getString("nomeCidade");
			
			TextView tvTopBarTitulo = (TextView)parentActivity.findViewById(R.id.titulo_do_ecra);
			
			// Replaces the title that changeTopBar set earlier with the chosen city's name.
			tvTopBarTitulo.setText(nomeCidade);
			
			Log.e("teste", "http://ws.pharmacy-api.example/farmacias/webservice/?action=getFarmaciasServico&m=" + codCidade);
			
			tipo = CIDADE;

			OnMyConnectionEnd connEnd = new OnMyConnectionEnd() {

				@Override
				public void onMyConnectionPassed(String responseString) {
					buildFarmaciaArray(responseString, CIDADE);
				}

				@Override
				public void onMyConnectionFailed(MyConnectionError errorType) {
					Log.e("erro", "erro a ligar ao servidor");
				}
			};
			
			// The city code is appended to the query string as it is, without encoding.
			String url = "http://ws.pharmacy-api.example/farmacias/webservice/?action=getFarmacias&m=" 
							+ codCidade;

			// The response is handled in connEnd; on failure it is only logged and no markers are
			// drawn.
			MyConnection.post(parentActivity, url, connEnd);
		}
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		// Tried again here because googleMap may still be null; initilizeMap fetches it only while
		// it is null.
		initilizeMap();
		
        // Restores the radio selection from servico so it matches the filter in use when the
        // screen comes back.
        RadioGroup rgFarmacias = (RadioGroup)parentActivity.findViewById(R.id.rg_farmacias);
        
        if (servico) {
        	rgFarmacias.check(R.id.btn_servico);
        } else {
        	rgFarmacias.check(R.id.btn_todas);
        }
	}
	
	@Override
	public void onDestroyView() {
		// a localizacao so e pedida enquanto o ecra existe (volta a ser pedida quando e recriado)
		if (locationManager != null)
			locationManager.removeUpdates(locationListener);
		super.onDestroyView();
	}
	
	private void initilizeMap() {
		if (googleMap == null) {
			// getMap yields null when the map is not available, which leads to the toast below.
			googleMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(
					R.id.map)).getMap();

			// check if map is created successfully or not
			if (googleMap == null) {
				Toast.makeText(parentActivity, "N\u00e3o foi poss\u00edvel mostrar o mapa", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void location() {
		locationListener = new LocationListener() {
			
			public void onStatusChanged(String provider, int status, Bundle extras) {}
			public void onProviderEnabled(String provider) {}
			public void onProviderDisabled(String provider) {}
			
			public void onLocationChanged(Location location) {
				
				// Updates keep arriving until removed, so the first fix outside city mode
				// unregisters the listener and triggers exactly one search.
				if (tipo != CIDADE) {
					locationManager.removeUpdates(locationListener);
					
					OnMyConnectionEnd connEnd = new OnMyConnectionEnd() {
			
						@Override
						public void onMyConnectionPassed(String responseString) {
							buildFarmaciaArray(responseString, COORDS);
						}
			
						@Override
						public void onMyConnectionFailed(MyConnectionError errorType) {
							Log.e("erro", "erro a ligar ao servidor");
						}
					};
					
					// Zoom 10 centres the camera on the device at a regional scale before the
					// results arrive.
					CameraPosition cameraPosition = new CameraPosition.Builder()
			          .target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(10).build();
					googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
					
					// Pharmacies within dist=20 of the fix; this response is parsed with COORDS,
					// the only case that reads em_servico.
					String url = "http://ws.pharmacy-api.example/farmacias/webservice/?action=getFarmaciasGeo&"
									+ "lat=" + location.getLatitude() + "&lon=" + location.getLongitude() + "&dist=20";
					
					MyConnection.post(parentActivity, url, connEnd);
				}
			}
		};
		
		locationManager = (LocationManager) parentActivity.getSystemService(Context.LOCATION_SERVICE);

		// Network provider, with updates at most every 5000 ms and after 10 m of movement; the
		// listener is removed on the first fix or in onDestroyView.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, locationListener);
	}
	
	/**
	 * Parses the response into Farmacia objects and hands them to buildMarkers; if the body is not
	 * a JSON array, only logs happen and farmacias and the markers stay as they were.
	 */
	private void buildFarmaciaArray(String responseString, int tipoWebService) {
		// A local list that shadows the field and is assigned to it only after the loop completes.
		ArrayList<Farmacia> farmacias;
		JSONArray jsonArray = null;
		
		try {
			jsonArray = new JSONArray(responseString);
			
		} catch (JSONException e) {
			Log.e("teste", "erro a criar jsonArray");
			e.printStackTrace();
		}
		
		if (jsonArray != null) {
			farmacias = new ArrayList<Farmacia>();
			
			for (int i = 0; i < jsonArray.length(); i++) {
				
				JSONObject jsonFarmacia;
				
				try {
					// An entry with a missing or mistyped field is logged and skipped while the
					// rest are kept, so 5 entries with one bad one yield 4 pharmacies.
					jsonFarmacia = jsonArray.getJSONObject(i);
					Farmacia farmacia = new Farmacia();
					
					farmacia.setNome(jsonFarmacia.getString("name"));
					farmacia.setMorada(jsonFarmacia.getString("address_street"));
					farmacia.setTelefone(jsonFarmacia.getString("telephone"));
					farmacia.setLatitude(jsonFarmacia.getString("latitude"));
					farmacia.setLongitude(jsonFarmacia.getString("longitude"));
					
					// Only the location search reads em_servico; city entries never set it, and
					// the servico filter relies on whatever isServico then returns.
					if (tipoWebService == COORDS)
						farmacia.setServico(jsonFarmacia.getBoolean("em_servico"));
					
					farmacias.add(farmacia);
				} catch (JSONException js) {
					Log.e("erro", "Posi\ufffd\ufffdo " + i + " de JSONArray n\ufffdo \ufffd "
							+ "JSONObject v\ufffdlido");
					
					js.printStackTrace();
				}
			}
			
			this.farmacias = farmacias;
			
			buildMarkers();
		} else {
			Log.e("teste", "jsonArray Null");
		}
	}
	
	/**
	 * Clears the map and rebuilds every marker from farmacias, adding one per pharmacy that passes
	 * the filter and has both coordinates.
	 */
	private void buildMarkers() {
		farmaciaMarkerMap = new HashMap<Marker, Farmacia>();
		
		googleMap.clear();
		
		boolean centrado = false;
		
		Log.e("teste", "tamanho array: " + farmacias.size());
		
		for (int i = 0; i < farmacias.size(); i++) {
			Farmacia farmacia = farmacias.get(i);
			
			// Same as !servico || isServico(): with servico false every pharmacy passes, with it
			// true only those in service.
			if ((servico && farmacia.isServico()) || !servico) {
				// Entries with an empty latitude or longitude string are skipped, since they
				// cannot be placed on the map.
				if (farmacia.getLatitude().length() > 0 && farmacia.getLongitude().length() > 0) {
					double latitude = Double.parseDouble(farmacia.getLatitude());
					double longitude = Double.parseDouble(farmacia.getLongitude());
					String nome = farmacia.getNome();
					String morada = farmacia.getMorada();
					
					Marker marker = googleMap.addMarker(new MarkerOptions()
					.position(new LatLng(latitude, longitude))
					.title(nome).snippet(morada));
					
					// when listing a city, centre the camera on its first pharmacy
					if (tipo == CIDADE && !centrado) {
						centrado = true;
						
						CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(new LatLng(latitude, longitude)).zoom(10).build();
						googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
					}
					
					// Only placed markers are stored, so each marker on the map has an entry for
					// the adapter to read.
					farmaciaMarkerMap.put(marker, farmacia);
				}
			} else {
				Log.e("teste", "Servi\ufffdo: " + servico);
				Log.e("teste", "Farmacia " + i + ": " + farmacia.isServico());
			}
		}
		
		googleMap.setInfoWindowAdapter(new InfoWindowAdapter() {
			// One window view is inflated per adapter and refilled on each call, so all info
			// windows of this adapter share it.
			private final View window = parentActivity.getLayoutInflater()
					.inflate(R.layout.farmacia_info_window, null);

			@Override
			public View getInfoWindow(Marker marker) {
				
				// Looked up by the marker object; the map is rebuilt together with the markers, so
				// the lookup matches the markers now drawn.
				Farmacia farmacia = farmaciaMarkerMap.get(marker);

				TextView tvFarmaciaTitulo = ((TextView)window.findViewById(R.id.tvFarmaciaTitulo));
				tvFarmaciaTitulo.setText(farmacia.getNome());
				
				TextView tvFarmaciaMorada = ((TextView)window.findViewById(R.id.tvFarmaciaMorada));
				tvFarmaciaMorada.setText(farmacia.getMorada());
				
				TextView tvFarmaciaTelefone = ((TextView)window.findViewById(R.id.tvFarmaciaTelefone));
				tvFarmaciaTelefone.setText(farmacia.getTelefone());
				
				// Returning a view from getInfoWindow replaces the whole default window frame, so
				// getInfoContents is not used.
				return window;
			}

			@Override
			public View getInfoContents(Marker marker) {
				return null;
			}
		});
	}
	
	/**
	 * Hides the keyboard using this fragment's window token, so getView() must already be
	 * non-null, then wires back to popFragment and sets the pharmacies title.
	 */
	private void changeTopBar() {
		InputMethodManager inputMethodManager = (InputMethodManager) parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
      	ImageButton backBtn = (ImageButton) main.findViewById(R.id.btn_back);
      	
      	backBtn.setOnClickListener(new OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {

  				parentActivity.popFragment();
  			}
  		});
      	
        TextView tvTitulo = (TextView) main.findViewById(R.id.titulo_do_ecra);
        tvTitulo.setText(getResources().getString(R.string.top_bar_farmacias));
    }
}
