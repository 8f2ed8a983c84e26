// Stand-in for the Baidu map SDK: a plain view and a map model that keeps what the app puts on it.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map model (what {@link MapView#getMap()} gives). Nothing is
 * drawn; it keeps the markers, the camera status, the device position, the shown info window,
 * and calls the listeners the app sets: a camera change reports start, change and finish on the
 * main looper; {@link #performMarkerClick} is what a tap on a marker does; a click on the shown
 * info window's view calls the window's listener. The first camera centre is the point the
 * stand-in location client reports ({@code woxiang.lat}/{@code woxiang.lng}, default Shenzhen).
 */
public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<Marker>();
	private MapStatus status = new MapStatus(new LatLng(Double.parseDouble(System.getProperty("woxiang.lat", "22.5431")),
			Double.parseDouble(System.getProperty("woxiang.lng", "114.0579"))), 12);
	private boolean myLocationEnabled;
	private MyLocationConfiguration myLocationConfiguration;
	private MyLocationData myLocationData;
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener mapStatusChangeListener;

	BaiduMap() {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = options.newOverlay();
		markers.add(marker);
		return marker;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mapStatusChangeListener = listener;
	}

	public void setMapStatus(MapStatusUpdate update) {
		moveTo(update.applyTo(status));
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// This moves the camera at once, the same as setMapStatus. The real SDK's call animates
		// the camera, but here the new status is already set before the listener hears of the
		// change.
		moveTo(update.applyTo(status));
	}

	private void moveTo(final MapStatus newStatus) {
		final MapStatus oldStatus = status;
		status = newStatus;
		handler.post(new Runnable() {
			public void run() {
				if (mapStatusChangeListener == null)
					return;
				mapStatusChangeListener.onMapStatusChangeStart(oldStatus);
				mapStatusChangeListener.onMapStatusChange(newStatus);
				mapStatusChangeListener.onMapStatusChangeFinish(newStatus);
			}
		});
	}

	/** Takes every marker and the info window off the map. */
	public void clear() {
		markers.clear();
		hideInfoWindow();
	}

	public void showInfoWindow(final InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		window.view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (window.listener != null)
					window.listener.onInfoWindowClick();
			}
		});
	}

	public void hideInfoWindow() {
		if (infoWindow != null)
			infoWindow.view.setOnClickListener(null);
		infoWindow = null;
	}

	/** The markers on the map, oldest first. */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	/** The info window shown, or null. */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	/** What a tap on the marker does: hands it to the marker click listener, if one is set. */
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}
}
