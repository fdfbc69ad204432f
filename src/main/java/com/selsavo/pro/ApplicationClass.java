/*
 * Keeps the running Application as a static instance and lazily builds one Volley request queue
 * that every addToRequestQueue call shares.
 */
package com.selsavo.pro;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ApplicationClass extends Application {

    private static ApplicationClass instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static ApplicationClass getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // The queue is created on first use with the application context, so later requests join
        // that same queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
