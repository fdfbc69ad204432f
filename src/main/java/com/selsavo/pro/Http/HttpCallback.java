/*
 * Callback for a request's result, echoing the caller's action code.
 */
package com.selsavo.pro.Http;

import com.android.volley.VolleyError;

public interface HttpCallback {
	public void onResponse(String response,int action);
	public void onError(VolleyError error,int action);
}
