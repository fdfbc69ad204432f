/*
 * Turns a Volley error into a user-facing string, taken from the app's resources or, for some HTTP
 * statuses, from the server's JSON body.
 */
package com.selsavo.pro.Http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsavo.pro.R;

import java.util.HashMap;

class VolleyErrorHelper {

	/**
	 * A TimeoutError maps to the service-down text. Anything unmatched, including null, gets the
	 * generic text.
	 */
	public static String getMessage(Object error, Context context) {
		if (error instanceof TimeoutError) {
			return context.getResources().getString(R.string.server_or_service_is_down);
		}
		else if (isServerProblem(error)) {
			return handleServerError(error, context);
		}
		else if (isNetworkProblem(error)) {
			return context.getResources().getString(R.string.internet_not_available);
		}
		else if (isTimeOutProblem(error)) {
			return context.getResources().getString(R.string.request_timeout_error);
		}
		return context.getResources().getString(R.string.some_error_occured);
	}

	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}

	private static boolean isTimeOutProblem(Object error) {
		return (error instanceof TimeoutError);
	}

	/**
	 * For 401, 422 and 404 the body is read as a flat string map and its error value is returned,
	 * so {"error":"Not found"} gives Not found. If that fails or the key is missing, the error's
	 * own message is returned, which may be null. Other statuses give the service-down text, and
	 * no response at all gives the generic text.
	 */
	private static String handleServerError(Object error, Context context) {
		VolleyError volleyError = (VolleyError) error;
		NetworkResponse response = volleyError.networkResponse;
		if (response != null) {
			switch (response.statusCode) {
				case 401:
				case 422:
				case 404:
				try {
					Gson gson = new Gson();
					HashMap<String, String> result = gson.fromJson(new String(response.data), new TypeToken<HashMap<String, String>>() {
					}.getType());
					if (result != null && result.containsKey("error")) {
						return result.get("error");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return volleyError.getMessage();
				default:
				return context.getResources().getString(R.string.server_or_service_is_down);
			}
		}
		return context.getResources().getString(R.string.some_error_occured);
	}
}
