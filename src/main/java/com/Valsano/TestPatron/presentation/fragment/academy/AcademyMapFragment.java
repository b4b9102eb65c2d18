/*
 * Shows academies near the user as markers on a map and opens an academy's detail screen from its
 * info window. Once the base class has the map and a permission result, onMapLoaded starts the
 * location client. Each of its three outcomes (connected, failed, no permission) moves the camera
 * and then fetches academies, unless a marker is selected. A successful fetch replaces
 * academyList, clears the old markers and adapter data, and draws the closest academies. The same
 * academyList is searched later by marker title when an info window is tapped.
 */
package com.Valsano.TestPatron.presentation.fragment.academy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.helper.RequestAcademyHelper;
import com.Valsano.TestPatron.domain.model.api.Academy;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.domain.model.mapper.AcademyListToAcademyListMapper;
import com.Valsano.TestPatron.presentation.activity.profile.AcademyDetailActivity;
import com.Valsano.TestPatron.presentation.adapter.CustomInfoWindowAdapter;
import com.Valsano.TestPatron.services.infrastruture.analitics.Analytics;
import com.Valsano.TestPatron.services.net.responses.AcademyListCloudWrapper;
import com.Valsano.TestPatron.services.net.sw.SoftwhisperService;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import es.sw.database.core.Select;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AcademyMapFragment extends BaseMapFragment {
	private Unbinder unbinder;

	/**
	 * Mapped list from the last successful response. It stays null until then, and it is searched
	 * by marker title.
	 */
	private List<Academy> academyList;
	/**
	 * Created on first use and kept across view recreation, so later loads reuse it.
	 */
	protected CustomInfoWindowAdapter mInfoWindowAdapter;

	public static AcademyMapFragment newInstance() {
		return new AcademyMapFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_academy_map, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		unbinder = ButterKnife.bind(this, view);
	}

	@Override
	public void onDestroy() {
		unbinder.unbind();

		super.onDestroy();
	}

	@Override
	public void onMapLoaded() {
		// Reached from the base class only once the map exists. initGoogleApi either connects the
		// location client or calls onNotPermissionsGranted directly.
		super.initGoogleApi();
	}

	@Override
	public void onConnectedGoogleApi() {
		// Reads the last location before moving the camera, so moveCameraToLastLocation and
		// addClosestAcademiesToMap see the fresh value.
		fillMyLocation();

		// A selected marker means the user is looking at one academy, so the camera is not moved
		// and the markers are not reloaded.
		if (selectedMarker == null) {
			super.moveCameraToLastLocation();

			wsGetAcademies();
		}
	}

	@Override
	public void onConnectionGoogleApiFailure() {
		// No location is read on this path, so the camera and the markers use whatever earlier
		// location is held, or the fallback view if there is none.
		if (selectedMarker == null) {
			super.moveCameraToLastLocation();

			wsGetAcademies();
		}
	}

	@Override
	public void onNotPermissionsGranted() {
		if (selectedMarker == null) {
			super.moveCameraToLastLocation();

			wsGetAcademies();
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		this.setSelectedMarker(null);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		this.setSelectedMarker(marker);
		// Returning false keeps the map's default behaviour of centering on the marker and opening
		// its info window.
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		Analytics.sendViewMapDetailWithAcademy(marker.getTitle());
		startAcademyDetailWithMarker(marker);
	}

	private void startAcademyDetailWithMarker(Marker marker) {

		Academy academy = getAcademyWithMarker(marker);

		if (academy != null) {
			Intent intent = new Intent(getContext(), AcademyDetailActivity.class);
			// The extra is read back under the key "academy_data". Nothing starts when no academy
			// has the marker's title.
			intent.putExtra("academy_data", academy);

			startActivity(intent);
		}
	}

	private void wsGetAcademies() {

		SoftwhisperService softwhisperService = SwApiFactory.createRX();
		// Reads the first stored user and sends that user's token and email with the request. The
		// work runs on the io scheduler, results come back on the main thread, and the chain is
		// composed with the base class's bindToLifecycle.
		new Select<>(UserTable.class).findFirstRX().flatMap(userModel -> softwhisperService
				.getAcademiesListRX(userModel.getToken(), userModel.getEmail())).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(this::onGetAcademies,
				this::onGetAcademiesError);
	}

	private void onGetAcademies(AcademyListCloudWrapper academyListCloudWrapper) {
		// An unsuccessful response is ignored, so the markers already on the map stay.
		if (academyListCloudWrapper.isSuccess()) {
			AcademyListToAcademyListMapper academyListToAcademyListMapper = new AcademyListToAcademyListMapper();
			academyList = academyListToAcademyListMapper.map(academyListCloudWrapper);

			// Adapter data is cleared first, then the map's markers, then the tracked list, so no
			// stale marker is left in either.
			this.clearInfoWindowClosestMarkersImage();
			this.removeMarkersFromMap();
			this.clearMarkerList();

			addClosestAcademiesToMap(academyList);
		}
	}

	private void addClosestAcademiesToMap(List<Academy> academiesList) {
		// With no known location nothing is drawn, although academyList has already been replaced.
		if (this.hasMyLocationBeenFound()) {
			List<Academy> academies = RequestAcademyHelper.getClosestAcademies(academiesList, new LatLng(this.getMyLastlocation().getLatitude(),
					this.getMyLastlocation().getLongitude()), 75);
			Marker minDistanceMarker = null;
			// This holds the smallest distance seen so far. MAX_VALUE makes sure
			// the first academy always replaces it.
			float minDistance = Float.MAX_VALUE;
			Map<Marker, Academy> academyMap = new HashMap<>();
			for (Academy academy : academies) {
				Marker marker = this.addMarkerWithCustomIcon(academy.getLatLong(), R.drawable.circle_academy, academy.getName(), academy.getAddress(),
						academy.getBackgroundColor());
				if (marker != null)
					academyMap.put(marker, academy);
				// The strict comparison keeps the first of equal distances. For example, distances
				// 3.2, 1.5 and 1.5 select the second academy's marker.
				if (academy.getEuclideanDistance() < minDistance) {
					minDistance = academy.getEuclideanDistance();
					minDistanceMarker = marker;
				}

			}
			initCustomInfoWindowAdapter(academyMap);
			// Opens the info window of the nearest academy drawn.
			if (minDistanceMarker != null && mInfoWindowAdapter != null) //Marks the nearest academy
				minDistanceMarker.showInfoWindow();
		}
	}

	private void onGetAcademiesError(Throwable e) {
		super.onError(e, false);
	}

	private Academy getAcademyWithMarker(Marker marker) {
		Academy academy = null;
		if (academyList != null && marker != null) {
			for (Academy academyCloud : academyList) {
				// The first academy whose name equals the title wins, so academies sharing a name
				// all resolve to the earliest one.
				if (academyCloud.getName().equals(marker.getTitle())) {
					academy = academyCloud;
					break;
				}
			}
		}
		return academy;
	}

	protected void initCustomInfoWindowAdapter(Map<Marker, Academy> academyMap) {
		// The adapter is created once and set on the current map, which is a new one after the view
		// is recreated. Later calls replace its academy data.
		if (mInfoWindowAdapter == null) {
			mInfoWindowAdapter = new CustomInfoWindowAdapter(getContext());
		}
		getMap().setInfoWindowAdapter(mInfoWindowAdapter);

		mInfoWindowAdapter.setAcademyMap(academyMap);
	}

	protected void clearInfoWindowClosestMarkersImage() {
		// getMarkerList never returns null, so in practice only the adapter check decides.
		if (mInfoWindowAdapter != null && getMarkerList() != null) {
			mInfoWindowAdapter.remove();
			mInfoWindowAdapter.clearAcademyMap();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			statusCheck();
			// Detaching and attaching rebuilds the view each time the page becomes visible.
			// statusCheck first offers the location settings if GPS is off.
			getFragmentManager().beginTransaction().detach(this).attach(this).commit();
			Analytics.sendView("view_map");
		}
	}
}
