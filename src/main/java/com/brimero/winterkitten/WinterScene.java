/*
 * Builds and animates the winter wallpaper scene on MainActivity's static layer groups and texture
 * lists. init must run once, after those layers and lists exist, to place the backdrop, sky, sign,
 * trees, lights and four snow fields. update, called each frame, advances the snow and then shifts
 * every layer by a smoothed device tilt for parallax. The scene and its settings are process-wide
 * singletons, so a settings change takes effect on the next update.
 */
package com.brimero.winterkitten;

import com.brimero.winterkitten.actors.SpriteActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class WinterScene {
    /**
     * Created lazily by the synchronized getInstance, so every caller shares one scene and its
     * snow fields.
     */
    private static WinterScene instance = null;
    private DebugLog logger;
    private WinterSettings settings;
    private SnowField snowFront, snowMiddle, snowBack, snowLight;
    private SpriteActor background;

    /**
     * Smoothed tilt, eased toward MainActivity's tilt targets in update and kept between frames.
     */
    private float tiltX;
    private float tiltY=0;

    private WinterScene() {
        logger = DebugLog.getInstance();
        settings = WinterSettings.getInstance();
        snowFront = new SnowField();
        snowMiddle = new SnowField();
        snowBack = new SnowField();
        snowLight = new SnowField();
    }

    public static synchronized WinterScene getInstance () {
        if (instance == null) {
            instance = new WinterScene();
        }
        return instance;
    }

    private void addFloatingLights() {
        TextureRegion region = MainActivity.sceneTextures.get(1);
        Group group;
        SpriteActor lights;

        group = MainActivity.lightLayer;
        lights = new SpriteActor(776, 1007, 244, 261, region);
        group.addActor(lights);
        lights.start();
        // The alpha cycle runs 15 s and the vertical bob 12 s, so the two drift out of step and
        // the glow pattern keeps shifting.
        lights.addAction(Actions.repeat(-1, Actions.sequence(
                Actions.alpha(0.15f, 1.0f),
                Actions.delay(3.0f),
                Actions.alpha(1f, 2.0f),
                Actions.alpha(0.15f, 2.0f),
                Actions.delay(5.0f),
                Actions.alpha(1f, 2.0f))));
        lights.addAction(Actions.repeat(-1, Actions.sequence(
                Actions.moveBy(0, -50, 6.0f, Interpolation.fade),
                Actions.moveBy(0, 50, 6.0f, Interpolation.fade))));
    }

    private void addSwayingTrees() {
        TextureRegion region = MainActivity.sceneTextures.get(2);
        Group group;
        SpriteActor tree;

        group = MainActivity.swayingTreeLayer;
        tree = new SpriteActor(433, 1242, 354, 371, region);
        group.addActor(tree);
        tree.start();
        // Three separate loops: a 17 s fade, a 12 s vertical bob, and a 16 s sideways sway that
        // goes out over 10 s and back over 6 s; moveBy is relative, so the two moves add up.
        tree.addAction(Actions.repeat(-1, Actions.sequence(
                Actions.alpha(0.2f, 1.0f),
                Actions.delay(2.0f),
                Actions.alpha(1f, 1.0f),
                Actions.delay(3.0f),
                Actions.alpha(0.3f, 2.0f),
                Actions.delay(1.0f),
                Actions.alpha(1f, 2.0f),
                Actions.delay(5.0f))));
        tree.addAction(Actions.repeat(-1, Actions.sequence(
                Actions.moveBy(0, -50, 6.0f, Interpolation.fade),
                Actions.moveBy(0, 50, 6.0f, Interpolation.fade))));
        tree.addAction(Actions.repeat(-1, Actions.sequence(
                Actions.moveBy(50, 0, 10.0f, Interpolation.fade),
                Actions.moveBy(-50, 0, 6.0f, Interpolation.fade))));
    }

    private void addLowerTrees() {
        TextureRegion region = MainActivity.sceneTextures.get(3);
        Group group;
        SpriteActor tree;

        group = MainActivity.lowerTreeLayer;
        tree = new SpriteActor(349, 110, 368, 360, region);
        group.addActor(tree);
        tree.start();
        // Same pattern as the swaying trees, with an 18 s fade, a 14 s bob that starts upward, and
        // a smaller 30 px sway.
        tree.addAction(Actions.repeat(-1, Actions.sequence(
                Actions.alpha(0.2f, 3.0f),
                Actions.delay(1.0f),
                Actions.alpha(1f, 1.0f),
                Actions.delay(3.0f),
                Actions.alpha(0.3f, 2.0f),
                Actions.delay(1.0f),
                Actions.alpha(1f, 2.0f),
                Actions.delay(5.0f))));
        tree.addAction(Actions.repeat(-1, Actions.sequence(
                Actions.moveBy(0, 50, 8.0f, Interpolation.fade),
                Actions.moveBy(0, -50, 6.0f, Interpolation.fade))));
        tree.addAction(Actions.repeat(-1, Actions.sequence(
                Actions.moveBy(30, 0, 10.0f, Interpolation.fade),
                Actions.moveBy(-30, 0, 6.0f, Interpolation.fade))));
    }

    private void addSwingingSign() {
        Group animals;
        Actor anchor, roof;
        SpriteActor decorations;

        //SIGN
        animals = new Group();
        MainActivity.sceneLayer.addActor(animals);
        // Rotation pivots around this point of the group, so the sign swings from there.
        animals.setOrigin(808,585);
        // A 4 s bob up 17 px and back, the same timing as the anchor's stretch below.
        animals.addAction(Actions.repeat(-1, Actions.sequence(
                Actions.moveTo(0, 17, 2.5f, Interpolation.smooth2),
                Actions.moveTo(0, 0, 1.5f, Interpolation.exp5))));
        // The swing starts after 1.5 s and then repeats a 25.6 s cycle of tilts between -5 and 4
        // degrees.
        animals.addAction(Actions.sequence(
                Actions.delay(1.5f), Actions.repeat(-1, Actions.sequence(
                    Actions.rotateTo(2.0f, 0.3f, Interpolation.fade),
                    Actions.delay(2.5f),
                    Actions.rotateTo(4.0f, 0.4f, Interpolation.fade),
                    Actions.delay(5f),
                    Actions.rotateTo(0f, 0.3f, Interpolation.fade),
                    Actions.delay(2.0f),
                    Actions.rotateTo(3.0f, 0.3f, Interpolation.fade),
                    Actions.delay(6.0f),
                    Actions.rotateTo(-2f, 0.3f, Interpolation.fade),
                    Actions.delay(3.0f),
                    Actions.rotateTo(-5f, 0.5f, Interpolation.fade),
                    Actions.delay(5f)))));

        // Children of the group share its bob and swing.
        animals.addActor(new SpriteActor(556, 538, 458, 474, MainActivity.sceneTextures.get(4)));
        decorations = new SpriteActor(562, 580, 473, 410, MainActivity.sceneTextures.get(5));
        animals.addActor(decorations);
        decorations.start();

        anchor = new SpriteActor(534, 111, 571, 569, MainActivity.sceneTextures.get(0));
        MainActivity.sceneLayer.addActor(anchor);
        // Stretches vertically to 1.05 and back over 4 s, in step with the sign's bob.
        anchor.addAction(Actions.repeat(-1, Actions.sequence(
                Actions.scaleTo(1.0f, 1.05f, 2.5f, Interpolation.smooth2),
                Actions.scaleTo(1.0f, 1.0f, 1.5f, Interpolation.exp5))));
        roof = new SpriteActor(701, -180, 462, 448, MainActivity.sceneTextures.get(6));
        MainActivity.sceneLayer.addActor(roof);
    }

    private void addTopFrame() {
        TextureRegion region = MainActivity.backdropTextures.get(1);
        Group group;
        SpriteActor tree;

        group = MainActivity.topFrameLayer;
        tree = new SpriteActor(-2, 558, 1243, 1183, region);
        group.addActor(tree);
        tree.start();
        // A 22 s fade, plus 80 px moves on a 20 s vertical loop and a 16 s horizontal loop.
        tree.addAction(Actions.repeat(-1, Actions.sequence(
                Actions.alpha(0.2f, 3.0f),
                Actions.alpha(1f, 1.0f),
                Actions.delay(3.0f),
                Actions.alpha(0.3f, 2.0f),
                Actions.delay(3.0f),
                Actions.alpha(1f, 5.0f),
                Actions.delay(5.0f))));
        tree.addAction(Actions.repeat(-1, Actions.sequence(
                Actions.moveBy(0, 80, 10.0f, Interpolation.fade),
                Actions.moveBy(0, -80, 10.0f, Interpolation.fade))));
        tree.addAction(Actions.repeat(-1, Actions.sequence(
                Actions.moveBy(80, 0, 8.0f, Interpolation.fade),
                Actions.moveBy(-80, 0, 8.0f, Interpolation.fade))));
    }

    /**
     * Each spawn appends flakes, so a second init would double every field; actors added later to
     * the same layer draw over earlier ones.
     */
    public void init() {
        //BACKGROUND
        background = new SpriteActor(-300, -300, 2080, 2080, MainActivity.backdropTextures.get(0));
        MainActivity.backgroundLayer.addActor(background);

        // The arguments are layer, count, speed scale, minimum and maximum flake scale, then the x
        // and y box; the front and middle fields use small flakes, while the back field has a few
        // large ones.
        snowFront.spawn(MainActivity.frontSnowLayer, 70, 1.0f, 0.2f, 0.3f,100,1300,400,1480);
        snowMiddle.spawn(MainActivity.middleSnowLayer, 50, 1.0f, 0.3f, 0.5f,180,1200,400,1480);
        snowBack.spawn(MainActivity.sceneLayer, 20, 1.0f, 0.6f, 1.5f,380,1100,300,1480);
        //sky
        SpriteActor plane = new SpriteActor(-300, -300, 2080, 652, MainActivity.skyTextures.get(0));
        MainActivity.sceneLayer.addActor(plane);

        addSwingingSign();

        addTopFrame();

        addFloatingLights();

        addSwayingTrees();

        addLowerTrees();

        // Lantern
        snowLight.spawn(MainActivity.lanternLayer, 5, .3f, 3.0f, 5.0f,280,1200,-50,1480);

        // sky
        plane = new SpriteActor(-300, 654, 2080, 1128, MainActivity.skyTextures.get(1));
        MainActivity.overlayLayer.addActor(plane);
        plane.start();
    }

    public void checkBackdrop() {
        if (background==null) {

        }
    }

    public void update() {
        // Snow moves every frame, before the early return below, so it keeps falling when parallax
        // is off; the layers then stay where they were last placed.
        snowFront.update();
        snowMiddle.update();
        snowBack.update();
        snowLight.update();

        // No parallax when both sensitivities are off
        if (settings.horizontalSensitivity==0 && settings.verticalSensitivity==0) {
            return;
        }

        float pX, pY;

        // Eases toward the target with a weight of deltaTime × 10, about 0.17 at 60 fps, which
        // smooths tilt jitter.
        tiltX = logger.lerp(tiltX, MainActivity.tiltTargetX, Gdx.graphics.getDeltaTime() * 10f);
        tiltY = logger.lerp(tiltY, MainActivity.tiltTargetY, Gdx.graphics.getDeltaTime() * 10f);
        if (MainActivity.landscape) {
            // Example: tiltX 5 at sensitivity 4 gives 300, the landscape limit; portrait allows up
            // to 680 sideways, and vertical is capped at 300 either way.
            pX = tiltX * 15.0f * settings.horizontalSensitivity;
            if (pX > 300) pX = 300;
            if (pX < -300) pX = -300;

            pY = tiltY * 15.0f * settings.verticalSensitivity;
            if (pY > 300) pY = 300;
            if (pY < -300) pY = -300;
        } else {
            pX = tiltX * 15.0f * settings.horizontalSensitivity;
            if (pX > 680) pX = 680;
            if (pX < -680) pX = -680;
            pY = tiltY * 15.0f * settings.verticalSensitivity;
            if (pY > 300) pY = 300;
            if (pY < -300) pY = -300;
        }

        MainActivity.backgroundLayer.setPosition(pX, pY);

        // Each layer moves by its own factor times tilt and sensitivity. Larger factors shift
        // more, and negative ones move against the tilt, which gives depth; only the background is
        // clamped.
        MainActivity.frontSnowLayer.setPosition(16.0f * tiltX * settings.horizontalSensitivity, 8.0f * tiltY * settings.verticalSensitivity);
        MainActivity.middleSnowLayer.setPosition(10.0f * tiltX * settings.horizontalSensitivity, 5.0f * tiltY * settings.verticalSensitivity);
        MainActivity.sceneLayer.setPosition(2.0f * tiltX * settings.horizontalSensitivity, 2.0f * tiltY * settings.verticalSensitivity);
        MainActivity.cloudLayer.setPosition(-1.5f * tiltX * settings.horizontalSensitivity, -1.5f * tiltY * settings.verticalSensitivity);

        MainActivity.topFrameLayer.setPosition(-5.5f * tiltX * settings.horizontalSensitivity, -2f * tiltY * settings.verticalSensitivity);

        MainActivity.signLayer.setPosition(-7f * tiltX * settings.horizontalSensitivity, -3f * tiltY * settings.verticalSensitivity);
        MainActivity.frameLayer.setPosition(-1.5f * tiltX * settings.horizontalSensitivity, -1.5f * tiltY * settings.verticalSensitivity);

        MainActivity.lightLayer.setPosition(5.0f * tiltX * settings.horizontalSensitivity, -3f * tiltY * settings.verticalSensitivity);
        MainActivity.swayingTreeLayer.setPosition(-12.0f * tiltX * settings.horizontalSensitivity, -6f * tiltY * settings.verticalSensitivity);

        MainActivity.lowerTreeLayer.setPosition(8f * tiltX * settings.horizontalSensitivity, 4f * tiltY * settings.verticalSensitivity);
        // The lantern snow has the largest factors, 20 sideways and 10 vertical, and moves against
        // the tilt.
        MainActivity.lanternLayer.setPosition(-20f * tiltX * settings.horizontalSensitivity, -10f * tiltY * settings.verticalSensitivity);
    }

    public void pause() {

    }
}
