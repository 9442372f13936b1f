/*
 * Holds the video settings as plain fields, with two presets that overwrite every field and stamp
 * the current time.
 */
package com.galnotix.wateryscreenlive.utility;

public class SettingsHolder {
    public long lastUpdatedsec=0;
    public int effectNo=0;
    public int vdoRes=0;
    public int frameRate=2;
    public int hue=50;
    public int brightness=50;
    public int contrast=50;
    public int temparature=50;


    /**
     * True when effect, resolution, frame rate and hue equal the optimizedBattary values;
     * brightness, contrast and temparature are not compared.
     */
    public boolean noEFFECT() {
        return effectNo == 0 && vdoRes == 2 && frameRate == 1 && hue == 50;
    }

    public SettingsHolder optimizedBattary() {
        lastUpdatedsec = System.currentTimeMillis();
        this.effectNo=0;
        this.vdoRes=2;
        this.frameRate=1;
        this.hue=50;
        this.brightness=50;
        this.contrast=50;
        this.temparature=50;
        return this;
    }
    /**
     * Its values match the fallbacks SharedPreference.getHolder uses for missing keys.
     */
    public SettingsHolder reset() {
        lastUpdatedsec = System.currentTimeMillis();
        this.effectNo=0;
        this.vdoRes=1;
        this.frameRate=2;
        this.hue=50;
        this.brightness=50;
        this.contrast=50;
        this.temparature=50;
        return this;
    }
    
}
