/*
 * Moves one sprite across a canvas in one of eight directions and draws it from a sprite sheet
 * split into eight rows, one per direction. A host calls draw once per frame. Every second call
 * runs update, which reads the canvas size, refreshes the off-screen bounds, steps the position by
 * stepSize and advances the animation column. When the sprite has fully passed a bound, respawn
 * can re-roll size and speed, then picks an entry spot whose spawn method sets a new position and
 * a new direction, usually heading back the way it came.
 */
package com.jallavo.hummingbirdprank;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Random;

public class Animal {

    /**
     * Laid out row by row, so a frame is found at row * framesPerRow + column; with frames.length
     * / 8 columns, any leftover entries are never indexed.
     */
    private Bitmap []frames;

    private Rect drawRect;

    /**
     * Direction code 0 to 7; updatePosition maps each code to its step and sheet row.
     */
    public int state = 0;
    private int frameIndex = 0;
    /**
     * Count of draw calls, kept between 1 and 201 by the reset in draw.
     */
    int frameCounter;
    public Random random;

    public boolean randomSpeed = false;
    public boolean randomSize = false;

    /**
     * Pixels moved along each active axis per update; baseSpeed keeps the same value so a
     * non-random respawn can reapply it.
     */
    private int stepSize = 50;
    private int baseSpeed = 50;

    float scale = 1;

    private int posX = 0;
    private int posY = 0;

    public int canvasWidth;
    public int canvasHeight;

    protected int frame = 0;
    public int frameWidth;
    public int frameHeight;
    private int framesPerRow;

    /**
     * Sheet row for the current direction; starts at 3, the row state 0 uses.
     */
    int row = 3;

    /**
     * Respawn thresholds: once its top-left corner passes -width or -height, or the canvas width
     * or height, the sprite is entirely off screen.
     */
    public int leftBound;
    public int rightBound;
    public int topBound;
    public int bottomBound;

    public int width;
    public int height;

    public Animal(Bitmap []frames) {

        frameWidth = frames[0].getWidth();
        frameHeight = frames[0].getHeight();
        // Eight direction rows; for example 48 frames give 6 columns per row.
        framesPerRow = frames.length / 8;
        width = frameWidth;
        height = frameHeight;
        this.frames = frames;
        random = new Random();
        // Starts just off the left edge. The canvas size is still 0 here, so real bounds only
        // exist after the first update.
        posX = -frameWidth;
        // Random starting direction; the sprite keeps it until it leaves the screen.
        state = random.nextInt(8);
        updateBounds();
    }

    private float stepRight() {
        posX += stepSize;
        return posX;
    }

    private void update(Canvas canvas) {

        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();
        updateBounds();

        updatePosition();

        // Wraps the animation column back to 0 after the last frame of the row.
        frame = (frame + 1) % framesPerRow;
    }

    private float stepLeft() {
        posX -= stepSize;
        return posX;
    }

    private float stepUp() {
        posY -= stepSize;
        return posY;
    }

    private float stepDown() {
        posY += stepSize;
        return posY;
    }

    private void moveRightDown() {
        stepRight();
        stepDown();
    }

    private void moveLeftUp() {
        stepLeft();
        stepUp();
    }

    private void moveLeftDown() {
        stepLeft();
        stepDown();
    }

    private void moveRightUp() {
        stepRight();
        stepUp();
    }

    private void moveRight() {
        stepRight();
    }

    private void moveLeft() {
        stepLeft();
    }

    private void moveDown() {
        stepDown();
    }

    private void moveUp() {
        stepUp();
    }

    /**
     * Each state sets its sheet row, moves one step and respawns once the sprite has crossed the
     * bound it is heading toward. The diagonal states respawn as soon as either axis leaves.
     */
    private void updatePosition() {
        switch (state) {
            case 0:
                row = 3;
                moveRight();
                if (posX > rightBound)
                    respawn(state);
                break;
            case 1:
                row = 1;
                moveDown();
                if (posY > bottomBound)
                    respawn(state);
                break;
            case 2:
                row = 0;
                moveUp();
                if (posY < topBound)
                    respawn(state);
                break;
            case 3:
                row = 2;
                moveLeft();
                if (posX < leftBound)
                    respawn(state);
                break;
            case 4:
                row = 4;
                moveRightDown();
                if (posX > rightBound || posY > bottomBound)
                    respawn(state);
                break;
            case 5:
                row = 5;
                moveLeftDown();
                if (posX < leftBound || posY > bottomBound)
                    respawn(state);
                break;
            case 6:
                row = 6;
                moveRightUp();
                if (posX > rightBound || posY < topBound)
                    respawn(state);
                break;
            case 7:
                row = 7;
                moveLeftUp();
                if (posX < leftBound || posY < topBound)
                    respawn(state);
                break;
        }

    }

    /**
     * The canvas height must be greater than height, because Random.nextInt throws on a bound that
     * is not positive. posY runs from 0 to canvasHeight - height - 1, so the sprite starts fully
     * in view vertically.
     */
    private void spawnRight() {
        posX = canvasWidth;
        posY = random.nextInt(canvasHeight - height);
        state = 3;
    }

    private void spawnLeft() {
        posX = -width;
        posY = random.nextInt(canvasHeight - height);
        state = 0;
    }

    private void spawnBottom() {
        posY = canvasHeight;
        posX = random.nextInt(canvasWidth - width);
        state = 2;
    }

    private void spawnTop() {
        posY = -height;
        posX = random.nextInt(canvasWidth - width);
        state = 1;
    }

    /**
     * Enters at the lower half of the right edge and moves left and up.
     */
    private void spawnRightCenter() {
        posX = canvasWidth;
        posY = random.nextInt(canvasHeight / 2) + canvasHeight / 2;
        state = 7;
    }

    private void spawnLeftCenter() {
        posX = -width;
        posY = random.nextInt(canvasHeight / 2) + canvasHeight / 2;
        state = 6;
    }

    /**
     * Enters along the right half of the top edge and moves left and down.
     */
    private void spawnTopCenter() {
        posX = random.nextInt(canvasWidth / 2) + canvasWidth / 2;
        posY = -height;
        state = 5;
    }

    /**
     * x runs from -width up to -width + (canvasWidth - width) / 2 - 1, so the sprite starts partly
     * or wholly left of the screen and moves right and down.
     */
    private void spawnTopLeft() {
        posX = -width + random.nextInt((canvasWidth - width) / 2);
        posY = -height;
        state = 4;
    }

    /**
     * Returns one of the arguments at random, or 0 when none are given.
     */
    protected int pickRandom(int... options) {
        if (options.length <= 0)
            return 0;
        return (options[random.nextInt(options.length)]);
    }

    public void updateBounds() {
        leftBound = -width;
        topBound = -height;
        rightBound = canvasWidth;
        bottomBound = canvasHeight;
    }

    /**
     * Each spawn code chosen below equals the state its spawn method sets, so every row lists
     * three directions heading roughly back. For example, leaving right in state 0 picks 3, 5 or
     * 7, and all three move left. State 4 has no case of its own and takes the default row, which
     * gives left-up, up or left.
     */
    public void respawn(int state) {

        if (randomSize)
            setSize(random.nextInt(80) + 20);

        if (randomSpeed)
            setSpeed(random.nextInt(39) + 1);
        else
            setSpeed((int) (baseSpeed / scale));

        int spawn;
        switch (state) {
            case 0:
                spawn = pickRandom(3, 5, 7);
                break;
            case 1:
                spawn = pickRandom(2, 7, 6);
                break;
            case 2:
                spawn = pickRandom(1, 5, 4);
                break;
            case 3:
                spawn = pickRandom(0, 6, 4);
                break;
            case 5:
                spawn = pickRandom(6, 2, 0);
                break;
            case 6:
                spawn = pickRandom(5, 1, 3);
                break;
            case 7:
                spawn = pickRandom(4, 1, 0);
                break;
            default:
                spawn = pickRandom(7, 2, 3);
                break;
        }

        switch (spawn) {
            case 0:
                spawnLeft();
                break;
            case 1:
                spawnTop();
                break;
            case 2:
                spawnBottom();
                break;
            case 3:
                spawnRight();
                break;
            case 4:
                spawnTopLeft();
                break;
            case 5:
                spawnTopCenter();
                break;
            case 6:
                spawnLeftCenter();
                break;
            case 7:
                spawnRightCenter();
                break;
        }
    }

    public void draw(Canvas canvas) {
        // Keeps the counter bounded: at 201 it drops to 0 and the increment makes it 1, an odd
        // value.
        if (frameCounter > 200) {
            frameCounter = 0;
        }
        frameCounter++;
        // Motion and animation advance only on even calls, which is half the draw rate. frameIndex
        // is read before update, so the frame shown lags the step by one update.
        if (frameCounter % 2 == 0) {
            frameIndex = row * framesPerRow + frame;
            update(canvas);
        }
        // The source rect covers the whole frame bitmap, so drawing into this rect scales the
        // frame to width by height.
        drawRect = new Rect(posX, posY, posX + width, posY + height);
        canvas.drawBitmap(frames[frameIndex], new Rect(0, 0, frameWidth, frameHeight), drawRect, null);
    }

    public void setRandomSpeed(boolean random) {
        this.randomSpeed = random;
    }

    public void setSpeed(int speed) {
        // Both fields take the scaled speed, so later steps and non-random respawns use it.
        stepSize = baseSpeed = (int) (speed * scale);
    }

    public void setRandomSize(boolean random) {
        this.randomSize = random;
    }

    public void setSize(int size) {
        // size is a percentage: frameWidth 200 and size 50 give width 100. The bounds pick up the
        // new size on the next update.
        width = (int) (frameWidth * size / 100f);
        height = (int) (frameHeight * size / 100f);
    }

}
