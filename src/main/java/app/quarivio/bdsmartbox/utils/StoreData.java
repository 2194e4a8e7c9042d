/*
 * Persists the signed-in user's profile, remembered login fields and app settings in one private
 * SharedPreferences file, reached through a lazily created singleton. Each setter opens an editor,
 * writes its keys and commits synchronously. Each getter supplies a default when the key is
 * absent. The preferences object lives in a static field set by the constructor, so even the
 * static getters work only after getInstance has run once.
 */
package app.quarivio.bdsmartbox.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreData {

    public static final String homeAdsLoad = "homeAdsLoad";
    public static final String lineID = "lineID";
    public static final String user_id = "user_id";
    public static final String fullName = "fullName";
    public static final String country = "country";
    public static final String email = "email";
    public static final String phone = "phone";
    public static final String deviceID = "deviceID";
    public static final String logInStatus = "logInStatus";
    public static final String soundStatus = "soundStatus";
    public static final String darkMode = "darkMode";
    public static final String billing = "billing";
    public static final String newConnection = "newConnection";
    public static final String rememberEmail = "rememberEmail";
    public static final String rememberPassword = "rememberPassword";
    /**
     * Name of the preferences file; changing it after the first getInstance call has no effect on
     * the preferences already opened.
     */
    public static String filename = "gstlbdsmartbox";
    /**
     * Created on the first getInstance call and never reset.
     */
    public static StoreData store = null;
    /**
     * Shared by all setters; each one replaces it with a fresh editor before writing, so it only
     * holds the last editor used.
     */
    public static SharedPreferences.Editor editor;
    public static SharedPreferences sharedPreferences;

    private StoreData(Context context) {
        // Opens the file through the application context; the passed context itself is not kept.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
    }

    /**
     * Later calls return the same instance and ignore their context argument.
     */
    public static StoreData getInstance(Context context) {
        if (store == null) store = new StoreData(context);
        return store;
    }

    public int getUserID() {
        // 0 when no user is signed in
        return sharedPreferences.getInt(user_id, 0);
    }

    public String getFullName() {
        return sharedPreferences.getString(fullName, null);
    }

    public String getEmail() {
        return sharedPreferences.getString(email, null);
    }

    public String getCountry() {
        return sharedPreferences.getString(country, null);
    }

    public String getPhone() {
        return sharedPreferences.getString(phone, null);
    }

    public void setDeviceID(String txt) {
        editor = sharedPreferences.edit();
        editor.putString(deviceID, txt);
        // commit writes before returning, so the value is readable as soon as the setter ends; its
        // boolean result is ignored.
        editor.commit();
    }

    /**
     * Static, so it reads the static field directly; before getInstance has run, sharedPreferences
     * is null and this call throws NullPointerException.
     */
    public static String getDeviceID() {
        return sharedPreferences.getString(deviceID, null);
    }

    public void setLogInStatus(boolean bl) {
        editor = sharedPreferences.edit();
        editor.putBoolean(logInStatus, bl);
        editor.commit();
    }

    /**
     * Boxes the stored flag, which is false when it was never set.
     */
    public static Boolean getLogInStatus() {
        return sharedPreferences.getBoolean(logInStatus, false);
    }

    /**
     * Sound defaults to on when never set, unlike the other flags here, which default to false.
     */
    public boolean getSoundStatus() {
        return sharedPreferences.getBoolean(soundStatus, true);
    }

    public void setSoundStatus(boolean b) {
        editor = sharedPreferences.edit();
        editor.putBoolean(soundStatus, b);
        editor.commit();
    }

    public boolean getDarkMode() {
        return sharedPreferences.getBoolean(darkMode, false);
    }

    public void setDarkMode(boolean b) {
        editor = sharedPreferences.edit();
        editor.putBoolean(darkMode, b);
        editor.commit();
    }

    public boolean getHomeAdsLoad() {
        return sharedPreferences.getBoolean(homeAdsLoad, false);
    }

    public void setHomeAdsLoad(boolean b) {
        editor = sharedPreferences.edit();
        editor.putBoolean(homeAdsLoad, b);
        editor.commit();
    }

    public void setBilling(String bl) {
        editor = sharedPreferences.edit();
        editor.putString(billing, bl);
        editor.commit();
    }

    /**
     * Falls back to a fixed address when no billing link has been stored.
     */
    public String getBilling() {
        return sharedPreferences.getString(billing, "https://tvportal.example");
    }

    public void setFullName(String bl) {
        editor = sharedPreferences.edit();
        editor.putString(fullName, bl);
        editor.commit();
    }

    public void setPhone(String bl) {
        editor = sharedPreferences.edit();
        editor.putString(phone, bl);
        editor.commit();
    }

    /**
     * Returns null until a password has been stored through setRememberPassword.
     */
    public String getRememberPassword() {
        return sharedPreferences.getString(rememberPassword, null);
    }

    public void setRememberPassword(String bl) {
        editor = sharedPreferences.edit();
        editor.putString(rememberPassword, bl);
        editor.commit();
    }

    public String getRememberEmail() {
        return sharedPreferences.getString(rememberEmail, null);
    }

    public void setRememberEmail(String bl) {
        editor = sharedPreferences.edit();
        editor.putString(rememberEmail, bl);
        editor.commit();
    }

    public void setEmail(String bl) {
        editor = sharedPreferences.edit();
        editor.putString(email, bl);
        editor.commit();
    }

    public void setCountry(String bl) {
        editor = sharedPreferences.edit();
        editor.putString(country, bl);
        editor.commit();
    }

    public String getNewConnection() {
        // Falls back to a fixed address when no link has been stored.
        return sharedPreferences.getString(newConnection, "https://tvportal.example");
    }

    public void setNewConnection(String nc) {
        editor = sharedPreferences.edit();
        editor.putString(newConnection, nc);
        editor.commit();
    }

    /**
     * Writes all five profile fields in one commit, so they are saved together. The parameters
     * shadow the key constants of the same names, which is why those keys are qualified with
     * StoreData.
     */
    public void setUserData(int user_id, String name, String phone, String email, String country) {
        editor = sharedPreferences.edit();
        editor.putInt(StoreData.user_id, user_id);
        editor.putString(fullName, name);
        editor.putString(StoreData.phone, phone);
        editor.putString(StoreData.email, email);
        editor.putString(StoreData.country, country);
        editor.commit();
    }

    public String getLineID() {
        // Returns null until setLineID has stored a value.
        return sharedPreferences.getString(lineID, null);
    }

    public void setLineID(String line) {
        editor = sharedPreferences.edit();
        editor.putString(lineID, line);
        editor.commit();
    }
}
