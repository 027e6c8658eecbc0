package com.brimero.winterkitten;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;

/**
 * Stand-in for the device's sensors and touch screen, for Gdx.input: the accelerometer reads the
 * values its caller sets, and the input processor is kept so that touches can be handed to the
 * stage.
 */
class StubInput extends MockInput {

    float accelerometerX, accelerometerY;
    private InputProcessor processor;

    @Override
    public float getAccelerometerX() {
        return accelerometerX;
    }

    @Override
    public float getAccelerometerY() {
        return accelerometerY;
    }

    @Override
    public void setInputProcessor(InputProcessor processor) {
        this.processor = processor;
    }

    @Override
    public InputProcessor getInputProcessor() {
        return processor;
    }
}
