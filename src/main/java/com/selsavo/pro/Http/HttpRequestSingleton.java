/*
 * Builds a GET URL from a parameter map and sends it through the app's shared Volley queue the
 * moment the object is constructed, so creating an instance is the whole call. Success and failure
 * both go to the supplied callback with the caller's action code. Failures also log the error and
 * show a toast with a readable message.
 */
package com.selsavo.pro.Http;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selsavo.pro.ApplicationClass;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HttpRequestSingleton {
	private Context mContext;
	private HttpCallback cb;
	private String urlstring;
	private Map<String, String> params = null;
	private int action;
	private boolean isEncode = true;

	public HttpRequestSingleton(Context context, String url, Map<String, String> paramsR, int action, HttpCallback cb) {
		this.mContext = context;
		this.urlstring = url;
		this.cb = cb;
		this.action = action;
		this.params = paramsR;
		StringBuilder stringBuilderGet = new StringBuilder(this.urlstring);

		// With no map the URL is sent unchanged, while an empty map still appends a lone question
		// mark.
		if (params != null) {
			stringBuilderGet.append("?");
			Set<String> set = params.keySet();
			int i = 0;
			for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
				i++;
				String key = it.next();
				if (params.get(key) != null && key != null) {
					// The counter marks the last key, which gets no trailing ampersand. For
					// example {a=1, b=x y} becomes ?a=1&b=x+y, in whatever order the map iterates.
					if (i == set.size()) {
						if (isEncode) {
							stringBuilderGet.append(key.trim());
							stringBuilderGet.append("=");
							// Keys are only trimmed, while values are trimmed and form-encoded, so
							// spaces turn into plus signs.
							stringBuilderGet.append(URLEncoder.encode(params.get(key).trim()));
						} else {
							stringBuilderGet.append(key.trim());
							stringBuilderGet.append("=");
							stringBuilderGet.append(params.get(key).trim());
						}
					} else {
						if (isEncode) {
							stringBuilderGet.append(key.trim());
							stringBuilderGet.append("=");
							stringBuilderGet.append(URLEncoder.encode(params.get(key).trim()));
							stringBuilderGet.append("&");
						} else {
							stringBuilderGet.append(key.trim());
							stringBuilderGet.append("=");
							stringBuilderGet.append(params.get(key).trim());
							stringBuilderGet.append("&");
						}
					}
				}
			}
		}

		StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, stringBuilderGet.toString(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				cb.onResponse(response, action);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("ERROR REQUEST GET", error.getMessage() + ", ERROR: " + error.toString());
				// The toast runs before the callback and uses the helper's mapping from error type
				// to text.
				Toast.makeText(mContext, VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_LONG).show();
				cb.onError(error, action);

			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}

			;
		};
		// Each attempt waits up to 120000 ms, which is two minutes, with Volley's default retry
		// count and backoff.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
			DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		Log.i("REQUEST_URL_GET", "" + stringRequest.getUrl());
		ApplicationClass.getInstance().addToRequestQueue(stringRequest);

	}
}
