/*
 * Shows the locations returned by LocationFinder as markers on a Google map, with info-window taps
 * opening a detail fragment or a link. onCreateView gets the LocationManager and makes the map's
 * surfaces transparent. onActivityCreated then loads the locations, picks a starting centre and
 * checks Play services and the location permission before asking for the map. onMapReady stores
 * the map and calls setupMap, which filters by the static filterLocationTypes, groups locations
 * that share a point, spreads each group in a small circle and adds them to a cluster manager.
 * onCameraChange records the view, so a later changeFilter redraws at the user's current centre
 * and zoom.
 */
package com.sollador.androidcommons.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.sollador.androidcommons.App;
import com.sollador.androidcommons.R;
import com.sollador.androidcommons.builder.CategoriesBuilder;
import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.dto.LocationDTO;
import com.sollador.androidcommons.finder.LocationFinder;
import com.sollador.androidcommons.util.CategoryHelper;
import com.sollador.androidcommons.util.InstallationHelper;
import com.sollador.androidcommons.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Find locations on a map.
 */
public class FindMapFragment extends BaseSupportMapFragment implements LocationListener,
        GoogleMap.OnCameraChangeListener, OnMapReadyCallback {

    /**
     * Request code sent with the permission request and checked again in
     * onRequestPermissionsResult; the two must match or the map is never loaded after a grant.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1;
    /**
     * Last camera position of the map.
     */
    private static CameraPosition cameraPosition;
    /**
     * Centre of the map.
     */
    private LatLng currentLocation;
    /**
     * Starts at 8, drops to 1 in onActivityCreated when there are more than 30 locations, and is
     * overwritten by onCameraChange whenever the camera moves.
     */
    private float currentZoomLevel = 8;
    /**
     * Static, so it is shared by every instance; it is set from the "locations" argument, replaced
     * by changeFilter, and read by groupMarkersByLatLng, which drops any location whose type is
     * not in it.
     */
    private static ArrayList<String> filterLocationTypes = new ArrayList<String>();
    /**
     * Application context taken in onActivityCreated and passed to LocationFinder,
     * MapsInitializer, the cluster manager and the renderer.
     */
    private Context context;
    /**
     * Filled once in onActivityCreated; setupMap may move entries in place, so the shifted
     * coordinates stay in this list for later calls.
     */
    private List<LocationDTO> locations = new ArrayList<LocationDTO>();
    /**
     * Assigned in onCreateView, which runs before onActivityCreated, so findLocation can use it;
     * onDestroy removes this fragment's updates from it when it is set.
     */
    private LocationManager locationManager;
    /**
     * Null until onMapReady, and setupMap dereferences it, so nothing may call setupMap before the
     * map is ready.
     */
    protected GoogleMap map;
    /**
     * Static cache of decoded marker icons keyed by drawable resource id, shared by every renderer
     * so each icon is decoded once.
     */
    private final static HashMap<Integer,Bitmap> bitmaps = new HashMap<Integer,Bitmap>();
    /**
     * Starts null, so on first creation the check in onActivityCreated always computes the average
     * centre.
     */
    private String previousInstallationId;

    /**
     * Filters map locations based on passed in criteria.
     */
    public void changeFilter(ArrayList<String> newFilterLocationTypes) {
        // The caller's list is kept by reference, so later changes the caller makes to it also
        // change what the next redraw shows.
        filterLocationTypes = newFilterLocationTypes;
        // Redraws at once; map must already be set by onMapReady, since setupMap calls map.clear()
        // first.
        setupMap();
    }

    /**
     * Obtain GPS location.
     */
    private Location findLocation() {
        // Stays null when no provider is enabled, when no fix is cached yet, or when any exception
        // is thrown.
        Location location = null;
        try {
            // Determine if a location provider is enabled.
            boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!enabled) {
                // Only a toast is shown here; the caller falls back to the 0,0 position when this
                // returns null.
                Toast.makeText(getActivity(), "Unable to acquire location", Toast.LENGTH_LONG).show();
            } else {
                // Find best provider.
                Criteria criteria = new Criteria();
                // An empty Criteria with enabledOnly true returns whichever enabled provider the
                // system ranks best.
                String provider = locationManager.getBestProvider(criteria, true);
                // Try last known location.
                location = locationManager.getLastKnownLocation(provider);
                // With no cached fix, this fragment is registered for updates with no minimum time
                // or distance; onLocationChanged ignores them, and onDestroy unregisters.
                if (location == null) {
                    // Request location updates.
                    locationManager.requestLocationUpdates(provider, 0, 0, this);
                    // Read again straight after registering, which may still be null because
                    // updates arrive asynchronously.
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing permission or a null provider, is logged and
            // swallowed, so the map still opens.
            Logger.e("", "", e);
        }
        // The result is only used once, in onActivityCreated, to set the starting centre.
        return location;
    }

    /**
     * Finds the location by comparing titles, since the renderer sets each marker's title from its
     * LocationDTO; with duplicate titles the first in list order wins.
     */
    protected LocationDTO getLocationFromMarker(Marker marker) {
        for (LocationDTO locationDTO : locations) {
            if (locationDTO.getTitle().equals(marker.getTitle())) {
                return locationDTO;
            }
        }
        // Thrown when no loaded location has the marker's title, which ends the info-window click
        // that called this.
        throw new IllegalStateException("Location cannot be determined from marker.");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Which programs to show on map is passed in as parameter.
        Bundle args = getArguments();
        // Requires an arguments bundle, or this line throws; the list found under "locations"
        // becomes the static filter for every instance.
        filterLocationTypes = args.getStringArrayList("locations");
        this.context = getActivity().getApplicationContext();
        LocationFinder locationFinder = new LocationFinder(this.context);
        locations = locationFinder.findLocations();
        // For example, 31 locations start the map at zoom 1 instead of 8.
        if (locations.size() > 30) {
            currentZoomLevel = 1;
        }
        MapsInitializer.initialize(this.context);
        // Use GPS location if the 'useGPSLocation' resource is 'true'.
        if (getResources().getBoolean(R.bool.useGPSLocation)) {
            // Find current GPS location. (Might not be enabled).
            Location location = findLocation();
            // When GPS is used, a failed fix still gives a non-null 0,0 centre, so the averaging
            // branch below is skipped.
            if (location != null) {
                currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            } else {
                currentLocation = new LatLng(0, 0);
            }
        }
        // Otherwise, if we are not using GPS location, use the location's positions to find the centre.
        if (currentLocation == null) {
            // Check if we have locations to determine the point of the current location.
            if (!locations.isEmpty()) {
                String currentInstallationId = InstallationHelper.getInstallationId();
                // The equals call on an empty string is false for the null start value, but the
                // inequality with null is true, so the centre is computed on first use.
                if ("".equals(previousInstallationId) || !currentInstallationId.equals
                        (previousInstallationId)) {
                    // Calculate the average point between all point to use as the centre.
                    currentLocation = calcMapCenter();
                    // Remembered so that the centre is averaged again only when the installation
                    // id differs from the last one seen.
                    previousInstallationId = currentInstallationId;
                }
            }
            else {
                // If no points however just use default co-ordinates as a centre.
                currentLocation = new LatLng(
                        Float.valueOf(getActivity().getResources().getString(R.string.defaultLatitude)),
                        Float.valueOf(getActivity().getResources().getString(R.string.defaultLongitude)));
            }
        }
        // Verify that Google Play services is available.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        // Without Play services the error dialog is shown and the map is never requested, so
        // onMapReady does not run.
        if (resultCode != ConnectionResult.SUCCESS) {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), 1122);
            errorDialog.show();
        }
        else {
            // Only reached when Play services is available; the map loads now or after the
            // permission result.
            requestMapPermission();
        }
    }

    protected boolean hasLocationPermission() {
        // Only coarse location is checked, the same permission that requestMapPermission asks for.
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * There are three outcomes: load the map now, show the explanation dialog, or ask the system
     * and wait for onRequestPermissionsResult.
     */
    private void requestMapPermission() {
        if (hasLocationPermission()) {
            getMapAsync(this);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // The dialog only offers the app's settings page; it does not ask for the
                // permission again.
                displayNoLocationPermissionDialog();
            } else {
                // No explanation needed, we can request the permission.
                requestPermissions(new String[]
                        {Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
            }
        }
    }

    protected void displayNoLocationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Location permission is needed for this functionality.")
                .setNegativeButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            // The OK button only closes the dialog.
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                .setPositiveButton("Settings",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // NEW_TASK opens the system app details screen in its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION) {
            // An empty result array, which happens when the request is cancelled, counts as not
            // granted, and nothing further happens.
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getMapAsync(this);
            }
        }
    }

    protected GoogleMap.OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return new GoogleMap.OnInfoWindowClickListener() {
            public void onInfoWindowClick(Marker marker) {
                LocationDTO locationDTO = getLocationFromMarker(marker);
                // Locations without a link open their detail fragment, with the id passed under
                // "args"; those with a link open it with ACTION_VIEW.
                if (locationDTO.getLink() == null) {
                    Bundle args = new Bundle();
                    args.putStringArray("args", new String[]{locationDTO.getId()});
                    ProgramDetailFragment programDetailFragment = new ProgramDetailFragment();
                    programDetailFragment.setArguments(args);
                    FragmentHelper.navigate(getActivity().getSupportFragmentManager(),
                            programDetailFragment);
                }
                else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(locationDTO.getLink()));
                    startActivity(intent);
                }
            }
        };
    }

    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before setupMap runs, because setupMap and changeFilter both use this
        // field.
        map = googleMap;
        // Keeps currentLocation and currentZoomLevel in step with the user's panning and zooming.
        map.setOnCameraChangeListener(this);
        map.setOnInfoWindowClickListener(getOnInfoWindowClickListener());
        setupMap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Set here because findLocation, called from onActivityCreated, needs it, and onCreateView
        // runs first.
        locationManager = (LocationManager) this.getActivity().getSystemService(Activity.LOCATION_SERVICE);
        setMapTransparent((ViewGroup) v);
        App app = (App) getActivity().getApplication();
        String title = getString(R.string.find);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        app.sendAnalytics(this, title);
        return v;
    }

    /**
     * Takes a plain arithmetic mean of the coordinates; two points at latitude 10 and 20 give
     * latitude 15. The caller only calls it for a non-empty list, so there is no division by zero.
     */
    private LatLng calcMapCenter() {
        float avgLatitude = 0;
        float avgLongitude = 0;
        for (LocationDTO l : locations) {
            avgLatitude += l.getLatitude();
            avgLongitude += l.getLongitude();
        }
        avgLatitude = avgLatitude / locations.size();
        avgLongitude = avgLongitude / locations.size();
        return new LatLng(avgLatitude, avgLongitude);
    }

    /**
     * Walks the whole view tree depth first and clears the background of each SurfaceView found.
     */
    private static void setMapTransparent(ViewGroup group) {
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setMapTransparent((ViewGroup) child);
            } else if (child instanceof SurfaceView) {
                child.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    private void setupMap() {
        /*
        * Clear here required for when this method is called when the filter is changed as
        * otherwise we get two of every pin placed on the map.
        */
        map.clear();
        // The clear above also removes the listeners from any earlier cluster manager's markers,
        // because a new manager is built on each call.
        map.setMyLocationEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);
        CustomClusterManager clusterManager = new CustomClusterManager(this.context, map);
        List<MapClusterItem> mapClusterItems = new ArrayList<MapClusterItem>();
        LatLng latLng;
        List<LocationDTO> groupedLocations;
        // Only locations whose type is in filterLocationTypes reach the map.
        Map<LatLng, List<LocationDTO>> locationMap = groupMarkersByLatLng(this.locations);
        for (Iterator<LatLng> iterator = locationMap.keySet().iterator(); iterator.hasNext();) {
            latLng = iterator.next();
            groupedLocations = locationMap.get(latLng);
            // A single location at a point keeps its own position.
            if (groupedLocations.size() > 1) {
                // Reposition location on map based to avoid clash.
                repositionMarkersToAvoidClashAtLatLng(groupedLocations);
            }
            for (LocationDTO locationDTO : groupedLocations) {
                mapClusterItems.add(new MapClusterItem(locationDTO));
            }
        }
        // Each item reads its coordinates from its LocationDTO, so spread positions are used.
        clusterManager.addItems(mapClusterItems);
        clusterManager.setRenderer(new LocationRenderer(this.context, map, clusterManager));
        // The cluster manager re-renders its markers each time the camera comes to rest.
        map.setOnCameraIdleListener(clusterManager);
        // Uses the stored centre and zoom, so redraws after changeFilter keep the user's current
        // view.
        cameraPosition = CameraPosition.fromLatLngZoom(currentLocation,
                currentZoomLevel);
        // The map jumps to the position, and the animation that follows targets the same position.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Called on every camera move; the next setupMap reuses this target and zoom.
     */
    public void onCameraChange(CameraPosition newCameraPosition) {
        cameraPosition = newCameraPosition;
        currentLocation = cameraPosition.target;
        currentZoomLevel = cameraPosition.zoom;
    }

    /**
     * Uses LatLng equality as the key, so only locations with exactly the same coordinates form a
     * group.
     */
    private static Map<LatLng, List<LocationDTO>> groupMarkersByLatLng(List<LocationDTO> locations) {
        Map<LatLng, List<LocationDTO>> map = new HashMap<LatLng, List<LocationDTO>>();
        for (LocationDTO l : locations) {
            if (!filterLocationTypes.contains(l.getLocationType())) {
                continue;
            }
            LatLng latLng = new LatLng(l.getLatitude(), l.getLongitude());
            List<LocationDTO> mapList = map.get(latLng);
            if (mapList == null) {
                mapList = new LinkedList<LocationDTO>();
                map.put(latLng, mapList);
            }
            mapList.add(l);
        }
        return map;
    }

    /**
     * Called when there is more than one LocationDTO at the same Map LatLng point.
     * We need to spread out the points in this list in a circle around the LatLng position
     * we received.
     * @param locations List that contains more than one value.
     */
    private static void repositionMarkersToAvoidClashAtLatLng(List<LocationDTO> locations) {
        // The circle grows with the group: three locations give a radius of 3 * 5 / 2 = 7.5
        // metres, and bearings of 0, 2.09 and 4.19 radians.
        double radius = (double) locations.size() * 5 / 2;
        // Start at due north position.
        double bearing = Math.PI * 2 / (double) locations.size();
        // Index i gets bearing i * step, so the points are evenly spaced around the full circle.
        for (int i = 0; i < locations.size(); i++) {
            LocationDTO l = locations.get(i);
            LatLng position = calculateLatLng(new LatLng(l.getLatitude(),
                    l.getLongitude()), i * bearing, radius);
            // Update the Location with new position.
            l.setLatitude((float) position.latitude);
            // The positions are stored back as floats, so the moved points lose precision compared
            // with the double result.
            l.setLongitude((float) position.longitude);
        }
    }

    /**
     * Returns a latitude/longitude position that is x meters away from a marker position
     * along a bearing/angle.
     *
     * Performs great circle distance calculation.
     * @param origin LatLng of the point for the calculation.
     * @param bearing Bearing in radian units.
     * @param meters Number of meters away from a marker.
     * @return New Position as Map LatLng.
     */
    private static LatLng calculateLatLng(LatLng origin, double bearing, double meters) {
        // Degrees to radians.
        double origLat = origin.latitude * Math.PI / 180;
        // Both angles are in radians from here until the final conversion back to degrees.
        double origLng = origin.longitude * Math.PI / 180;
        // Earth's radius in metres.
        double R = 6378100;
        // Angular distance in radians.
        double d = meters/R;
        // New position.
        double newLat = Math.asin(Math.sin(origLat) * Math.cos(d) +
                Math.cos(origLat) * Math.sin(d) * Math.cos(bearing));
        // With bearing 0, the sine term is zero, so the longitude is unchanged and the point moves
        // due north. For example, 7.5 metres at the equator gives d ≈ 1.18e-6 rad, or about 6.7e-5
        // degrees of latitude.
        double newLng = origLng + Math.atan2(Math.sin(bearing) * Math.sin(d) * Math.cos(origLat),
                Math.cos(d) - Math.sin(origLat) * Math.sin(newLat));
        // Return as LatLng.
        return new LatLng(newLat * 180 / Math.PI, newLng * 180 / Math.PI);
    }

    /**
     * Adds nothing to ClusterManager; it only fixes the item type to MapClusterItem.
     */
    private class CustomClusterManager extends ClusterManager<MapClusterItem> {

        private CustomClusterManager(Context context, GoogleMap map) {
            super(context, map);
        }
    }

    /**
     * Draws one marker per item with a category-specific icon, and never draws clusters.
     */
    private static class LocationRenderer extends DefaultClusterRenderer<MapClusterItem> {

        private final Context context;

        private LocationRenderer(Context context, GoogleMap map,
                            ClusterManager<MapClusterItem> clusterManager) {
            super(context, map, clusterManager);
            this.context = context;
        }

        protected void onBeforeClusterItemRendered(MapClusterItem item, MarkerOptions markerOptions) {
            // Looks up the category row for the item's location type to find its marker drawable
            // resource.
            DisplayRow categoryRow = CategoryHelper.getCategoryRow(this.context,
                    FindFragment.getFindCategoryQueryResId(this.context), item.getLocationDTO().getLocationType());
            Bundle extras = categoryRow.getExtras();
            int markerResourceId = extras.getInt(CategoriesBuilder.MARKER_RESOURCE_ID);
            Bitmap bitmap = bitmaps.get(markerResourceId);
            // Decoded once per resource id; a failed decode is stored as null and attempted again
            // on the next marker.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(this.context.getResources(), markerResourceId);
                bitmaps.put(markerResourceId, bitmap);
            }
            // Without a bitmap the marker keeps the map's default icon, but it still gets a
            // position and title.
            if (bitmap != null) {
                markerOptions.position(item.getPosition()).title(item.getLocationDTO().getTitle())
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
            else {
                // The title must still be set, because getLocationFromMarker relies on it.
                markerOptions.position(item.getPosition()).title(item.getLocationDTO().getTitle());
            }
        }

        protected boolean shouldRenderAsCluster(Cluster<MapClusterItem> cluster) {
            // Always false, so every location is drawn as its own marker even when many overlap.
            return false;
        }
    }

    /**
     * Updates requested in findLocation are received and ignored here; only the last known fix is
     * used.
     */
    public void onLocationChanged(Location location) {}

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            // Stops the updates registered in findLocation so the manager no longer holds this
            // fragment.
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {}

    public void onProviderDisabled(String provider) {}

    public void onProviderEnabled(String provider) {}

    /**
     * Wraps a LocationDTO so the cluster manager can place and title it.
     */
    private static class MapClusterItem implements ClusterItem {

        private final LocationDTO locationDTO;

        private MapClusterItem(LocationDTO locationDTO) {
            this.locationDTO = locationDTO;
        }

        public LatLng getPosition() {
            // Built fresh on each call from the DTO, so coordinates moved by the reposition step
            // are reflected.
            return new LatLng(this.locationDTO.getLatitude(), this.locationDTO.getLongitude());
        }

        public String getTitle() {
            return this.locationDTO.getTitle();
        }

        LocationDTO getLocationDTO() {
            return this.locationDTO;
        }

        @Override
        public String getSnippet() {
            // No snippet is shown in the info window.
            return null;
        }
    }
}
