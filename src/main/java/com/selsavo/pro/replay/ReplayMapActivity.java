/*
 * Replays a recorded vehicle track on a Google map for the date, time and imei range passed in the
 * launching intent. When the map is ready it requests the track points and the stop points. It
 * draws the track as a red polyline, puts a rotating vehicle marker on the first point and adds a
 * marker for each stop. Playback posts one Runnable per remaining point on a Handler, each at a
 * fixed step delay; each step rotates and glides the vehicle marker and shows its speed and time.
 * Pausing removes the pending runnables and rebuilds listFromFastForward from listAll, starting at
 * the shared step counter positionWhenFastForwardRequested.
 */
package com.selsavo.pro.replay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.selsavo.pro.Http.HttpCallback;
import com.selsavo.pro.Http.HttpRequestSingleton;
import com.selsavo.pro.NetworkUtil;
import com.selsavo.pro.R;
import com.selsavo.pro.location.CustomVO;
import com.selsavo.pro.location.LocationActivity;
import com.selsavo.pro.response.reply.Datum;
import com.selsavo.pro.response.reply.ReplyResponse;
import com.selsavo.pro.response.stop.StopResponse;
import com.selsavo.pro.storage.SharedPreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReplayMapActivity extends FragmentActivity implements OnMapReadyCallback, View.OnClickListener,
        GoogleMap.OnInfoWindowClickListener {

    private ImageView mRelativePlay;
    private ImageView mRelativePause;
    private TextView mRelative1X;
    private TextView mRelative2X;
    private TextView mRelative3X;
    private GoogleMap mMap;
    /**
     * Track coordinates in response order, filled by setpolylinePoints and then handed whole to
     * line.
     */
    private List<LatLng> points = new ArrayList<>();
    private Polyline line;
    private String startDate;
    private String endDate;
    private String endTime;
    private String startTime;
    private String imei;
    /**
     * The full track from the reply API; pauseMarker slices the next playback queue out of it.
     */
    private List<Datum> listAll = new ArrayList<>();
    /**
     * Points still to play. At first it holds a copy of listAll; each pause replaces it with a
     * subList view of listAll, not a copy.
     */
    private List<Datum> listFromFastForward = new ArrayList<>();
    /**
     * Set by the speed and pause clicks and cleared by the next step that runs; it only decides
     * whether that step logs.
     */
    private boolean isFastForWardRequested = false;
    /**
     * Counts the steps run across all playback runs, so it is also the listAll index of the last
     * point shown. Example: after 5 steps the marker sits on listAll[5], and pauseMarker slices
     * from index 5.
     */
    private int positionWhenFastForwardRequested = 0;
    /**
     * Holds every step Runnable posted, so that pauseMarker can remove them from the handler.
     */
    private List<Runnable> listRun = new ArrayList<>();
    private Marker marker1;
    private Marker marker2;
    private Marker marker3;
    /**
     * Created anew by each runVehicleAtSpeed call; pauseMarker removes pending steps through it.
     */
    private Handler handler;
    private RelativeLayout relativeMapType;
    private TextView info;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replay_map);
        // The intent extras are read first because both API requests in onMapReady send them as
        // parameters.
        getValuesFromPreviousActivity();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        assignViews();
        mapFragment.getMapAsync(this);
        context = this;
        setListeners();
    }

    private void setListeners() {
        mRelative1X.setOnClickListener(this);
        mRelative2X.setOnClickListener(this);
        mRelative3X.setOnClickListener(this);
        mRelativePlay.setOnClickListener(this);
        mRelativePause.setOnClickListener(this);
        relativeMapType.setOnClickListener(this);
    }

    private void assignViews() {
        mRelativePlay = findViewById(R.id.relativePlay);
        mRelativePause = findViewById(R.id.relativePause);
        mRelative1X = findViewById(R.id.relative1X);
        mRelative2X = findViewById(R.id.relative2X);
        mRelative3X = findViewById(R.id.relative3X);
        relativeMapType = findViewById(R.id.relativeMapType);
        info = findViewById(R.id.info);
    }

    private void getValuesFromPreviousActivity() {
        startDate = getIntent().getStringExtra("INTENT_START_DATE");
        endDate = getIntent().getStringExtra("INTENT_END_DATE");
        startTime = getIntent().getStringExtra("INTENT_START_TIME");
        endTime = getIntent().getStringExtra("INTENT_END_TIME");
        imei = getIntent().getStringExtra("INTENT_IMEI");
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The two requests are independent. setpolylinePoints writes into line, so line must exist
        // before the reply response is handled.
        callReplyApi();
        callStopApi();
        mMap.setOnInfoWindowClickListener(this);
        line = mMap.addPolyline(new PolylineOptions()
                .width(15)
                .color(Color.RED));
    }

    /**
     * Asks the stop API, with tag 102, for the stops in the same imei and date/time range, then
     * draws them as markers.
     */
    private void callStopApi() {
        if (NetworkUtil.isOnline(context)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("imei", imei);
            params.put("userkey", SharedPreferenceUtil.getString("SP_USER_KEY", ""));
            params.put("startdate", startDate);
            params.put("starttime", startTime);
            params.put("enddate", endDate);
            params.put("endtime", endTime);
            new HttpRequestSingleton(context, getString(R.string.api_base_url) + getString(R.string.api_stop_api)
                    , params,
                    102, new HttpCallback() {
                @Override
                public void onResponse(String response, int tag) {
                    if (response != null) {
                        Log.i("response", "" + response.toString());
                        if (tag == 102) {
                            ObjectMapper mapper = new ObjectMapper();
                            StopResponse stopResponse = null;
                            try {
                                // The list starts with an empty Datum. setStopMarkers draws only
                                // entries whose lat and lng are both non-null.
                                List<com.selsavo.pro.response.stop.Datum> list = new ArrayList<>();
                                list.add(new com.selsavo.pro.response.stop.Datum());
                                stopResponse = mapper.readValue(response, StopResponse.class);
                                list.addAll(stopResponse.getData());
                                setStopMarkers(list);
                            } catch (JsonProcessingException e) {
                                finish();
                                Toast.makeText(context, "Invalid Data", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            } catch (IOException e) {
                                Toast.makeText(context, "Invalid Data", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(VolleyError error, int tag) {

                }
            });
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each stop gets a centered stop icon at its parsed coordinates, titled with its duration.
     * MyInfoWindowAdapter puts the title in front of the fetched address.
     */
    private void setStopMarkers(List<com.selsavo.pro.response.stop.Datum> list) {
        for (com.selsavo.pro.response.stop.Datum datum : list) {
            if (datum.getLat() != null && datum.getLng() != null) {
                // Double.parseDouble throws NumberFormatException if a lat or lng string is not
                // numeric.
                MarkerOptions markerOptions = new MarkerOptions().title("Stop Time : " + datum.getDuration())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.rout_stop))
                        .anchor(0.5f, 0.5f)
                        .position(new LatLng(Double.parseDouble(datum.getLat()), Double.parseDouble(datum.getLng())));
                mMap.addMarker(markerOptions);
                mMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
            }
        }
    }

    /**
     * Passes the tapped marker's coordinates to LocationActivity inside a CustomVO under the
     * "INTENT_OBJECT" key.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        CustomVO customVO = new CustomVO();
        customVO.setLat(marker.getPosition().latitude);
        customVO.setLng(marker.getPosition().longitude);
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra("INTENT_OBJECT", customVO);
        context.startActivity(intent);
    }

    /**
     * Requests the recorded track, with tag 0, for the intent's range. It runs only when
     * NetworkUtil reports the device online.
     */
    private void callReplyApi() {
        if (NetworkUtil.isOnline(getApplicationContext())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("imei", imei);
            params.put("userkey", SharedPreferenceUtil.getString("SP_USER_KEY", ""));
            params.put("startdate", startDate);
            params.put("starttime", startTime);
            params.put("enddate", endDate);
            params.put("endtime", endTime);

            String replyApiUrl = getString(R.string.api_base_url) + getString(R.string.api_reply_api);
            new HttpRequestSingleton(getApplicationContext(), replyApiUrl,
                    params,
                    0, new HttpCallback() {
                @Override
                public void onResponse(String response, int tag) {
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        // If the body cannot be read, the user sees a toast and the screen closes.
                        ReplyResponse replyResponse = mapper.readValue(response.toString(), ReplyResponse.class);
                        // The polyline and the first marker are drawn before listAll is replaced.
                        // The data is then appended to listFromFastForward, which becomes the
                        // first playback queue.
                        setpolylinePoints(replyResponse);
                        listAll = replyResponse.getData();
                        listFromFastForward.addAll(listAll);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Error In Response Please try again later", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }

                @Override
                public void onError(VolleyError error, int tag) {

                }
            });
        }
    }

    /**
     * Turns every response point into a LatLng in points and keeps the first entry for the vehicle
     * marker. Example: 3 points give 3 polyline vertices, and the marker and camera go to point 0.
     */
    private void setpolylinePoints(ReplyResponse replyResponse) {
        Datum datum = new Datum();
        for (int i = 0; i < replyResponse.getData().size(); i++) {
            if (i == 0) {
                datum = replyResponse.getData().get(i);
            }
            LatLng latLng = new LatLng(Double.parseDouble(replyResponse.getData().get(i).getLat()),
                    Double.parseDouble(replyResponse.getData().get(i).getLng()));
            points.add(latLng);
        }
        // With an empty response datum stays a fresh Datum, so the marker step runs only when a
        // first entry with a latitude exists.
        if (datum.getLat() != null) {
            putMarkerOnFirstPosition(datum);
        }
        line.setPoints(points);
    }

    /**
     * Centers the camera on the point at zoom 13. The vehicle marker is created only once; later
     * calls only change its rotation.
     */
    private void putMarkerOnFirstPosition(Datum datum) {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(datum.getLat()),
                Double.parseDouble(datum.getLng())), 13));
        if (marker1 != null) {
            // Float.valueOf parses the angle string; a non-numeric angle throws
            // NumberFormatException.
            marker1.setRotation(Float.valueOf(datum.getAngle()));
        } else {
            MarkerOptions markerOption1 = new MarkerOptions().icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.replay_icon)).anchor(0.5f, 0.5f)
                    .position(new LatLng(Double.parseDouble(datum.getLat()), Double.parseDouble(datum.getLng())));
            marker1 = mMap.addMarker(markerOption1);
            marker1.setRotation(Float.valueOf(datum.getAngle()));
        }
    }

    /**
     * Schedules the whole queue at once: the point at index position is posted delay * position ms
     * from now. Example: delay 250 with 4 points posts steps at 250, 500 and 750 ms. Index 0 is
     * skipped because the marker already stands there. It is listAll[0] on the first run, and
     * after a pause it is the last point shown.
     */
    private void runVehicleAtSpeed(final List<Datum> polyPoints_res, int delay, final Marker finalMark) {
        handler = new Handler();
        for (int position = 1; position < polyPoints_res.size(); position++) {
            Log.i("size", "a:" + polyPoints_res.size());
            final int finalPosition = position;
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (isFastForWardRequested) {
                        Log.i("FastForward", "" + finalPosition);
                        isFastForWardRequested = false;
                    }
                    // The counter rises only for steps that actually run, so it stays in line with
                    // the marker's position in listAll.
                    positionWhenFastForwardRequested++;
                    finalMark.setRotation(Float.valueOf(polyPoints_res.get(finalPosition).getAngle()));

                    LatLng latLng = new LatLng(Double.parseDouble(polyPoints_res.get(finalPosition).getLat()),
                            Double.parseDouble(polyPoints_res.get(finalPosition).getLng()));
                    updateUI(polyPoints_res.get(finalPosition));
                    Location location = new Location("gps");
                    location.setLatitude(latLng.latitude);
                    location.setLongitude(latLng.longitude);
                    // The glide lasts 500 ms. At a 250 ms step the next glide starts before this
                    // one ends, from wherever the marker is at that moment.
                    animateMarkerNew(location, finalMark);
                }
            };
            handler.postDelayed(r, delay * position);
            listRun.add(r);
        }
    }

    private void updateUI(Datum datum) {
        info.setText("Speed: " + datum.getSpeed() + " km/h" + " Time: " + datum.getDtTracker());
    }

    /**
     * Moves the marker linearly to toPosition over 1000 ms by re-posting itself. The start is
     * taken from the marker's position passed through the screen projection.
     */
    public void animateMarker(final Marker marker, final LatLng toPosition,
                              final boolean hideMarker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = mMap.getProjection();
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 1000;

        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // t is elapsed time as a fraction of duration. Example: at 250 ms t is 0.25, so
                // each coordinate is 0.25 * target + 0.75 * start.
                float t = interpolator.getInterpolation((float) elapsed
                        / duration);
                double lng = t * toPosition.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));

                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // For the speed buttons, the selected state of mRelativePause stands for "playing". Each
        // speed button selects itself and marks pause as playing. It then waits for a
        // CountDownTimer about one step long; on finish it cancels the pending steps, rebuilds the
        // queue from the step counter and restarts at the new step delay.
        switch (view.getId()) {
            case R.id.relative1X:
                mRelativePause.setSelected(true);
                mRelative1X.setSelected(true);
                mRelative2X.setSelected(false);
                mRelative3X.setSelected(false);
                isFastForWardRequested = true;
                // The tick interval is longer than the total time, so in effect only onFinish
                // runs, after about 999 ms.
                new CountDownTimer(999, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        pauseMarker();
                        runVehicleAtSpeed(listFromFastForward, 1000, marker1);
                    }
                }.start();
                break;
            case R.id.relative2X:
                mRelativePause.setSelected(true);
                mRelative1X.setSelected(false);
                mRelative2X.setSelected(true);
                mRelative3X.setSelected(false);
                isFastForWardRequested = true;
                new CountDownTimer(499, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        pauseMarker();
                        runVehicleAtSpeed(listFromFastForward, 500, marker1);
                    }
                }.start();
                // 2X also stops the pending steps at once, so the marker stays still while the
                // timer runs.
                pauseMarker();
                break;
            case R.id.relative3X:
                mRelativePause.setSelected(true);
                isFastForWardRequested = true;
                mRelative1X.setSelected(false);
                mRelative2X.setSelected(false);
                mRelative3X.setSelected(true);
                new CountDownTimer(249, 250) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        pauseMarker();
                        runVehicleAtSpeed(listFromFastForward, 250, marker1);
                    }
                }.start();
                break;
            case R.id.relativeMapType:
                relativeMapType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDialog(ReplayMapActivity.this, "");
                    }
                });
                showDialog(ReplayMapActivity.this, "");
                break;
            // If pause is selected, playback stops. Otherwise playback resumes at 250 ms per step
            // and the 3X button shows as selected.
            case R.id.relativePause:
                isFastForWardRequested = true;
                mRelativePlay.setSelected(false);
                if (mRelativePause.isSelected()) {
                    mRelativePause.setSelected(false);
                    pauseMarker();
                } else {
                    mRelativePause.setSelected(true);
                    runVehicleAtSpeed(listFromFastForward, 250, marker1);
                    mRelative1X.setSelected(false);
                    mRelative2X.setSelected(false);
                    mRelative3X.setSelected(true);
                }
                break;
            // Play always restarts from the point reached: it cancels the steps, rebuilds the
            // queue and runs at 250 ms per step.
            case R.id.relativePlay:
                mRelativePlay.setSelected(false);
                mRelativePause.setSelected(true);
                pauseMarker();
                runVehicleAtSpeed(listFromFastForward, 250, marker1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending steps so that no posted Runnable moves the marker or writes to views
        // after the activity is destroyed.
        pauseMarker();
    }

    /**
     * Removes every posted step, then takes the unplayed part of the track as a view of listAll
     * from the step counter to the end. Example: a 10-point track paused after 3 steps gives
     * listAll[3..9], and index 0, listAll[3], is the point the marker is already on.
     */
    private void pauseMarker() {
        for (int index = 0; index < listRun.size(); index++) {
            handler.removeCallbacks(listRun.get(index));
        }
        listFromFastForward = new ArrayList<>();
        listFromFastForward = listAll.subList(positionWhenFastForwardRequested, listAll.size());
        Log.i("size", "" + listFromFastForward.size());
    }

    /**
     * Shows a dialog with no title that cannot be dismissed by back or outside taps; it closes
     * only after a map type is picked.
     */
    public void showDialog(Activity activity, String msg) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_custom);

        final RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton radioButton = radioGroup.findViewById(checkedId);

                // checkedId is -1 when the group is cleared, so no map change happens then.
                if (null != radioButton && checkedId > -1) {
                    // The choice is matched by the button's label in lower case. Any label other
                    // than normal, satellite or hybrid falls back to the normal map.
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
        });
        dialog.show();
    }

    /**
     * Runs only once the map is ready. It replaces line with a new, empty blue polyline 20 px wide
     * and switches the map type.
     */
    private void setCustomMap(int type) {

        if (mMap != null) {
            line = mMap.addPolyline(new PolylineOptions()
                    .width(20)
                    .color(Color.BLUE));
            mMap.setMapType(type);
        }
    }

    /**
     * Interpolates between two coordinates for a fraction from 0 to 1.
     */
    private interface LatLngInterpolatorNew {
        LatLng interpolate(float v, LatLng start, LatLng end);

        class LinearFixed implements LatLngInterpolatorNew {
            @Override
            public LatLng interpolate(float fraction, LatLng start, LatLng end) {
                double lat = (end.latitude - start.latitude) * fraction + start.latitude;
                double lngDelta = end.longitude - start.longitude;
                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                double lng = lngDelta * fraction + start.longitude;
                return new LatLng(lat, lng);
            }
        }
    }

    /**
     * Glides the marker from its current position to destination over 500 ms. On each animation
     * frame the position is set from LinearFixed, and at the end the camera pans to the
     * destination. A null marker, as before the track has loaded, does nothing.
     */
    private void animateMarkerNew(final Location destination, final Marker marker) {

        if (marker != null) {
            final LatLng startPosition = marker.getPosition();
            final LatLng endPosition = new LatLng(destination.getLatitude(), destination.getLongitude());

            float startRotation = marker.getRotation();
            final LatLngInterpolatorNew latLngInterpolator = new LatLngInterpolatorNew.LinearFixed();

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(500);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        // The animated fraction runs linearly from 0 to 1 and is used directly as
                        // the interpolation fraction.
                        float v = animation.getAnimatedFraction();
                        LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, endPosition);
                        marker.setPosition(newPosition);
                    } catch (Exception ex) {
                    }
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(destination.getLatitude(),
                            destination.getLongitude())));
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Gives the direction from start to end in degrees, clockwise from north, in the range 0 to
     * 360. It works by quadrant from atan of the longitude gap over the latitude gap. Example:
     * (0,0) to (1,1) gives 45, and (1,0) to (0,1) gives 180 - 45 = 135.
     */
    private float getBearing(LatLng startPoint, LatLng endPoint) {
        double latitude1 = startPoint.latitude;
        double longitude1 = startPoint.longitude;
        double latitude2 = endPoint.latitude;
        double longitude2 = endPoint.longitude;
        double x = Math.abs(latitude1 - latitude2);
        double y = Math.abs(longitude1 - longitude2);
        double beta = 0;

        // The four branches cover every ordering of the coordinates, so -1 is reached only when a
        // coordinate is NaN. Identical points make y / x equal to 0 / 0, and the result is NaN.
        if (latitude1 < latitude2 && longitude1 < longitude2) {
            beta = Math.atan(y / x);
            return (float) Math.toDegrees(beta);
        } else if (latitude1 >= latitude2 && longitude1 < longitude2) {
            beta = Math.atan(y / x);
            return (float) (90 - Math.toDegrees(beta) + 90);
        } else if (latitude1 >= latitude2 && longitude1 >= longitude2) {
            beta = Math.atan(y / x);
            return (float) (Math.toDegrees(beta) + 180);
        } else if (latitude1 < latitude2 && longitude1 >= longitude2) {
            beta = Math.atan(y / x);
            return (float) (90 - Math.toDegrees(beta) + 270);
        }

        return -1;
    }

    private void callLocationApi(LatLng latLng) {
    }

    /**
     * All stop markers share this one content view. markerWithAddress remembers the last marker
     * whose address request has returned.
     */
    public class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final View myContentsView;
        private Marker markerWithAddress;

        MyInfoWindowAdapter() {
            myContentsView = getLayoutInflater().inflate(R.layout.custom_marker_info, null);
        }

        @Override
        public View getInfoContents(final Marker marker) {
            final TextView text = myContentsView.findViewById(R.id.text);
            // A cached marker gets the view with its text already set, with no new request.
            if (marker.equals(markerWithAddress)) {
                return myContentsView;
            }
            // On a cache miss the view is returned at once, still holding older text. When the
            // live API reply (tag 100) arrives, the text becomes the title plus the reply. Then
            // the window is shown again if it is still open, which calls this method again and
            // hits the cache.
            if (NetworkUtil.isOnline(context)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("lat", String.valueOf(marker.getPosition().latitude));
                params.put("long", String.valueOf(marker.getPosition().longitude));
                new HttpRequestSingleton(context, getString(R.string.api_base_url) + getString(R.string.api_live_api)
                        , params,
                        100, new HttpCallback() {
                    @Override
                    public void onResponse(String response, int tag) {
                        if (response != null) {
                            Log.i("response", "" + response.toString());
                            if (marker.getTitle() != null) {
                                text.setText(marker.getTitle() + "\n" + response.toString());
                            } else {
                                text.setText(response.toString());
                            }
                            markerWithAddress = marker;
                            if (marker.isInfoWindowShown()) {
                                marker.showInfoWindow();
                            }
                        } else {
                            Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(VolleyError error, int tag) {

                    }
                });
            } else {
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
            }

            return myContentsView;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

    }
}
