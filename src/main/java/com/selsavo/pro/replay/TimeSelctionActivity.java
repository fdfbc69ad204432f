package com.selsavo.pro.replay;

import android.content.Intent;

import com.selsavo.pro.Idle.IdleActivity;

/**
 * The replay's choice of vehicle, dates and times, on the report screen's layout (activity_stop):
 * "Watch Replay" opens ReplayMapActivity with them.
 */
public class TimeSelctionActivity extends IdleActivity {

    /**
     * Instead of a report request, the chosen IMEI and the texts of the four date and time fields
     * go unchanged to ReplayMapActivity.
     */
    @Override
    protected void callStopApi() {
        Intent intent = new Intent(this, ReplayMapActivity.class);
        intent.putExtra("INTENT_IMEI", selectedVehicleIMEINO);
        intent.putExtra("INTENT_START_DATE", txtStartDate.getText().toString());
        intent.putExtra("INTENT_END_DATE", txtEndDate.getText().toString());
        intent.putExtra("INTENT_START_TIME", txtStartTime.getText().toString());
        intent.putExtra("INTENT_END_TIME", txtEndTime.getText().toString());
        startActivity(intent);
    }
}
