/*
 * Wraps one private preferences file, named after the app's package, for string and int values and
 * for the settings that SettingsHolder carries. The constructor seeds that file with reset()
 * defaults the first time, detected by a missing lastUpdatedsec key, so getHolder normally finds
 * every key. Settings are stored as decimal strings and parsed back; each write uses commit, so it
 * is on disk before the call returns.
 */
package com.galnotix.wateryscreenlive.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {
    Utility utility;

    public SharedPreference(Context context) {
        utility = new Utility(context);

        MyPREFERENCES = context.getPackageName();

        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        // Only the lastUpdatedsec key is checked, so a file that has it but lacks other keys keeps
        // those missing, and getHolder falls back for each one.
        if (!sharedpreferences.contains("lastUpdatedsec")){
            SettingsHolder settingsHolder=new SettingsHolder();
            setHolder(settingsHolder.reset());
        }
    }

    public void set(String Name, String value) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(Name, "" + value);
        editor.commit();
    }

    /**
     * Returns null when the key is absent, so callers can tell a missing value from a stored empty
     * string.
     */
    public String get(String Name) {

        if (sharedpreferences.contains(Name)) {
            return sharedpreferences.getString(Name, "");
        }
        return null;
    }
    public void setInt(String Name, int value) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(Name, value);
        editor.commit();
    }

    /**
     * Returns 0 for an absent key, which cannot be told apart from a stored 0.
     */
    public int getInt(String Name) {

        if (sharedpreferences.contains(Name)) {
            return sharedpreferences.getInt(Name, 0);
        }
        return 0;
    }
    public String MyPREFERENCES;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;

    /**
     * True only when the stored int is exactly 1; an absent key reads as 0 and gives false.
     */
    public boolean getLicense() {
        String licenseString="licenseString";
        if (getInt(licenseString) ==1)
            return true;
        return false;
    }
    public void setLicense() {
        String licenseString="licenseString";
        setInt(licenseString,1);
    }

    public void setHolder(SettingsHolder settingsHolder) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // The stored time is taken now, not from the holder's lastUpdatedsec field.
        editor.putString("lastUpdatedsec", ""+System.currentTimeMillis());
        editor.putString("effectNo", ""+settingsHolder.effectNo);
        editor.putString("vdoRes", ""+settingsHolder.vdoRes);
        editor.putString("frameRate", ""+settingsHolder.frameRate);
        editor.putString("hue", ""+settingsHolder.hue);
        editor.putString("brightness", ""+settingsHolder.brightness);
        editor.putString("contrast", ""+settingsHolder.contrast);
        editor.putString("temparature", ""+settingsHolder.temparature);
        editor.commit();
    }

    /**
     * Each field falls back on its own when its key is absent; the fallbacks equal reset(), so
     * vdoRes becomes 1 rather than the SettingsHolder field default 0. A stored value that is not
     * a decimal number makes the parse throw NumberFormatException.
     */
    public SettingsHolder getHolder() {
        SettingsHolder settingsHolder=new SettingsHolder();
        if (sharedpreferences.contains("lastUpdatedsec")) {
            settingsHolder.lastUpdatedsec = Long.parseLong(sharedpreferences.getString("lastUpdatedsec",""));
        }else {
            settingsHolder.lastUpdatedsec =0;
        }
        if (sharedpreferences.contains("effectNo")) {
            settingsHolder.effectNo = Integer.parseInt(sharedpreferences.getString("effectNo",""));
        }else {
            settingsHolder.effectNo =0;
        }
        if (sharedpreferences.contains("vdoRes")) {
            settingsHolder.vdoRes = Integer.parseInt(sharedpreferences.getString("vdoRes",""));
        }else {
            settingsHolder.vdoRes =1;
        }
        if (sharedpreferences.contains("frameRate")) {
            settingsHolder.frameRate = Integer.parseInt(sharedpreferences.getString("frameRate",""));
        }else {
            settingsHolder.frameRate =2;
        }
        if (sharedpreferences.contains("hue")) {
            settingsHolder.hue = Integer.parseInt(sharedpreferences.getString("hue",""));
        }else {
            settingsHolder.hue =50;
        }
        if (sharedpreferences.contains("brightness")) {
            settingsHolder.brightness = Integer.parseInt(sharedpreferences.getString("brightness",""));
        }else {
            settingsHolder.brightness =50;
        }
        if (sharedpreferences.contains("contrast")) {
            settingsHolder.contrast = Integer.parseInt(sharedpreferences.getString("contrast",""));
        }else {
            settingsHolder.contrast =50;
        }
        if (sharedpreferences.contains("temparature")) {
            settingsHolder.temparature = Integer.parseInt(sharedpreferences.getString("temparature",""));
        }else {
            settingsHolder.temparature =50;
        }
        return settingsHolder;
    }

}
