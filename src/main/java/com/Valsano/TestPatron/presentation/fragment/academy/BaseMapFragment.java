/*
 * Base for map screens that hosts a child map fragment, asks for location permission, and keeps
 * the user's last location and the markers it adds. The first time the menu becomes visible, fine
 * and coarse location are requested. The result either runs onMapLoaded at once or waits in
 * permissionBeforeMap until getMapAsync delivers the map. Subclasses then call initGoogleApi,
 * whose client reports back through onConnected or onConnectionFailed into the abstract hooks.
 * Markers made by addMarkerWithCustomIcon are tracked in mMarkerList, which findMarkerBy searches
 * and each new map resets.
 */
package com.Valsano.TestPatron.presentation.fragment.academy;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.presentation.fragment.BaseFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMapFragment extends BaseFragment implements
		com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		GoogleMap.OnMarkerClickListener,
		GoogleMap.OnInfoWindowClickListener,
		GoogleMap.OnMapClickListener {

	private final String TAG = BaseMapFragment.class.getSimpleName();

	/**
	 * Zoom levels chosen by goToLocation: 11 with a known location, 10 without one.
	 */
	protected final float ZOOM_NO_GPS = 10f;
	protected final float ZOOM_WITH_GPS = 11f;

	/**
	 * Markers added through addMarkerWithCustomIcon. It stays null until a map is delivered and is
	 * replaced with each new map.
	 */
	private List<Marker> mMarkerList;
	/**
	 * Receives each marker returned by findMarkerBy. Entries are only appended here.
	 */
	private List<Marker> mMarkersInMap;
	protected static LatLng LATLNG_MADRID = new LatLng(40.400000, -3.7000000);

	/**
	 * Makes the permission request run only the first time the menu becomes visible for this
	 * instance.
	 */
	private boolean initialized = false;

	/**
	 * Null until getMapAsync delivers a map, and replaced on each later delivery.
	 */
	private GoogleMap map;

	/**
	 * A permission result that arrived before the map, applied when the map is delivered.
	 */
	private Boolean permissionBeforeMap;

	/**
	 * Set by fillMyLocation. It stays null until then, or when the provider has no last location.
	 */
	private Location myLastlocation;

	protected Marker selectedMarker;

	private GoogleApiClient mGoogleApiClient;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Passing false skips the detach and attach that the overrides perform only for true.
		setUserVisibleHint(false);
	}

	@Override
	public void onStart() {
		super.onStart();

		// The client is null until initGoogleApi builds it. This reconnects it after onStop
		// disconnected it.
		if (mGoogleApiClient != null && !mGoogleApiClient.isConnected())
			mGoogleApiClient.connect();

		// Runs on every start, so a view rebuilt by detach and attach receives a fresh map.
		initSupportMap();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
			mGoogleApiClient.disconnect();

		super.onStop();
	}

	@Override
	public void setMenuVisibility(final boolean visible) {
		super.setMenuVisibility(visible);
		if (visible) {
			if (!initialized) {
				initialized = true;

				initPermissionListener();
			}
		}
	}

	/**
	 * Both fine and coarse location must be granted before the client is built. Otherwise the
	 * subclass is told directly through onNotPermissionsGranted.
	 */
	protected void initGoogleApi() {
		if (getContext() != null && ActivityCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager
				.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
				PackageManager.PERMISSION_GRANTED) {
			mGoogleApiClient = new GoogleApiClient.Builder(this.getContext()).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener
					(this).build();

			mGoogleApiClient.connect();
		} else {// ask for permissions
			onNotPermissionsGranted();
		}
	}

	public abstract void onConnectedGoogleApi();

	public abstract void onConnectionGoogleApiFailure();

	public abstract void onNotPermissionsGranted();

	private void initSupportMap() {

		final FragmentManager fm = getChildFragmentManager();
		SupportMapFragment supportMapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);

		// The child map fragment is added only when missing, so later starts reuse it and just
		// request the map again.
		if (supportMapFragment == null) {
			supportMapFragment = SupportMapFragment.newInstance();
			fm.beginTransaction().replace(R.id.map, supportMapFragment).commit();
		}

		supportMapFragment.getMapAsync(googleMap -> {
			// Deliveries that arrive after the fragment has left its host are dropped.
			if (googleMap != null && isAdded()) {
				map = googleMap;

				// Fresh lists, because markers from an earlier map do not belong to this one.
				mMarkerList = new ArrayList<>();
				mMarkersInMap = new ArrayList<>();
				configureMap();

				initMapListeners();

				// Applies a permission result that came in before the map, once, then clears it.
				if (permissionBeforeMap != null) {
					afterPermissionChecked(permissionBeforeMap);
					permissionBeforeMap = null;
				}
			}
		});
	}

	private void initMapListeners() {
		map.setOnMapClickListener(this);
		map.setOnInfoWindowClickListener(this);
		map.setOnMarkerClickListener(this);
		// Returning false keeps the default recentering on the user. statusCheck first offers
		// settings when GPS is off.
		map.setOnMyLocationButtonClickListener(() -> {
			statusCheck();
			return false;
		});
	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	private void initPermissionListener() {
		// Skips the request while another Dexter request is already running.
		if (!Dexter.isRequestOngoing()) {
			Dexter.checkPermissions(new MultiplePermissionsListener() {
				@Override
				public void onPermissionsChecked(MultiplePermissionsReport report) {
					// True only when both location permissions are granted.
					afterPermissionChecked(report.areAllPermissionsGranted());
				}

				@Override
				public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
						PermissionToken token) {
					// Continues straight to the system prompt without showing any rationale.
					token.continuePermissionRequest();
				}
			}, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		}
	}

	public void statusCheck() {
		final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

		// Only the GPS provider is checked, so the dialog appears even when network location is
		// on.
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

			buildAlertMessageNoGps();

		}

	}

	private void buildAlertMessageNoGps() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Not cancelable, so the user must pick one. "Yes" opens the system location settings, and
		// "No" only closes the dialog.
		builder.setMessage("Your GPS seems to be disabled, do you want to enable it?").setCancelable(false).setPositiveButton("Yes", new DialogInterface
				.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {

				startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();

			}
		});
		final AlertDialog alert = builder.create();
		alert.show();


	}

	protected void fillMyLocation() {
		if (mGoogleApiClient != null) {
			// Returns only when both permissions are denied. Either one allows reading the last
			// location.
			if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager
					.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) !=
					PackageManager.PERMISSION_GRANTED) {
				return;
			}

			// This is null when the fused provider has no last fix, which hasMyLocationBeenFound
			// then reports.
			myLastlocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		}

	}

	protected Location getMyLastlocation() {
		return myLastlocation;
	}

	private void afterPermissionChecked(boolean permission) {
		// getMap throws instead of returning null, so before the map is delivered the result is
		// kept for it.
		if (this.map == null) {
			permissionBeforeMap = permission;
		} else {
			try {
				// onMapLoaded runs for both granted and denied results, and the subclass sorts the
				// denied case out in initGoogleApi. If enabling throws SecurityException,
				// onMapLoaded is skipped for this result.
				this.getMap().setMyLocationEnabled(permission);
				onMapLoaded();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	public abstract void onMapLoaded();

	@Override
	public void onConnected(Bundle bundle) {
		onConnectedGoogleApi();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

		// Shows the no-network message before handing control to the subclass.
		showSnack(getView(), getResources().getString(R.string.no_network));
		
		onConnectionGoogleApiFailure();
	}

	/**
	 * Throws NullPointerException when called before a map has been delivered.
	 */
	protected final GoogleMap getMap() throws NullPointerException {

		if (map == null) {
			throw new NullPointerException("Map is null");
		}
		return map;
	}

	private void configureMap() {
		if (this.map != null) {
			this.map.getUiSettings().setAllGesturesEnabled(true);
			this.map.getUiSettings().setCompassEnabled(false);
			this.map.getUiSettings().setMyLocationButtonEnabled(true);
			this.map.getUiSettings().setMapToolbarEnabled(false);
		}
	}

	private void setMapScrollGesture(boolean enable) {
		if (this.getMap() != null) {
			this.getMap().getUiSettings().setScrollGesturesEnabled(enable);
		}
	}

	protected void moveAnimatedCameraTo(LatLng latLng, float zoom) {

		GoogleMap map = this.getMap();
		// Scrolling is off during the 500 ms animation and is turned back on both when it finishes
		// and when it is cancelled.
		setMapScrollGesture(false);

		try {
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom), 500, new GoogleMap.CancelableCallback() {
				@Override
				public void onFinish() {
					setMapScrollGesture(true);
				}

				@Override
				public void onCancel() {
					setMapScrollGesture(true);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void moveCameraToLastLocation() {
		goToLocation(myLastlocation);
	}

	protected void goToLocation(Location location) {
		// Without a known location the camera falls back to Madrid with a wider zoom

		LatLng selected;
		float zoom;

		if (location != null) {
			selected = new LatLng(location.getLatitude(), location.getLongitude());
			zoom = ZOOM_WITH_GPS;
		} else {
			selected = LATLNG_MADRID;
			zoom = ZOOM_NO_GPS;
		}

		moveAnimatedCameraTo(selected, zoom);

	}

	/**
	 * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap, so a 48x48 drawable gives
	 * a 48x48 icon. The drawable must report a positive width and height, or createBitmap throws.
	 */
	private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
		Canvas canvas = new Canvas();
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}

	protected Marker addMarkerWithCustomIcon(LatLng pos, @DrawableRes int resourceId, String title, String snippet) {
		Drawable drawable = ContextCompat.getDrawable(this.getContext(), resourceId);
		BitmapDescriptor icon = getMarkerIconFromDrawable(drawable);

		if (getMap() != null) {

			MarkerOptions options = new MarkerOptions().position(pos).icon(icon).title(title).snippet(snippet);
			Marker marker = getMap().addMarker(options);
			// Recording the marker lets findMarkerBy search it and lets subclasses count it.
			this.mMarkerList.add(marker);
			return marker;
		}
		return null;
	}

	protected Marker addMarkerWithCustomIcon(LatLng pos, @DrawableRes int resourceId, String title, String snippet, String backgroundColor) {
		Drawable drawable = ContextCompat.getDrawable(this.getContext(), resourceId);
		// MULTIPLY tints the drawable, so white pixels take the given color and black pixels stay
		// black; for example, "#FF0000" turns a white circle red. Color.parseColor throws
		// IllegalArgumentException on a string it cannot parse.
		drawable.setColorFilter(Color.parseColor(backgroundColor), PorterDuff.Mode.MULTIPLY);
		BitmapDescriptor icon = getMarkerIconFromDrawable(drawable);

		if (getMap() != null) {

			MarkerOptions options = new MarkerOptions().position(pos).icon(icon).title(title).snippet(snippet);
			Marker marker = getMap().addMarker(options);
			this.mMarkerList.add(marker);
			return marker;
		}
		return null;
	}

	public void setSelectedMarker(Marker visibleMarker) {
		selectedMarker = visibleMarker;
	}

	protected boolean hasMyLocationBeenFound() {
		return this.myLastlocation != null;
	}

	protected List<Marker> getMarkerList() {
		if (mMarkerList == null)
			return new ArrayList<>();

		return mMarkerList;
	}

	protected void clearMarkerList() {
		// Only the tracking list is reset here. removeMarkersFromMap is what takes markers off the
		// map.
		mMarkerList = null;
		mMarkerList = new ArrayList<>();
	}

	protected void removeMarkersFromMap() {
		// GoogleMap.clear removes every marker and overlay, including any the list does not track.
		this.getMap().clear();
	}

	// Finds the marker at the given position that matches the given title and/or snippet
	protected Marker findMarkerBy(LatLng latLng, String title, String snippet) {
		// Returns the first match in insertion order, or null when latLng is null, no map has been
		// delivered, or nothing matches. Coordinates must be exactly equal as doubles.
		if (latLng != null && mMarkerList != null) {
			for (Marker marker : mMarkerList) {
				final LatLng mPosition = marker.getPosition();
				if (mPosition.latitude == latLng.latitude && mPosition.longitude == latLng.longitude) {
					// When title and snippet are both null or empty, only the position is checked.
					// Otherwise only the non-empty fields must match. The match is also recorded in
					// mMarkersInMap.
					if (title == null && snippet == null) {
						mMarkersInMap.add(marker);
						return marker;
					} else if ((title == null || title.isEmpty()) && (snippet == null || snippet.isEmpty())) {
						mMarkersInMap.add(marker);
						return marker;
					} else if (title != null && !title.isEmpty() && (snippet == null || snippet.isEmpty())) {
						// Title and snippet comparisons are case-sensitive.
						if (marker.getTitle().equals(title)) {
							mMarkersInMap.add(marker);
							return marker;
						}
					} else if ((title == null || title.isEmpty()) && (snippet != null && !snippet.isEmpty())) {
						if (marker.getSnippet().equals(snippet)) {
							mMarkersInMap.add(marker);
							return marker;
						}
					} else if (!title.isEmpty() && !snippet.isEmpty()) {
						if (marker.getSnippet().equals(snippet) && marker.getTitle().equals(title)) {
							mMarkersInMap.add(marker);
							return marker;
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Detaching and then attaching in one transaction destroys and rebuilds the view. This
			// runs onStop and onStart again, which reconnects the client and requests the map
			// again.
			getFragmentManager().beginTransaction().detach(this).attach(this).commit();
			Log.i("IsRefresh", "Yes");
		}
	}
}
