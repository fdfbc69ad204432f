/*
 * Shows one location on a Google map and labels it with text fetched from a server. onCreate reads
 * a CustomVO from the intent, shows its optional HTML text and asks for the map asynchronously.
 * When onMapReady fires, the camera moves to the item's coordinates and callLocationApi sends them
 * to the server. The response string becomes the title of a marker, which is drawn through
 * MyInfoWindowAdapter. A tap on the map type area opens a radio dialog that switches the map type
 * through setCustomMap.
 */
package com.selsavo.pro.location;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selsavo.pro.Http.HttpCallback;
import com.selsavo.pro.Http.HttpRequestSingleton;
import com.selsavo.pro.NetworkUtil;
import com.selsavo.pro.R;

import java.util.HashMap;
import java.util.Map;

public class LocationActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    /**
     * Holds the location passed in through the "INTENT_OBJECT" extra; its latitude and longitude
     * feed latLng.
     */
    CustomVO item;
    /**
     * Starts at 0,0 and is overwritten in onCreate before the map can be ready, so the camera and
     * the request use the item's coordinates.
     */
    LatLng latLng = new LatLng(0, 0);
    private Context context;
    private TextView txtView;
    private RelativeLayout relativeMapType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        context = this;

        txtView = findViewById(R.id.txtView);
        relativeMapType = findViewById(R.id.relativeMapType);

        item = (CustomVO) getIntent().getSerializableExtra("INTENT_OBJECT");
        // The text is rendered only when it is non-null and non-empty, so an empty value leaves
        // the layout's default text in place.
        if(item.getText()!=null && !item.getText().isEmpty())
            txtView.setText(Html.fromHtml( item.getText()  ), TextView.BufferType.SPANNABLE);

        latLng = new LatLng(item.getLat(), item.getLng());
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later on this callback. Until then mMap is null, which is why the
        // location request starts only from onMapReady.
        mapFragment.getMapAsync(this);

        relativeMapType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(LocationActivity.this, "");
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Zoom level 15 centres a close street-level view on the item's position.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        mMap.setTrafficEnabled(false);
        callLocationApi(latLng);

    }

    /**
     * Sends the coordinates as "lat" and "long" strings under request id 100. It is called only
     * after mMap is assigned, so the response handler can add a marker to the map.
     */
    private void callLocationApi(final LatLng latLng) {

        if(NetworkUtil.isOnline(context)) {

            Map<String, String> params = new HashMap<>();
            params.put("lat", String.valueOf(latLng.latitude));
            params.put("long", String.valueOf(latLng.longitude));

            new HttpRequestSingleton(context, getString(R.string.api_base_url) + getString(R.string.api_live_api), params, 100, new HttpCallback() {
                @Override
                public void onResponse(String response, int requestId) {

                    if (response != null) {
                        Log.i("response", "" + response.toString());

                        // The whole response string becomes the marker title, which
                        // MyInfoWindowAdapter then puts into its text view.
                        Marker marker = mMap.addMarker(new MarkerOptions().position(latLng).title(response.toString()));
                        mMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
                        // The adapter is set before showInfoWindow so the window opens with the
                        // custom contents view rather than the default one.
                        marker.showInfoWindow();

                    } else {
                        Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onError(VolleyError error, int requestId) {
                }
            });
        }
        else
        {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Supplies only the inner contents of the info window. One view is inflated once and reused
     * for every marker, and only its text is rewritten each time.
     */
    public class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final View myContentsView;

        MyInfoWindowAdapter(){
            myContentsView = getLayoutInflater().inflate(R.layout.custom_marker_info, null);
        }

        @Override
        public View getInfoContents(Marker marker) {

            TextView tvTitle = myContentsView.findViewById(R.id.text);
            tvTitle.setText(marker.getTitle());
            return myContentsView;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null keeps the map's default window frame and makes the map call
            // getInfoContents for the inner view.
            return null;
        }

    }

    /**
     * Builds a dialog without a title, on a transparent background, anchored to the top of the
     * screen. It can be dismissed by back or an outside tap, and choosing a radio option applies
     * that map type and closes it.
     */
    public void showDialog( Activity activity, String msg) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity( Gravity.TOP );
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_custom);

        final RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                RadioButton radioButton = group.findViewById(checkedId);
                if( radioButton != null) {
                    // checkedId is -1 when the group's check is cleared, and nothing is applied in
                    // that case.
                    if (checkedId > -1) {
                        // The button label, lower-cased, picks the type: for example "Satellite"
                        // becomes "satellite" and gives MAP_TYPE_SATELLITE. Any label not listed
                        // falls back to the normal type.
                        switch (radioButton.getText().toString().toLowerCase()) {
                            case "normal":
                               setCustomMap(GoogleMap.MAP_TYPE_NORMAL);
                                break;
                            case "satellite":
                               setCustomMap(GoogleMap.MAP_TYPE_SATELLITE);
                                break;
                            case "hybrid":
                               setCustomMap(GoogleMap.MAP_TYPE_HYBRID);
                                break;
                            default:
                               setCustomMap(GoogleMap.MAP_TYPE_NORMAL);
                                break;
                        }
                        dialog.cancel();
                    }
                }

            }

        });
        dialog.show();
    }

    /**
     * The null check lets the dialog be used before onMapReady has assigned mMap; in that case the
     * choice is ignored.
     */
    private void setCustomMap(int type) {
        if( mMap != null)
            mMap.setMapType(type);
    }
}
