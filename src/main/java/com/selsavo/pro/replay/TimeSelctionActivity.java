package com.selsavo.pro.replay;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsavo.pro.Idle.IdleActivity;
import com.selsavo.pro.R;
import com.selsavo.pro.response.vehicle.Datum;

/**
 * The replay's choice of vehicle, dates and times, on the report screen's layout (activity_stop):
 * "Watch Replay" opens ReplayMapActivity with them.
 */
public class TimeSelctionActivity extends IdleActivity {

    @Override
    protected void callStopApi() {
        Datum vehicle = (Datum) ((Spinner) findViewById(R.id.spinner)).getSelectedItem();
        Intent intent = new Intent(this, ReplayMapActivity.class);
        intent.putExtra("INTENT_IMEI", vehicle == null ? "" : vehicle.getImei());
        intent.putExtra("INTENT_START_DATE", textOf(R.id.txtStartDate));
        intent.putExtra("INTENT_END_DATE", textOf(R.id.txtEndDate));
        intent.putExtra("INTENT_START_TIME", textOf(R.id.txtStartTime));
        intent.putExtra("INTENT_END_TIME", textOf(R.id.txtEndTime));
        startActivity(intent);
    }

    private String textOf(int textViewId) {
        return ((TextView) findViewById(textViewId)).getText().toString();
    }
}
