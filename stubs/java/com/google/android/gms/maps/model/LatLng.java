// Stand-in for Google Play services' LatLng (the map renderer is not available here): a latitude and longitude.
package com.google.android.gms.maps.model;

public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		// Not clamped or wrapped, unlike the library.
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
