/*
 * Shows vehicles as map markers. Once the map loads, it asks the server for all vehicles, parses
 * the JSON answer, marks each active vehicle and centres the camera on them. onCreate requests the
 * map, and onMapReady keeps it in mMap before it starts the request, so addMarkers has a map to
 * draw on. A missing answer, an unreadable answer or no network each show a toast instead.
 */
package com.selsavo.pro.tracking;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selsavo.pro.Http.HttpCallback;
import com.selsavo.pro.Http.HttpRequestSingleton;
import com.selsavo.pro.NetworkUtil;
import com.selsavo.pro.R;
import com.selsavo.pro.response.vehicle.Datum;
import com.selsavo.pro.response.vehicle.VehicleResponse;
import com.selsavo.pro.storage.SharedPreferenceUtil;

import java.io.IOException;
import java.util.HashMap;

/** Every active vehicle on the map, at its last position, titled with its name. */
public class MapsClusterActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        context = this;
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        callVehicleApi();
    }

    private void callVehicleApi() {
        if (NetworkUtil.isOnline(context)) {
            HashMap<String, String> params = new HashMap<>();
            // Sends the session key saved at sign-in; with no session the empty default is sent.
            // The command asks for all vehicles.
            params.put("key", SharedPreferenceUtil.getString("SP_USER_KEY", ""));
            params.put("cmd", "ALL,*");
            // The URL joins the base and vehicle-path string resources. Action code 100 is handed
            // back to both callbacks.
            new HttpRequestSingleton(context, getString(R.string.api_base_url) + getString(R.string.api_vehicle_api),
                    params, 100, new HttpCallback() {
                @Override
                public void onResponse(String response, int action) {
                    if (response != null) {
                        Log.i("response", response);
                        try {
                            // Jackson parse errors are IOExceptions, so malformed JSON lands in
                            // the catch below just as a read failure does.
                            addMarkers(new ObjectMapper().readValue(response, VehicleResponse.class));
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(VolleyError error, int action) {

                }
            });
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    private void addMarkers(VehicleResponse vehicleResponse) {
        double latitude = 0;
        double longitude = 0;
        int count = 0;
        // Only vehicles whose active flag reads true, in any letter case, get a marker; the others
        // are skipped and also left out of the centre.
        for (Datum datum : vehicleResponse.getData()) {
            if (datum.getActive().equalsIgnoreCase("true")) {
                // Coordinates arrive as strings. A non-numeric one throws NumberFormatException,
                // which this method does not catch.
                LatLng latLng = new LatLng(Double.parseDouble(datum.getLat()), Double.parseDouble(datum.getLng()));
                mMap.addMarker(new MarkerOptions().position(latLng).title(datum.getName()));
                latitude += latLng.latitude;
                longitude += latLng.longitude;
                count++;
            }
        }
        // The camera goes to the mean of the active positions at zoom 10: markers at (28.6, 77.2)
        // and (28.8, 77.0) give (28.7, 77.1). The count check skips the move when no vehicle is
        // active, so no 0/0 centre is computed.
        if (count > 0) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude / count, longitude / count), 10));
        }
    }
}
