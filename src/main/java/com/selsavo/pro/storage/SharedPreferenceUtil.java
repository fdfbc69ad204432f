/*
 * Gives static access to the app's private preference file. Reads go straight to the file, while
 * writes collect in one shared editor until save commits them.
 */
package com.selsavo.pro.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.selsavo.pro.ApplicationClass;

public class SharedPreferenceUtil {

    private static final String PREFERENCE_NAME = "selsavo_pro";
    /**
     * Shared by every putValue and clear from any caller, so changes pending from different places
     * are committed together by the next save. Reads do not see them before then.
     */
    private static SharedPreferences.Editor editor;

    private static SharedPreferences getPreferences() {
        return ApplicationClass.getInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getPreferences().edit();
        }
        return editor;
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static void putValue(String key, String value) {
        getEditor().putString(key, value);
    }

    public static void putValue(String key, int value) {
        getEditor().putInt(key, value);
    }

    public static void clear() {
        getEditor().clear();
    }

    /**
     * Commits synchronously and drops the editor, so the next write starts a fresh batch. With
     * nothing pending it does nothing.
     */
    public static void save() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }
}
