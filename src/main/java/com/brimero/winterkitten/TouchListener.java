/*
 * Records the latest touch position and a phase string ("down", "move" or "up") in MainActivity's
 * static fields for other code to read, and logs the position on down and drag.
 */
package com.brimero.winterkitten;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class TouchListener extends InputListener {
    final MainActivity.TouchOverlay touchOverlay;

    TouchListener(MainActivity.TouchOverlay touchOverlay) {
        this.touchOverlay = touchOverlay;
    }
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        MainActivity.touchX = x;
        MainActivity.touchY = y;
        MainActivity.touchState = "down";
        DebugLog.getInstance().log("touchX " + MainActivity.touchX);
        DebugLog.getInstance().log("touchY " + MainActivity.touchY);
        DebugLog.getInstance().log("-----------------");
        // Returning true makes scene2d send this pointer's later drag and up events to this
        // listener; with false, touchDragged and touchUp would not be called.
        return true;
    }

    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        MainActivity.touchState = "move";
        MainActivity.touchX = x;
        MainActivity.touchY = y;
        DebugLog.getInstance().log("touchX " + MainActivity.touchX);
        DebugLog.getInstance().log("touchY " + MainActivity.touchY);
    }

    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // The position stays as last recorded by down or drag.
        MainActivity.touchState = "up";
    }
}
