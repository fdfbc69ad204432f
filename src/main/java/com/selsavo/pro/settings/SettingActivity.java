/*
 * Lets the user set the dashboard refresh interval in seconds: the field starts with the stored
 * value, or 30 when none is stored, and Save writes a valid entry back and closes the screen.
 */
package com.selsavo.pro.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selsavo.pro.Constants;
import com.selsavo.pro.R;
import com.selsavo.pro.base.BaseActivity;
import com.selsavo.pro.storage.SharedPreferenceUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private EditText edtDashboardInterval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setBackButtonVisibility(true);
        setActionBarTitle("Settings");
        edtDashboardInterval = findViewById(R.id.edtDashboardInterval);
        edtDashboardInterval.setText(String.valueOf(SharedPreferenceUtil.getInt("SP_IS_USER_PREFERENCE_DASHBOARD",
                Constants.PREFERENCE_DASHBOARD_DEFAULT)));
        findViewById(R.id.btnSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String seconds = edtDashboardInterval.getText().toString().trim();
        // One to six digits keeps parseInt within int range and rejects signs, decimals and
        // blanks; the second test then rejects zero, so 0 and 000 fail while 45 is saved as 45.
        if (!seconds.matches("[0-9]{1,6}") || Integer.parseInt(seconds) < 1) {
            Toast.makeText(this, "Enter the refresh interval in seconds", Toast.LENGTH_LONG).show();
            return;
        }
        SharedPreferenceUtil.putValue("SP_IS_USER_PREFERENCE_DASHBOARD", Integer.parseInt(seconds));
        SharedPreferenceUtil.save();
        Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
        finish();
    }
}
