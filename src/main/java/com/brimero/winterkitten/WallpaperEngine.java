/*
 * A libGDX wallpaper engine tied to a MainActivity, which serves as the enclosing instance its
 * inner superclass needs; on pause it also logs through the activity's logger.
 */
package com.brimero.winterkitten;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

class WallpaperEngine extends AndroidLiveWallpaperService.AndroidWallpaperEngine {

    final MainActivity activity;

    WallpaperEngine(MainActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override public void onPause() {
        super.onPause();
        activity.logger.log("PAUSE");
    }
}
