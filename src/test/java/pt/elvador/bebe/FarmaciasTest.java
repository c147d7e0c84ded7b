/*
 * Drives the pharmacy map screen. The test checks location listener registration while moving
 * between the map and the district list, the markers shown after a simulated location fix, the all
 * and on-duty buttons, and a district then municipality pick that centres the map on its one
 * pharmacy and fills that marker's info window. Helpers reach the GoogleMap inside the screen's
 * fragment, list marker titles in order, and tap list rows by the name they show.
 */
package pt.elvador.bebe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Farmácias: near the device's location (all or on duty), and by district and municipality. */
@RunWith(RobolectricTestRunner.class)
public class FarmaciasTest {

	@Test
	public void nearbyPharmaciesAllOrOnDutyThenByMunicipality() throws Exception {
		MainActivity main = App.start(true);
		App.click(main, R.id.btn_ir_para_farmacias);
		LocationManager gps = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// the district list opened before a location fix: no location updates stay asked for, until back on the map
		App.click(main, R.id.btn_farmacia_cidades);
		// While the district list shows there are no location listeners; going back to the map
		// registers exactly one.
		assertEquals(0, shadowOf(gps).getLocationUpdateListeners().size());
		main.onBackPressed();
		App.idle();
		assertEquals(1, shadowOf(gps).getLocationUpdateListeners().size());

		// the device is in central Lisbon: the pharmacies within 20 km (not Sintra's)
		Location lisboa = new Location(LocationManager.NETWORK_PROVIDER);
		lisboa.setLatitude(38.7223);
		lisboa.setLongitude(-9.1393);
		// simulateLocation passes this network fix to the registered listener, which is what loads
		// the nearby markers.
		shadowOf(gps).simulateLocation(lisboa);
		GoogleMap mapa = mapa(main);
		// Markers are added asynchronously after the fix, so the test waits for the first one.
		App.until(() -> mapa.getMarkers().size() > 0);
		assertEquals(List.of("Farmácia do Rossio", "Farmácia das Avenidas", "Farmácia de Alfama"), nomes(mapa));

		// The on-duty button leaves one marker; the all button brings back all three.
		App.click(main, R.id.btn_servico);
		assertEquals(List.of("Farmácia do Rossio"), nomes(mapa));
		App.click(main, R.id.btn_todas);
		assertEquals(3, mapa.getMarkers().size());

		// districts → Porto → Vila Nova de Gaia
		App.click(main, R.id.btn_farmacia_cidades);
		escolhe(main, R.id.lvListaDistritos, "Porto");
		escolhe(main, R.id.lvListaConcelhos, "Vila Nova de Gaia");
		assertEquals("Vila Nova de Gaia", App.text(main, R.id.titulo_do_ecra));
		// The map is looked up again after the municipality pick rather than reusing the earlier
		// one.
		GoogleMap gaia = mapa(main);
		App.until(() -> gaia.getMarkers().size() > 0);
		assertEquals(List.of("Farmácia do Cais"), nomes(gaia));
		Marker cais = gaia.getMarkers().get(0);
		// A delta of 0 requires the camera target to equal the marker position exactly.
		assertEquals(cais.getPosition().latitude, gaia.getCameraPosition().target.latitude, 0);
		assertEquals(cais.getPosition().longitude, gaia.getCameraPosition().target.longitude, 0);

		// The map's info window adapter builds the marker's view with its title, address and
		// phone.
		View janela = gaia.getInfoWindowAdapter().getInfoWindow(cais);
		assertEquals("Farmácia do Cais", texto(janela, R.id.tvFarmaciaTitulo));
		assertEquals("Cais de Gaia, 20, Vila Nova de Gaia", texto(janela, R.id.tvFarmaciaMorada));
		assertEquals("223000101", texto(janela, R.id.tvFarmaciaTelefone));
	}

	private static GoogleMap mapa(MainActivity main) {
		// The map fragment sits inside whichever fragment currently fills fragment_container, so
		// it is found through that fragment's child manager.
		android.support.v4.app.Fragment farmacias = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		return ((SupportMapFragment) farmacias.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private static List<String> nomes(GoogleMap mapa) {
		List<String> nomes = new ArrayList<String>();
		// Titles are collected in the order getMarkers returns them, which the list comparisons
		// rely on.
		for (Marker m : mapa.getMarkers())
			nomes.add(m.getTitle());
		return nomes;
	}

	/** Taps the row of the list that shows this name. */
	private static void escolhe(MainActivity main, int lista, String nome) {
		ListView lv = (ListView) main.findViewById(lista);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row view is built from the adapter with no view to reuse, and its title is
			// compared with the wanted name.
			View row = lv.getAdapter().getView(i, null, lv);
			if (texto(row, R.id.tvRowTitulo).equals(nome)) {
				lv.performItemClick(row, i, lv.getItemIdAtPosition(i));
				App.idle();
				return;
			}
		}
		// A name not found fails the test with that name rather than tapping a wrong row.
		throw new AssertionError(nome + " not in the list");
	}

	private static String texto(View v, int id) {
		return ((android.widget.TextView) v.findViewById(id)).getText().toString();
	}
}
