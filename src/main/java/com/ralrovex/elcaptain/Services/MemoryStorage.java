/*
 * Wraps the app's default SharedPreferences to save and read the signed-in user's id, names, type
 * and password, plus two strings of notification ids already shown. Each setter writes one key
 * with commit(), which blocks until the value is stored, so other instances read it at once.
 */
package com.ralrovex.elcaptain.Services;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MemoryStorage {
    private SharedPreferences preferences;



    public MemoryStorage(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns 0 when no id was saved, and the type getter does the same.
     */
    public int getUserId() {
        return preferences.getInt("userId", 0);
    }

    public void setUserId(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("userId", value).commit();
    }

    /**
     * getName reads the key "userName" and getUserName reads the key "name"; each setter writes
     * the same key its getter reads.
     */
    public String getName() {
        return preferences.getString("userName", "");
    }

    public void setName(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userName", value).commit();
    }

    public String getUserName() {
        return preferences.getString("name", "");
    }

    public void setUserName(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("name", value).commit();
    }

    public int getType() {
        return preferences.getInt("userType", 0);
    }

    public void setType(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("userType", value).commit();
    }

    public String getPassword() {
        return preferences.getString("userPassword", "");
    }

    public void setPassword(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userPassword", value).commit();
    }


    /**
     * Holds the ids of news notifications already shown, as a dash-joined string such as "-5-9";
     * an empty string means none have been shown yet.
     */
    public String getNotified() {
        return preferences.getString("Notif", "");
    }

    public void setNotified(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Notif", value).commit();
    }


    /**
     * Holds the ids of orders already notified, in the same dash-joined form, shared by both order
     * checks.
     */
    public String getNotified2() {
        return preferences.getString("Notif2", "");
    }

    public void setNotified2(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Notif2", value).commit();
    }


}
