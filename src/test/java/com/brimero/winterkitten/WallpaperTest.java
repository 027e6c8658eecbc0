/*
 * Drives MainActivity under Robolectric with libGDX's headless backend. Each test starts from a
 * fresh WinterSettings and WinterScene, a GL that draws nothing, a 1080 x 1920 portrait screen and
 * an accelerometer it sets itself. It then calls create and resize by hand, in the order the GL
 * thread would use, and each render call is one frame. The tests read MainActivity's static layers
 * and touch fields, the snowflakes in each layer, and the last Android log line under
 * DebugLog.TAG.
 */
package com.brimero.winterkitten;

import static org.junit.Assert.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.brimero.winterkitten.actors.SpriteActor;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The service and its scene, driven frame by frame: each frame lasts 0.1 s, so tilt lands at once. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private final StubInput input = new StubInput();
    private HeadlessApplication app;
    private MainActivity service;
    private WinterSettings settings;

    @Before public void start() {
        ReflectionHelpers.setStaticField(WinterSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(WinterScene.class, "instance", null);
        // Set before create, whose texture loading calls into Gdx.gl.
        Gdx.gl = Gdx.gl20 = StubGL20.create();
        app = new HeadlessApplication(new ApplicationAdapter() {});
        // Assigned after the app is built, so these are the input and graphics the service reads.
        Gdx.input = input;
        Gdx.graphics = new StubGraphics(1080, 1920) {
            @Override public float getDeltaTime() {
                return 0.1f;
            }
        };
        service = Robolectric.setupService(MainActivity.class);
        settings = WinterSettings.getInstance();
        service.create();
        service.resize(1080, 1920);
    }

    @After public void stop() {
        app.exit();
    }

    /**
     * Only Snowflake children are counted, as layers hold other actors too, such as the front
     * field's gust group.
     */
    private static Array<SnowField.Snowflake> flakes(Group layer) {
        Array<SnowField.Snowflake> flakes = new Array<>();
        for (Actor actor : layer.getChildren()) {
            if (actor instanceof SnowField.Snowflake) flakes.add((SnowField.Snowflake) actor);
        }
        return flakes;
    }

    /**
     * Fails with an index error when nothing has been logged under the tag.
     */
    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(DebugLog.TAG);
        return logs.get(logs.size() - 1).msg;
    }

    @Test public void serviceHandsOutWallpaperEngine() {
        assertTrue(service.onCreateEngine() instanceof WallpaperEngine);
    }

    @Test public void createLoadsArtStacksLayersAndSpawnsSnow() {
        assertEquals(8, MainActivity.sceneTextures.size());
        assertEquals(2, MainActivity.backdropTextures.size());
        assertEquals(2, MainActivity.skyTextures.size());
        Group[] order = {MainActivity.backgroundLayer, MainActivity.cloudLayer, MainActivity.sceneLayer,
                MainActivity.signLayer, MainActivity.frameLayer, MainActivity.lightLayer,
                MainActivity.swayingTreeLayer, MainActivity.lowerTreeLayer, MainActivity.middleSnowLayer,
                MainActivity.frontSnowLayer, MainActivity.topFrameLayer, MainActivity.lanternLayer,
                MainActivity.overlayLayer};
        Array<Actor> actors = MainActivity.backgroundLayer.getStage().getActors();
        // One more than the layers, for the TouchOverlay added last.
        assertEquals(order.length + 1, actors.size);
        for (int i = 0; i < order.length; i++) assertSame(order[i], actors.get(i));
        assertTrue(actors.peek() instanceof MainActivity.TouchOverlay);
        assertEquals(70, flakes(MainActivity.frontSnowLayer).size);
        assertEquals(50, flakes(MainActivity.middleSnowLayer).size);
        assertEquals(20, flakes(MainActivity.sceneLayer).size);
        assertEquals(5, flakes(MainActivity.lanternLayer).size);
    }

    @Test public void framesMakeSnowFall() {
        Array<SnowField.Snowflake> front = flakes(MainActivity.frontSnowLayer);
        float[] before = new float[front.size];
        for (int i = 0; i < front.size; i++) before[i] = front.get(i).getY();
        service.render();
        // One 0.1 s frame lowers every front flake.
        for (int i = 0; i < front.size; i++) assertTrue(front.get(i).getY() < before[i]);
    }

    @Test public void flakeBelowTheBoxComesBackAboveItOrAtTheGustEdge() {
        SnowField.Snowflake flake = flakes(MainActivity.frontSnowLayer).first();
        flake.setPosition(600, 0);
        service.render();
        // A flake at y 0 is respawned between its own height above the world top (1480) and 300
        // above it, and across x 200 to 1200.
        assertTrue(flake.getY() >= 1480 + flake.getHeight() && flake.getY() <= 1480 + 300);
        assertTrue(flake.getX() >= 200 && flake.getX() <= 1200);

        // The front field's gust group is its last child; in a gust small flakes re-enter at maxX + 100.
        MainActivity.frontSnowLayer.getChildren().peek().setScaleX(-5f);
        flake.setPosition(600, 0);
        service.render();
        // 1300 is the front field's largest x.
        assertEquals(1300 + 100, flake.getX(), 0);
    }

    @Test public void onlySmallFlakesHighInTheSkyGlow() {
        Array<SnowField.Snowflake> front = flakes(MainActivity.frontSnowLayer);
        // Flake 0 is small and high, flake 1 is low, and flake 2 is high but scaled by 2; only the
        // first is drawn additively.
        front.get(0).setPosition(600, 1300);
        front.get(1).setPosition(600, 700);
        front.get(2).setPosition(600, 1300);
        front.get(2).setScale(2f);
        service.render();
        assertEquals(GL20.GL_ONE, blendWhenDrawn(front.get(0)));
        assertEquals(GL20.GL_ONE_MINUS_SRC_ALPHA, blendWhenDrawn(front.get(1)));
        assertEquals(GL20.GL_ONE_MINUS_SRC_ALPHA, blendWhenDrawn(front.get(2)));
    }

    /**
     * Draws the sprite into a batch whose draw records the blend destination factor at the moment
     * the region is drawn, between SpriteActor's two blend switches, and renders nothing.
     */
    private static int blendWhenDrawn(SpriteActor sprite) {
        int[] blend = new int[1];
        sprite.draw(new SpriteBatch() {
            @Override public void draw(TextureRegion region, float x, float y, float originX, float originY,
                    float width, float height, float scaleX, float scaleY, float rotation) {
                blend[0] = getBlendDstFunc();
            }
        }, 1f);
        return blend[0];
    }

    @Test public void tiltMovesLayersByTheirFactors() {
        input.accelerometerX = 2;
        input.accelerometerY = 1;
        service.render();
        // Expected offsets: front snow 16 * 2 * 4 = 128 across and 8 * 1 * 2 = 16 up, lantern -160
        // the other way, background 120.
        assertEquals(16f * 2 * 4, MainActivity.frontSnowLayer.getX(), 1e-3);
        assertEquals(8f * 1 * 2, MainActivity.frontSnowLayer.getY(), 1e-3);
        assertEquals(-20f * 2 * 4, MainActivity.lanternLayer.getX(), 1e-3);
        assertEquals(15f * 2 * 4, MainActivity.backgroundLayer.getX(), 1e-3);
    }

    @Test public void backgroundIsClampedByOrientation() {
        input.accelerometerX = 20;
        input.accelerometerY = -20;
        service.render();
        // Tilt 20 would give 15 * 20 * 4 = 1200, so 680 is the portrait limit; -300 bounds y;
        // after turning the screen to landscape, the limit across is 300.
        assertEquals(680, MainActivity.backgroundLayer.getX(), 0);
        assertEquals(-300, MainActivity.backgroundLayer.getY(), 0);
        service.resize(1920, 1080);
        service.render();
        assertEquals(300, MainActivity.backgroundLayer.getX(), 0);
    }

    @Test public void noSensitivityLeavesLayersStill() {
        settings.horizontalSensitivity = 0;
        settings.verticalSensitivity = 0;
        input.accelerometerX = 5;
        input.accelerometerY = 5;
        service.render();
        // This covers every stage actor, the overlay included.
        for (Actor layer : MainActivity.backgroundLayer.getStage().getActors()) {
            assertEquals(0, layer.getX(), 0);
            assertEquals(0, layer.getY(), 0);
        }
    }

    @Test public void screenRatioZoomsTheCamera() {
        settings.screenRatio = 1.5f;
        service.render();
        // Render copies screenRatio into the camera zoom on each frame.
        assertEquals(1.5f, ((OrthographicCamera) MainActivity.backgroundLayer.getStage().getCamera()).zoom, 0);
    }

    @Test public void touchIsTrackedAndLogged() {
        InputProcessor processor = Gdx.input.getInputProcessor();
        processor.touchDown(540, 960, 0, 0);
        // Screen point (540, 960) is the centre of the 1080 x 1920 screen and maps to world centre
        // (740, 740).
        assertEquals(740, MainActivity.touchX, 0.5);
        assertEquals(740, MainActivity.touchY, 0.5);
        assertEquals("down", MainActivity.touchState);
        processor.touchDragged(670, 830, 0);
        // The drag moves 130 pixels right and 130 up; at 1920 / 1480 pixels per unit that is about
        // 100 units, giving (840, 840).
        assertEquals(840, MainActivity.touchX, 0.5);
        assertEquals(840, MainActivity.touchY, 0.5);
        assertEquals("move", MainActivity.touchState);
        // A move logs touchY with its new value.
        assertEquals("touchY " + MainActivity.touchY, lastLog());
        processor.touchUp(700, 800, 0, 0);
        assertEquals("up", MainActivity.touchState);
        // Lifting changes only touchState; the position stays at the last drag.
        assertEquals(840, MainActivity.touchX, 0.5);
    }

    @Test public void enginePauseIsLogged() {
        ((WallpaperEngine) service.onCreateEngine()).onPause();
        assertEquals("PAUSE", lastLog());
    }
}
