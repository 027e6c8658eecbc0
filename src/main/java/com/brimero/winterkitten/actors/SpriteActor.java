/*
 * Draws one texture region per actor through the stage's batch, sized by default to the region's
 * pixels; start and stop change only the blend mode that draw uses.
 */
package com.brimero.winterkitten.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor that draws one texture region with its colour, alpha, scale and rotation. A started
 * sprite glows: it is drawn with additive blending until stopped.
 */
public class SpriteActor extends Actor {

    private final TextureRegion region;
    private boolean glowing;

    public SpriteActor(float x, float y, TextureRegion region) {
        this(x, y, region.getRegionWidth(), region.getRegionHeight(), region);
    }

    public SpriteActor(float x, float y, float width, float height, TextureRegion region) {
        this.region = region;
        setBounds(x, y, width, height);
    }

    public void start() {
        glowing = true;
    }

    public void stop() {
        glowing = false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // Multiplying by parentAlpha lets a fading group fade its children: 0.5 on both gives
        // 0.25.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        if (glowing) {
            // A destination factor of GL_ONE adds the sprite's colour to what is behind it.
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        }
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
        if (glowing) {
            // Puts back normal alpha blending so later actors drawn with the same batch are not
            // additive.
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
    }
}
