/*
 * Loads and lists the signed-in user's events for one chosen day. On creation it binds the views,
 * wires the clicks and at once requests events for the current date, because myCalendar starts at
 * the moment the activity is created. Tapping the date label opens a picker that writes the chosen
 * day into that same myCalendar and shows it in the label. The replay button sends the request
 * again for that day. A successful reply is parsed with Jackson into an EventResponse, and its
 * data list goes to a new EventAdapter on the recycler view.
 */
package com.selsavo.pro.events;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selsavo.pro.Http.HttpCallback;
import com.selsavo.pro.Http.HttpRequestSingleton;
import com.selsavo.pro.NetworkUtil;
import com.selsavo.pro.R;
import com.selsavo.pro.base.BaseActivity;
import com.selsavo.pro.response.event.Datum;
import com.selsavo.pro.response.event.EventResponse;
import com.selsavo.pro.storage.SharedPreferenceUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EventsActivity extends BaseActivity implements View.OnClickListener {


    private TextView txtStartDate;
    private AppCompatButton btnWatchReplay;
    private RecyclerView recyclerViewList;
    private EditText edtlive;
    private Context context;
    private LayoutInflater inflater;
    private EventAdapter adapter;
    private View view;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Shared date state for the screen: only the picker listener changes it, and both the label
     * and the request's "date" parameter read it, so each request uses the last picked day or
     * today if none was picked.
     */
    final Calendar myCalendar = Calendar.getInstance();
    private boolean isStartDateSelected = false;
    private String selectedVehicleIMEINO = "";
    private DatePickerDialog.OnDateSetListener date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        context = EventsActivity.this;
        assignView();
        setListeners();
        callEventApi();
    }

    /**
     * Sends the user id stored under SP_USER_ID (an empty string if none is stored) and myCalendar
     * as yyyy-MM-dd, so 5 March 2024 is sent as "2024-03-05". Request id 100 matches the reply to
     * this call. When offline, it only shows a toast and sends nothing.
     */
    private void callEventApi() {
        if (NetworkUtil.isOnline(context)) {
            showProgress("Loading...");
            Map<String, String> params = new HashMap<>();
            params.put("id", SharedPreferenceUtil.getString("SP_USER_ID", ""));
            String dt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(myCalendar.getTime());
            params.put("date", dt);
            new HttpRequestSingleton(context, getString(R.string.api_base_url) + getString(R.string.api_event_api), params, 100, new HttpCallback() {
                @Override
                public void onResponse(String response, int requestId) {
                    // Progress is stopped before any check, so the dialog closes whether the body
                    // is null, fails to parse or succeeds.
                    stopProgress();
                    if (response != null) {
                        Log.i("response", "" + response.toString());
                        // Only replies tagged with the id 100 given above are parsed; any other id
                        // is ignored after the progress is stopped.
                        if (requestId == 100) {

                            ObjectMapper objectMapper = new ObjectMapper();
                            try {
                                EventResponse eventResponse =
                                        objectMapper.readValue(response, EventResponse.class);
                                // Each successful reply builds a new adapter with the new list
                                // instead of updating the old one.
                                setAdapter(eventResponse.getData());
                            } catch (JsonProcessingException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(VolleyError error, int requestId) {
                    // Errors only hide the progress, with no message to the user.
                    stopProgress();
                }
            });
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a listener tied to the given label and also stores it in the date field; the dialog
     * calls the returned instance.
     */
    private DatePickerDialog.OnDateSetListener setDateListener(final TextView textView) {

        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picker's month is zero-based like Calendar.MONTH, so it is stored without
                // adjustment. Hour and minute are left as they were, and only the date part
                // matters for the formats used.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(textView);
            }

        };
        return date;
    }

    private void setListeners() {
        txtStartDate.setOnClickListener(this);
        btnWatchReplay.setOnClickListener(this);
    }

    private void assignView() {
        txtStartDate = findViewById(R.id.txtStartDate);
        btnWatchReplay = findViewById(R.id.btnWatchReplay);
        recyclerViewList = findViewById(R.id.recyclerViewList);
        edtlive = findViewById(R.id.edtlive);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnWatchReplay) {
            callEventApi();

        } else if (id == R.id.txtStartDate) {

            // The dialog opens on the day currently held in myCalendar, so reopening it shows the
            // last pick.
            final DatePickerDialog datePicker = new DatePickerDialog(this, setDateListener(txtStartDate), myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));
            // Capping at the current time keeps future days from being picked.
            datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePicker.show();
        }
    }

    private boolean isValidFields() {
        int limit = Integer.valueOf(edtlive.getText().toString());
        if (txtStartDate.getText().toString().equalsIgnoreCase("select date")) {
            Toast.makeText(context, "Please select date", Toast.LENGTH_LONG).show();
            return false;
        } else if (!(limit >= 100 && limit <= 500)) {
            Toast.makeText(context, "Limit should be between 100 to 500", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Writes myCalendar as yyyy-MM-dd into the label, so a pick of year 2024, month index 2 and
     * day 5 shows "2024-03-05".
     */
    private void updateLabel(TextView textView) {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        textView.setText(sdf.format(myCalendar.getTime()));
    }

    private void setAdapter(List<Datum> vehicleList) {
        // A vertical, non-reversed layout manager and a default animator are set again on every
        // call, together with the new adapter.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewList.setLayoutManager(linearLayoutManager);
        recyclerViewList.setItemAnimator(new DefaultItemAnimator());
        adapter = new EventAdapter(context, vehicleList);
        recyclerViewList.setAdapter(adapter);

    }
}
