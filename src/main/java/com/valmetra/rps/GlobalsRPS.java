/*
 * Application subclass keeping the sound-effects flag in a static field, so every reader shares
 * one value, which starts on.
 */
package com.valmetra.rps;

import android.app.Application;

public class GlobalsRPS extends Application {

    public static boolean settings_soundfx = true;

    public GlobalsRPS() {
    }

    public boolean getSettingsSoundFX() {
        return settings_soundfx;
    }

    public void setSettings_soundfx(boolean status) {
        settings_soundfx = status;
    }
}
