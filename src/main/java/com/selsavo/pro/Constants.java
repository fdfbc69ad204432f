package com.selsavo.pro;

public class Constants {
    // dashboard refresh interval, in seconds
    public static final int PREFERENCE_DASHBOARD_DEFAULT = 30;
    /**
     * Action codes given to a request and handed back to its callback.
     */
    public static final int API_SIGN_IN = 1;
    public static final int API_TOKEN = 2;
}
