// Stand-in for Google Play services' SupportMapFragment (the map renderer is not available here): a plain view holding one GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Blank view; the library renders a map.
		return new View(inflater.getContext());
	}

	public GoogleMap getMap() {
		return map;
	}
}
