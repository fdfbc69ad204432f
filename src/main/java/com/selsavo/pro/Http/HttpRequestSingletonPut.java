/*
 * Sends a PUT with form-encoded parameters through the shared Volley queue when constructed.
 * Unlike the other request classes, it reports failures through onResponse with a null response
 * rather than onError. It produces no toast or log on failure, so callers must treat a null
 * response as the failure signal.
 */
package com.selsavo.pro.Http;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selsavo.pro.ApplicationClass;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestSingletonPut {
    private Context mContext;
    private HttpCallback cb;
    private String urlstring;
    private HashMap<String, String> params = null;
    private int action;

    public HttpRequestSingletonPut(Context context, String url, HashMap<String, String> paramsR, int action, HttpCallback cb) {
        mContext = context;
        urlstring = url;
        this.cb = cb;
        this.action = action;
        params = paramsR;

        StringRequest stringRequest = new StringRequest(StringRequest.Method.PUT, urlstring, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                cb.onResponse(response, action);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The error is dropped, and only the action code reaches the caller.
                cb.onResponse(null, action);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> paramsV;
                if (params != null) {
                    paramsV = params;
                } else {
                    paramsV = new HashMap<String, String>();
                }
                for (String key : paramsV.keySet()) {
                    if (paramsV.get(key) != null && key != null) {
                        Log.d("" + key.trim(), "" + paramsV.get(key).trim());
                    }
                }
                return paramsV;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        // Each attempt may take up to 120000 ms, retried with Volley's default count and backoff.
        int socketTimeout = 60000*2;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

        Log.i("REQUEST_URL_POST", "" + stringRequest.getUrl());
        // Queuing happens in the constructor, so the request is already in flight before the
        // caller holds the instance.
        ApplicationClass.getInstance().addToRequestQueue(stringRequest);
    }


}
