/*
 * Runs the wallpaper as a libGDX live wallpaper service that is also its own ApplicationListener.
 * Android calls onCreate, which loads the saved settings, then onCreateApplication and
 * onCreateEngine; libGDX then calls create, resize and render on its GL thread. create must come
 * first: it builds the stage and layers, loads the textures and starts WinterScene. Each render
 * then feeds the accelerometer and zoom into the scene before acting and drawing the stage.
 */
package com.brimero.winterkitten;

import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FillViewport;

import java.util.ArrayList;

/**
 * The live wallpaper service and its libGDX listener. The scene lives in a 1480 x 1480 world; the
 * layers, textures and tilt/touch values are static so that WinterScene, SnowField and
 * TouchListener can reach them.
 */
public class MainActivity extends AndroidLiveWallpaperService implements ApplicationListener {

    static final float WORLD_SIZE = 1480;

    static ArrayList<TextureRegion> sceneTextures, backdropTextures, skyTextures;
    /**
     * Stacked in the order create adds them to the stage, so each later group is drawn over the
     * earlier ones.
     */
    static Group backgroundLayer, cloudLayer, sceneLayer, signLayer, frameLayer, lightLayer,
            swayingTreeLayer, lowerTreeLayer, middleSnowLayer, frontSnowLayer, topFrameLayer,
            lanternLayer, overlayLayer;
    /**
     * The tilt targets are the raw accelerometer readings, overwritten on every render.
     */
    static float tiltTargetX, tiltTargetY, touchX, touchY;
    static boolean landscape;
    static String touchState = "up";

    /** Covers the whole world, so every touch on the wallpaper reaches TouchListener. */
    public static class TouchOverlay extends Actor {
        TouchOverlay() {
            setBounds(0, 0, WORLD_SIZE, WORLD_SIZE);
            // Added last in create, the overlay sits above every layer, so the stage's hit test
            // reaches it first.
            addListener(new TouchListener(this));
        }
    }

    DebugLog logger = DebugLog.getInstance();
    private Stage stage;

    @Override
    public void onCreate() {
        super.onCreate();
        // Loading here, before any frame, means render reads saved values; the file is named by
        // R.string.pref_file.
        WinterSettings.getInstance().load(getSharedPreferences(getString(R.string.pref_file), MODE_PRIVATE));
    }

    @Override
    public void onCreateApplication() {
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = true;
        config.getTouchEventsForLiveWallpaper = true;
        initialize(this, config);
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new WallpaperEngine(this);
    }

    @Override
    public void create() {
        // FillViewport scales the square world to cover the screen and crops the rest: on a 1080 x
        // 1920 screen the scale is 1920 / 1480 ≈ 1.30, so only about 833 of the 1480 world units
        // across are shown.
        stage = new Stage(new FillViewport(WORLD_SIZE, WORLD_SIZE));
        stage.addActor(backgroundLayer = new Group());
        stage.addActor(cloudLayer = new Group());
        stage.addActor(sceneLayer = new Group());
        stage.addActor(signLayer = new Group());
        stage.addActor(frameLayer = new Group());
        stage.addActor(lightLayer = new Group());
        stage.addActor(swayingTreeLayer = new Group());
        stage.addActor(lowerTreeLayer = new Group());
        stage.addActor(middleSnowLayer = new Group());
        stage.addActor(frontSnowLayer = new Group());
        stage.addActor(topFrameLayer = new Group());
        stage.addActor(lanternLayer = new Group());
        stage.addActor(overlayLayer = new Group());

        // Reads scene0.png to scene7.png from the internal assets.
        sceneTextures = loadTextures("scene", 8);
        backdropTextures = loadTextures("backdrop", 2);
        skyTextures = loadTextures("sky", 2);

        // Runs once the layers and textures exist; the tests find its snowflakes in these layers
        // right after create.
        WinterScene.getInstance().init();
        stage.addActor(new TouchOverlay());
        Gdx.input.setInputProcessor(stage);
    }

    private static ArrayList<TextureRegion> loadTextures(String name, int count) {
        ArrayList<TextureRegion> textures = new ArrayList<TextureRegion>();
        for (int i = 0; i < count; i++) {
            textures.add(new TextureRegion(new Texture(Gdx.files.internal(name + i + ".png"))));
        }
        return textures;
    }

    @Override
    public void resize(int width, int height) {
        // A square screen counts as portrait.
        landscape = width > height;
        // Passing true centres the camera on the world, so the screen's centre shows world point
        // (740, 740).
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void render() {
        tiltTargetX = Gdx.input.getAccelerometerX();
        tiltTargetY = Gdx.input.getAccelerometerY();
        ((OrthographicCamera) stage.getCamera()).zoom = WinterSettings.getInstance().screenRatio;
        // The scene updates before stage.act and draw, so what it changes shows in this same
        // frame.
        WinterScene.getInstance().update();
        stage.act();
        // Clearing to black fills any screen area that the zoomed camera leaves outside the drawn
        // scene.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public void pause() {
        WinterScene.getInstance().pause();
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
