package com.brimero.winterkitten;

import android.util.Log;

import com.badlogic.gdx.math.MathUtils;

/**
 * Singleton that writes the wallpaper's log through android.util.Log and hands the scene's
 * random and range maths on to MathUtils.
 */
public class DebugLog {

    static final String TAG = "WinterKitten";
    private static DebugLog instance = null;

    private DebugLog() {

    }
    public static synchronized DebugLog getInstance () {
        if (instance == null) {
            instance = new DebugLog();
        }
        return instance;
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    public float randomRange(float start, float end) {
        return MathUtils.random(start, end);
    }

    public float clamp(float value, float min, float max) {
        return MathUtils.clamp(value, min, max);
    }

    public float lerp(float fromValue, float toValue, float progress) {
        return MathUtils.lerp(fromValue, toValue, progress);
    }
}
