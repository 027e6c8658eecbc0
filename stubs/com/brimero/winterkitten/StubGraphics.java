package com.brimero.winterkitten;

import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;

/**
 * Stand-in for the device's screen, for Gdx.graphics: it reports the size it was made with, so
 * that touches in screen coordinates reach the stage where they would on the device.
 */
class StubGraphics extends MockGraphics {

    private final int width, height;

    StubGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
