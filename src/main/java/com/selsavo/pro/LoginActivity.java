/*
 * Signs the user in once and remembers it: if a user key is already stored the screen goes
 * straight to MainActivity, otherwise the typed username and password are posted to the sign-in
 * endpoint. A successful reply's key and id, with the typed username, are saved through
 * SharedPreferenceUtil before MainActivity opens, so a later launch takes the stored-key shortcut.
 */
package com.selsavo.pro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.selsavo.pro.Http.HttpCallback;
import com.selsavo.pro.Http.HttpRequestSingletonPost;
import com.selsavo.pro.base.BaseActivity;
import com.selsavo.pro.home.MainActivity;
import com.selsavo.pro.storage.SharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private EditText edtUsername;
    private EditText edtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Returning before setContentView means no layout or listener exists on this path; the
        // activity only forwards and finishes.
        if (!SharedPreferenceUtil.getString("SP_USER_KEY", "").isEmpty()) {
            openMainActivity();
            return;
        }
        setContentView(R.layout.activity_login);
        edtUsername = findViewById(R.id.edtUsername);
        edtPassword = findViewById(R.id.edtPassword);
        findViewById(R.id.btnLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the username is trimmed, so a username of spaces counts as empty while spaces in a
        // password are sent as typed.
        String username = edtUsername.getText().toString().trim();
        String password = edtPassword.getText().toString();
        if (username.isEmpty() || password.isEmpty()) {
            Toast.makeText(context, "Please enter username and password", Toast.LENGTH_LONG).show();
        } else {
            callSignInApi(username, password);
        }
    }

    private void callSignInApi(final String username, String password) {
        // Offline, no request is made and only a toast is shown.
        if (NetworkUtil.isOnline(context)) {
            showProgress("Signing in...");
            HashMap<String, String> params = new HashMap<>();
            params.put("username", username);
            params.put("password", password);
            new HttpRequestSingletonPost(context, getString(R.string.api_base_url) + getString(R.string.api_login_api),
                    params, Constants.API_SIGN_IN, new HttpCallback() {
                @Override
                public void onResponse(String response, int action) {
                    stopProgress();
                    try {
                        JSONObject user = new JSONObject(response);
                        // A reply lacking key or id makes getString throw, which lands in the
                        // catch and keeps the user on this screen.
                        SharedPreferenceUtil.putValue("SP_USER_KEY", user.getString("key"));
                        SharedPreferenceUtil.putValue("SP_USER_ID", user.getString("id"));
                        SharedPreferenceUtil.putValue("SP_USERNAME", username);
                        SharedPreferenceUtil.save();
                        openMainActivity();
                    } catch (JSONException e) {
                        Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(VolleyError error, int action) {
                    // On a failed request the dialog is dismissed and the form stays as it was for
                    // another try.
                    stopProgress();
                }
            });
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    private void openMainActivity() {
        startActivity(new Intent(context, MainActivity.class));
        // Finishing removes the login screen, so Back from MainActivity does not return here.
        finish();
    }
}
