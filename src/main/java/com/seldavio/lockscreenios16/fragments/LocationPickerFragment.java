/*
 * Lets the user pick a location for weather in one of three ways: tapping the map, searching place
 * names, or centring on the device's current position. The choice goes back through locationTask
 * as a WeatherLocation, and then the fragment is popped. Search text is debounced on the
 * main-thread handler and geocoded on a new worker thread. Each search is stamped with its start
 * time, so only the newest one fills the list. Every path ends in moveTo, which redraws the single
 * marker, fills tvLocation and rebinds the confirm button to the chosen coordinates.
 */
package com.seldavio.lockscreenios16.fragments;

import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.Task;
import com.seldavio.lockscreenios16.helpers.weather.LocationHelper;
import com.seldavio.lockscreenios16.helpers.weather.Place;
import com.seldavio.lockscreenios16.helpers.weather.PlaceAdapter;
import com.seldavio.lockscreenios16.helpers.weather.WeatherLocation;
import com.seldavio.lockscreenios16.utils.UiUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Locale;

public class LocationPickerFragment extends BaseFragment implements OnMapReadyCallback {
    /**
     * Receives the picked location on confirm, or null when the real-time toggle is flipped; may
     * stay null, and every call site checks for that.
     */
    private Task<WeatherLocation> locationTask;
    private GoogleMap mMap;
    private MapView mMapView;
    private RecyclerView rcvPlace;
    private View loadView;
    /**
     * Debounce handler for search text; runnable holds the pending search so the next keystroke
     * can cancel it.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    /**
     * Start time of the newest search, compared against each result's stamp to drop stale results.
     */
    private long time;

    private View viewUseLocation;
    private View btUseLocation;
    private TextView tvLocation;

    /**
     * Returns this so the task can be chained onto newInstance().
     */
    public LocationPickerFragment setLocationTask(Task<WeatherLocation> locationTask) {
        this.locationTask = locationTask;
        return this;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Map clicks are reverse-geocoded first, so moveTo receives both the tapped point and its
        // address text.
        if (googleMap != null) {
            mMap = googleMap;
            getMyLocation();
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(@NonNull LatLng latLng) {
                    LocationHelper.getAddress(activity, latLng.latitude, latLng.longitude, new Task<String>() {
                        @Override
                        public void callback(String s) {
                            moveTo(false, latLng.latitude, latLng.longitude, s);
                        }
                    });
                }
            });
            // The map itself is ready only here, so the re-centre button is wired now instead of
            // in onViewCreated.
            view.findViewById(R.id.bt_location).setOnClickListener(view -> {
                getMyLocation();
            });
        }
    }

    private void getMyLocation() {
        // The callback can arrive after the fragment is detached, so isAdded guards both the map
        // update and the toast that needs activity.
        LocationHelper.getCurrentLocation(activity, location -> {
            if (isAdded()) {
                if (location != null) {
                    moveTo(true, location.getLatitude(), location.getLongitude(), "");
                } else {
                    Toast.makeText(activity, "Get current location failed!",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Expects mMap to have been set by onMapReady. clear() removes the previous marker, so the map
     * shows at most one pin.
     */
    private void moveTo(boolean useCurrentLocation, double lat, double lng, String address) {
        mMap.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(lat, lng), 14));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(lat, lng));
        mMap.addMarker(markerOptions);
        // Current-location fixes carry no address, so one is looked up asynchronously; map taps
        // and list picks pass their text in directly.
        if (useCurrentLocation) {
            LocationHelper.getAddress(activity, lat, lng, s -> tvLocation.setText(s));
        } else {
            tvLocation.setText(address);
        }
        // The listener is replaced on each call so it captures this call's lat and lng. The name
        // is read from tvLocation when the button is clicked, so it reflects an async address
        // lookup only if that lookup has finished.
        btUseLocation.setOnClickListener(view -> {
            if (locationTask != null) {
                locationTask.callback(new WeatherLocation(lat, lng, tvLocation.getText().toString()));
            }
            activity.getSupportFragmentManager().popBackStack();
        });
        viewUseLocation.setVisibility(View.VISIBLE);
    }

    /**
     * No arguments are stored; the bundle is empty.
     */
    public static LocationPickerFragment newInstance() {
        Bundle bundle = new Bundle();
        LocationPickerFragment fragment = new LocationPickerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map is set up first, then the views that initView relies on (loadView,
        // viewUseLocation) are looked up before it runs.
        initMapView(savedInstanceState);
        loadView = view.findViewById(R.id.load_view);
        viewUseLocation = view.findViewById(R.id.view_use_location);
        btUseLocation = view.findViewById(R.id.bt_use_location);
        tvLocation = view.findViewById(R.id.tv_location);

        // The confirm panel stays hidden until moveTo has a location to offer.
        viewUseLocation.setVisibility(View.GONE);
        initView();
        View framePicker = view.findViewById(R.id.frame_picker);
        framePicker.setVisibility(LocationHelper.isCurrentLocation() ? View.GONE : View.VISIBLE);

        ImageView imgCurrent = view.findViewById(R.id.img_realtime);
        imgCurrent.setImageResource(LocationHelper.isCurrentLocation() ? R.drawable.on_button : R.drawable.off_button);
        imgCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag; while it is on, the manual picker is hidden. The task, if
                // one is set, then receives null rather than a location.
                LocationHelper.setCurrentLocation(!LocationHelper.isCurrentLocation());
                imgCurrent.setImageResource(LocationHelper.isCurrentLocation() ? R.drawable.on_button : R.drawable.off_button);
                framePicker.setVisibility(LocationHelper.isCurrentLocation() ? View.GONE : View.VISIBLE);
                UiUtils.hideKeyboard(activity);
                if (locationTask != null) {
                    locationTask.callback(null);
                }
            }
        });
    }

    private void initMapView(Bundle savedInstanceState) {
        mMapView = view.findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        // getMapAsync is deferred by 400 ms; isAdded re-checks that the fragment is still attached
        // when the delay ends.
        new Handler().postDelayed(() -> {
            if (isAdded() && mMapView != null) {
                mMapView.getMapAsync(this);
            }
        }, 400);
    }

    @Override
    public void onStart() {
        super.onStart();
        // MapView must get the host's lifecycle calls; onStart, onResume, onPause, onLowMemory,
        // onSaveInstanceState, onDestroy and onStop all forward here.
        mMapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    private void initView() {
        loadView.setVisibility(View.GONE);
        rcvPlace = view.findViewById(R.id.rcv_places);
        rcvPlace.setVisibility(View.VISIBLE);
        rcvPlace.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts empty and is filled by find. The label is the place's state, or its
        // country when the state is empty.
        PlaceAdapter placeAdapter = new PlaceAdapter(activity, new ArrayList<>()) {
            @Override
            public void OnItemClick(Place place) {
                moveTo(false, place.getLat(), place.getLng(), TextUtils.isEmpty(place.getState()) ? place.getCountry() : place.getState());
                rcvPlace.setVisibility(View.GONE);
            }
        };
        rcvPlace.setAdapter(placeAdapter);
        EditText edtSearch = view.findViewById(R.id.edt_search);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit hides the confirm panel, cancels the pending search and restarts a
                // 1000 ms timer. So typing "Par" then "Pari" within a second runs one search, for
                // "Pari".
                viewUseLocation.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
                loadView.setVisibility(View.VISIBLE);
                rcvPlace.setVisibility(View.GONE);
                handler.postDelayed(runnable = () -> {
                    find(s.toString(), placeAdapter);
                }, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing the field fires onTextChanged like any edit, so it also restarts the search
        // timer.
        view.findViewById(R.id.bt_clear).setOnClickListener(view -> {
            edtSearch.setText("");
        });
    }

    private void find(String text, PlaceAdapter placeAdapter) {
        time = System.currentTimeMillis();
        // The callback runs on the worker thread, so the list and loader updates are posted to the
        // UI thread.
        search(text, time, (list, time1) -> {
            // Ignore results of searches superseded by a newer one
            if (time1 == time && isAdded()) {
                activity.runOnUiThread(() -> {
                    rcvPlace.setVisibility(View.VISIBLE);
                    placeAdapter.setPlaces(list);
                    loadView.setVisibility(View.GONE);
                });
            }
        });
    }

    /**
     * Each query gets its own thread, so several geocoder calls can run at once; time1 travels
     * with the result to tell them apart.
     */
    private void search(final String search, final long time1, PlaceCallback callback) {
        (new Thread() {
            @Override
            public void run() {
                super.run();
                callback.onPlace(getPlaces(search), time1);
            }
        }).start();
    }

    /**
     * Runs a blocking Geocoder lookup for up to 50 matches. It must stay off the main thread.
     */
    private ArrayList<Place> getPlaces(String query){
        ArrayList<Place> places = new ArrayList<>();
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
        try {
            for (android.location.Address a: geocoder.getFromLocationName(query, 50)) {
                String state = a.getLocality();
                String adminArea = a.getAdminArea();
                // State falls back from locality to admin area, then to "". An address with no
                // locality but admin area "Bavaria" gets state "Bavaria".
                if (TextUtils.isEmpty(state)) {
                    if (!TextUtils.isEmpty(adminArea)) {
                        state = adminArea;
                    }else {
                        state = "";
                    }
                }
                Place place = new Place();
                place.setId(-1);
                place.setLng(a.getLongitude());
                place.setLat(a.getLatitude());
                place.setName(a.getAddressLine(0));
                place.setCountry(a.getCountryName());
                place.setState(state);
                places.add(place);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return places;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_location_picker;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard that the search field may have left open.
        UiUtils.hideKeyboard(activity);
        mMapView.onStop();
    }

    /**
     * Carries the search's start stamp along with its results, so find can discard superseded
     * ones.
     */
    public interface PlaceCallback {
        void onPlace(ArrayList<Place> places, long time);
    }
}
