/*
 * Checks Animal's movement, respawning and random size and speed, and how AnimalFrames cuts the
 * sheets, under Robolectric. Animal gets 16 blank frames and draws onto a Recorder canvas that
 * keeps only the last bitmap and target rect. From these, step finds the sprite row drawn, and run
 * compares each new rect with that row's direction. A fixed Random seed and state 0 make each run
 * repeat exactly, while the frame test loads the real sheets.
 */
package com.jallavo.hummingbirdprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jallavo.common.AnimalFrames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AnimalTest {

    /**
     * FRAME is the side of the blank frames given to Animal and of the frames cut from the sheets.
     * WIDTH and HEIGHT size both the Recorder canvas and run's screen rect.
     */
    private static final int WIDTH = 320, HEIGHT = 470, FRAME = 64;
    // Movement of each sprite row: up, down, left, right, right-down, left-down, right-up, left-up.
    private static final int[][] DIRECTIONS = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}, {1, 1}, {-1, 1}, {1, -1}, {-1, -1}};

    /** Keeps the last frame drawn and where, instead of drawing it. */
    private static class Recorder extends Canvas {
        Bitmap drawn;
        Rect where;

        Recorder() {
            super(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            // A copy of dst is kept, so later changes to the caller's Rect cannot move the
            // recorded position.
            drawn = bitmap;
            where = new Rect(dst);
        }
    }

    /**
     * Arrays.asList over a fixed array lets set work while the size stays 16: two frames per row
     * for 8 rows.
     */
    private final List<Bitmap> frames = Arrays.asList(new Bitmap[16]);
    private final Recorder canvas = new Recorder();

    private Animal newAnimal() {
        for (int i = 0; i < frames.size(); i++)
            frames.set(i, Bitmap.createBitmap(FRAME, FRAME, Bitmap.Config.ARGB_8888));
        Animal animal = new Animal(frames.toArray(new Bitmap[0]));
        // A fixed seed gives every run of a test the same sequence of random choices.
        animal.random = new Random(7);
        animal.state = 0;
        return animal;
    }

    /** Draws until the animal has moved once; gives the row of the frame drawn. */
    private int step(Animal animal) {
        do {
            animal.draw(canvas);
        } while (animal.frameCounter % 2 != 0);
        // Frame i belongs to row i / 2; for example, index 9 is row 4, right-down.
        return frames.indexOf(canvas.drawn) / 2;
    }

    /**
     * Runs an animal for a while: on each pass it moves its way on its row, and after leaving the
     * screen it comes back in from an edge. Gives the widths (as they are) and steps (negated)
     * seen from the first respawn on.
     */
    private Set<Integer> run(Animal animal) {
        Rect screen = new Rect(0, 0, WIDTH, HEIGHT);
        Set<Integer> rows = new HashSet<>(), seen = new HashSet<>();
        int respawns = 0;
        boolean entering = false;
        step(animal);
        Rect before = canvas.where;
        // previousState holds the state from the start of the previous step. The movement check is
        // therefore skipped for the step right after a respawn.
        int previousState = animal.state;
        for (int i = 0; i < 3000; i++) {
            int state = animal.state;
            int row = step(animal);
            Rect now = canvas.where;
            // A changed state marks a respawn. The new rect must lie fully off screen yet touch
            // one edge, and the animal must have entered the screen since the last respawn.
            if (state != animal.state) {
                assertFalse("left before it came in", entering);
                assertFalse(Rect.intersects(screen, now));
                assertTrue(now.right == 0 || now.left == WIDTH || now.bottom == 0 || now.top == HEIGHT);
                entering = true;
                respawns++;
                seen.add(now.width());
            } else if (state == previousState) {
                // Speed is the larger of |dx| and |dy|, and each part must be speed times the
                // row's direction. For example, row 5 (left-down) at speed 10 needs dx -10 and dy
                // 10.
                int dx = now.left - before.left, dy = now.top - before.top;
                int speed = Math.max(Math.abs(dx), Math.abs(dy));
                assertEquals(speed * DIRECTIONS[row][0], dx);
                assertEquals(speed * DIRECTIONS[row][1], dy);
                rows.add(row);
                if (respawns > 0)
                    seen.add(-speed);
            }
            entering &= !Rect.intersects(screen, now);
            previousState = state;
            before = now;
        }
        assertTrue(respawns > 20);
        assertEquals(8, rows.size());
        return seen;
    }

    @Test
    public void movesOnItsRowAtItsSizeAndSpeedAndComesBackIn() {
        Animal animal = newAnimal();
        animal.setSize(50);
        animal.setSpeed(10);
        // Size 50 makes frames half of 64 pixels wide, which is 32, and speed 10 gives steps of
        // 10. With nothing random, these are the only two values.
        assertEquals(new HashSet<>(Arrays.asList(FRAME / 2, -10)), run(animal));
    }

    @Test
    public void randomSizeAndSpeedArePickedAtEachRespawn() {
        Animal animal = newAnimal();
        animal.setRandomSize(true);
        animal.setRandomSpeed(true);
        Set<Integer> seen = run(animal);
        // Sizes 20..99 percent of the frame, speeds 1..39.
        for (int value : seen)
            assertTrue(value + " out of range", value >= FRAME / 5 && value < FRAME || value <= -1 && value >= -39);
        // More than five distinct values of each kind show that new values are picked across
        // respawns.
        assertTrue(seen.stream().filter(v -> v > 0).count() > 5);
        assertTrue(seen.stream().filter(v -> v < 0).count() > 5);
    }

    @Test
    public void framesAreEightRowsOfTheChosenType() {
        int[] colours = {MainActivityTest.HUMMINGBIRD, MainActivityTest.BUTTERFLY};
        for (int type = 0; type < colours.length; type++) {
            Bitmap[] loaded = AnimalFrames.load(RuntimeEnvironment.getApplication(), type);
            assertEquals(16, loaded.length);
            for (int i = 0; i < loaded.length; i++) {
                assertEquals(FRAME, loaded[i].getWidth());
                assertEquals(colours[type], loaded[i].getPixel(FRAME / 2, FRAME / 2));
                // The second frame of each row has its wings folded.
                assertEquals(i % 2 == 0 ? colours[type] : 0, loaded[i].getPixel(FRAME / 2, 6));
            }
            // recycle frees the frames loaded last, which are this loop's, before the next type
            // loads.
            AnimalFrames.recycle();
            assertTrue(loaded[0].isRecycled());
        }
    }
}
