/*
 * Walks the service, scene, engine and settings through one session, pacing steps with
 * Thread.sleep rather than frame counts, so the printed positions depend on how many frames ran in
 * that time. resize and the touches are posted with postRunnable so they run on the app's loop
 * thread.
 */
package com.brimero.winterkitten;

import android.app.Dialog;
import android.content.Context;
import android.service.wallpaper.WallpaperService;

import androidx.preference.ListPreference;
import androidx.preference.SeekBarPreference;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: plays the host's part. Robolectric stands in for Android, which binds the service and
 * opens the settings; libGDX's headless backend, with the stand-ins for the GPU, screen and
 * sensor, plays the GL thread that calls MainActivity's create(), resize() and render().
 * Run it with: mvn -q test -Dtest=WallpaperHost
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperHost {

    private static final int WIDTH = 1080, HEIGHT = 1920;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        WinterSettings settings = WinterSettings.getInstance();

        MainActivity service = Robolectric.setupService(MainActivity.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        print("1. service started, engine " + engine.getClass().getSimpleName() + ", settings: horizontal "
                + settings.horizontalSensitivity + ", vertical " + settings.verticalSensitivity
                + ", ratio " + settings.screenRatio);

        StubInput sensors = new StubInput();
        Gdx.gl = Gdx.gl20 = StubGL20.create();
        HeadlessApplication app = new HeadlessApplication(service) {
            // Installs the screen and sensor objects on the loop thread before frames start;
            // getDeltaTime returns the app's own graphics delta, so frames advance by elapsed
            // time.
            @Override
            protected void mainLoop() {
                Gdx.input = sensors;
                Gdx.graphics = new StubGraphics(WIDTH, HEIGHT) {
                    @Override
                    public float getDeltaTime() {
                        return graphics.getDeltaTime();
                    }
                };
                super.mainLoop();
            }
        };
        app.postRunnable(() -> service.resize(WIDTH, HEIGHT));
        Thread.sleep(1000);
        print("2. scene running on a " + WIDTH + " x " + HEIGHT + " screen: flakes front "
                + flakes(MainActivity.frontSnowLayer) + ", middle " + flakes(MainActivity.middleSnowLayer)
                + ", back " + flakes(MainActivity.sceneLayer) + ", lantern " + flakes(MainActivity.lanternLayer));
        for (int i = 0; i < 3; i++) {
            Actor flake = MainActivity.frontSnowLayer.getChild(i);
            print("   front flake " + i + " at " + flake.getX() + ", " + flake.getY() + " alpha " + flake.getColor().a);
        }
        printLayers();

        sensors.accelerometerX = 3f;
        sensors.accelerometerY = -2f;
        Thread.sleep(500);
        print("3. tilt 3, -2 set");
        printLayers();
        app.postRunnable(() -> {
            InputProcessor processor = Gdx.input.getInputProcessor();
            processor.touchDown(540, 960, 0, 0);
            processor.touchDragged(600, 900, 0);
            processor.touchUp(600, 900, 0, 0);
        });
        Thread.sleep(200);
        print("   touch down, drag and up: touchX " + MainActivity.touchX + ", touchY " + MainActivity.touchY
                + ", touchState " + MainActivity.touchState);
        app.exit();
        Thread.sleep(200);

        ReflectionHelpers.setField(engine, "mReportedVisible", true);
        engine.onVisibilityChanged(true);
        ReflectionHelpers.setField(engine, "mReportedVisible", false);
        engine.onVisibilityChanged(false);
        print("4. engine hidden, it logged: " + lastLog());

        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsFragment fragment = (SettingsFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        ((SeekBarPreference) fragment.findPreference("pref_seekbar1")).setValue(7);
        ((ListPreference) fragment.findPreference("lp_screen_size_ratio")).setValue("1.25");
        controller.pause();
        print("5. settings changed and left; " + service.getString(R.string.pref_file) + " holds "
                + service.getSharedPreferences(service.getString(R.string.pref_file), Context.MODE_PRIVATE).getAll());
        fragment.findPreference("aboutapofiss").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        print("   About clicked, dialog showing: " + dialog.isShowing());
        dialog.findViewById(R.id.about_exit).performClick();
        print("   about_exit clicked, dialog showing: " + dialog.isShowing());
    }

    private static int flakes(Group layer) {
        int count = 0;
        for (Actor actor : layer.getChildren()) {
            if (actor instanceof SnowField.Snowflake) count++;
        }
        return count;
    }

    private static void printLayers() {
        print("   layers: background " + position(MainActivity.backgroundLayer) + ", scene "
                + position(MainActivity.sceneLayer) + ", front snow " + position(MainActivity.frontSnowLayer)
                + ", swaying trees " + position(MainActivity.swayingTreeLayer) + ", lantern "
                + position(MainActivity.lanternLayer));
    }

    private static String position(Group layer) {
        return "(" + layer.getX() + ", " + layer.getY() + ")";
    }

    private static String lastLog() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(DebugLog.TAG);
        return logs.get(logs.size() - 1).msg;
    }

    private static void print(String line) {
        System.out.println("[host] " + line);
    }
}
