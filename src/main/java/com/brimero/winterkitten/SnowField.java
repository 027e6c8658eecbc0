/*
 * Animates one layer of falling snow. spawn creates tinted, randomly scaled flakes inside a box
 * and starts a looping gust; update, called each frame, moves every flake and recycles any that
 * leave the box. The gust is an empty Group whose X scale is animated and then read back as a
 * sideways shift added to every flake.
 */
package com.brimero.winterkitten;

import com.brimero.winterkitten.actors.SpriteActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;
import java.util.Random;

public class SnowField {

    public class Snowflake extends SpriteActor {

        /**
         * Either -1 or 1; multiplies the sideways step so the flake moves left or right.
         */
        private int drift;
        private float speedX;
        private float fallSpeed;

        Snowflake(float px, float py, TextureRegion region) {
            super(px, py, region);
        }
    }
    private int flakeCount = 50;

    private int speed = 400;

    ArrayList<Snowflake> flakes;

    /**
     * Created in spawn; update reads its X scale, so update must not run before spawn.
     */
    private Group snowGroup;
    private int minX = 380;
    private int maxX = 1100;
    private int minY = 0;
    private int maxY = 1480;

    private float speedScale = 1.0f;
    private DebugLog logger = DebugLog.getInstance();
    private Random random;

    float nextX, nextY;
    float colorR, colorG, colorB;

    public SnowField() {
        random = new Random();
        flakes = new ArrayList<Snowflake>();
    }

    /**
     * minScale and maxScale are the lower and upper bounds of each flake's scale; speedScale
     * scales drift and fall rate. Call spawn once per field: flakes is appended to while i
     * restarts at 0.
     */
    public void spawn(Group group, int quantity, float speedScale, float minScale, float maxScale,
                      int minx, int maxx, int miny, int maxy) {

        minX = minx;
        maxX = maxx;
        minY = miny;
        maxY = maxy;
        this.speedScale = speedScale;
        flakeCount = quantity;

        for (int i = 0; i < flakeCount; i++) {
            float randomX = logger.randomRange(minx+100, maxx-100);
            float randomY = logger.randomRange(miny+200, maxy-100);
            flakes.add( new Snowflake(randomX, randomY, MainActivity.sceneTextures.get(7)));
            group.addActor(flakes.get(i));
            flakes.get(i).setScale(logger.randomRange(minScale, maxScale));
            // Be careful not to have more than 0.9f
            float red = flakes.get(i).getScaleX() / 2.5f + 0.2f;
            float green = flakes.get(i).getScaleX() / 2.5f + 0.4f;
            float blue = flakes.get(i).getScaleX() / 2.5f + 0.8f;
            red = logger.clamp(red,0.2f,0.7f);
            green = logger.clamp(green,.5f,0.7f);
            blue = logger.clamp(blue,0.8f,.9f);
            flakes.get(i).setColor(red, green, blue,1f);
            flakes.get(i).drift = random.nextInt(2);
            if (flakes.get(i).drift == 0) flakes.get(i).drift = -1;
            flakes.get(i).speedX = logger.randomRange(0.1f, 0.2f);
            flakes.get(i).fallSpeed = logger.randomRange(0.5f*speedScale, 1.5f*speedScale);
        }
        group.addActor(snowGroup = new Group());
        // The gust cycle lasts 58 s: it eases to -10 and back twice, with pauses between; scale 0
        // means no push.
        snowGroup.setScaleX(0);
        snowGroup.addAction(Actions.repeat(-1, Actions.sequence(
                Actions.delay(5.0f),
                Actions.scaleTo(-10f, 1.0f, 3.5f, Interpolation.exp5In),
                Actions.delay(1.0f),
                Actions.scaleTo(0f, 1.0f, 5.0f, Interpolation.exp5Out),
                Actions.delay(15.0f),
                Actions.scaleTo(-10f, 1.0f, 2.5f, Interpolation.exp5In),
                Actions.delay(1.0f),
                Actions.scaleTo(0f, 1.0f, 5.0f, Interpolation.exp5Out),
                Actions.delay(20.0f))));
    }

    public void update() {
        // Uses flakeCount from the latest spawn, which matches the list size only after a single
        // spawn.
        for (int i = 0; i < flakeCount; i++) {
            updateFlake(i);
            recycleFlake(flakes.get(i));
        }
    }

    private void updateFlake(int i) {

        // Example at 60 fps with scale 0.25, speedX 0.15, drift 1, speed 400 and speedScale 1:
        // about 0.25 px right per frame; with fallSpeed 1 the fall step is about 1.67 px, and
        // bigger flakes move faster.
        nextX = flakes.get(i).getX() +
                (Gdx.graphics.getDeltaTime() * flakes.get(i).getScaleX() * flakes.get(i).speedX
                        * flakes.get(i).drift * speed * speedScale);
        nextY = flakes.get(i).getY() -
                (Gdx.graphics.getDeltaTime() * flakes.get(i).getScaleX() * speed * flakes.get(i).fallSpeed);
        // The gust's X scale, 0 to -10, is added as a direct leftward shift each frame.
        flakes.get(i).setPosition(nextX+snowGroup.getScaleX(), nextY);
        // Only flakes above y 1000 that are smaller than scale 1.5 are started; all others are
        // stopped.
        if (flakes.get(i).getY() > 1000 && flakes.get(i).getScaleX() < 1.5f) {
            flakes.get(i).start();
        } else {
            flakes.get(i).stop();
        }
        colorR = flakes.get(i).getColor().r;
        colorG = flakes.get(i).getColor().g;
        colorB = flakes.get(i).getColor().b;
        // Alpha follows height: y 740 gives 0.5, and y 0 gives 0.
        flakes.get(i).setColor(colorR, colorG, colorB, flakes.get(i).getY()/1480f);
    }

    private void recycleFlake(Snowflake flake) {
        // A flake is recycled once it is past maxX + 100, wholly left of minX, or wholly below
        // minY; leaving through the top is not checked.
        if (flake.getX() > maxX + 100 || flake.getX() + flake.getWidth() < minX ||
                flake.getY() + flake.getHeight() < minY) {
            // Reset it to a random position above the screen
            flake.drift = random.nextInt(2);
            if (flake.drift == 0)
                flake.drift = -1;
            flake.speedX = logger.randomRange(0.1f, 0.2f);
            // During a strong gust, large flakes re-enter at the right edge, and during a milder
            // one small flakes do, so the gust carries them leftward across the view; scale
            // exactly 0.5 falls to the default case.
            if (snowGroup.getScaleX()<-8.0f && flake.getScaleX() > 0.5f) {
                flake.drift = 1;
                flake.setPosition(maxX + 100, logger.randomRange(300, 1400));
            } else if (snowGroup.getScaleX()<-3.0f && flake.getScaleX() < 0.5f) {
                flake.drift = 1;
                flake.setPosition(maxX + 100, logger.randomRange(300, 1400));
            } else {
                flake.setPosition(logger.randomRange(minX + 100, maxX - 100),
                        logger.randomRange(maxY + flake.getHeight(), maxY + 300));
            }
            // This range is narrower than the spawn range of 0.5 to 1.5 × speedScale.
            flake.fallSpeed = logger.randomRange(0.7f*speedScale, 1.3f*speedScale);
            flake.setColor(flake.getColor().r, flake.getColor().g, flake.getColor().b, 1f);
        }
    }
}
