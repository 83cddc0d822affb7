/*
 * Full-screen view that builds a group of Animal sprites from stored preferences and redraws them
 * without pause. The constructor reads amount, size, speed, the random flags and the animal type
 * from the keys OutsideSettings writes. It loads one frame array that all the animals share, then
 * gives each animal either a fixed size and speed or the matching random flag. onDraw draws every
 * animal and then calls invalidate, so another draw follows at once and each Animal paces its
 * movement off those calls.
 */
package com.jallavo.hummingbirdprank;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jallavo.common.AnimalFrames;

import java.util.ArrayList;
import java.util.Random;

public class AnimalView extends View {

    Random random;
    public int amount = 2;
    Bitmap[] frames;
    ArrayList<Animal> animals;
    Canvas canvas;

    public AnimalView(Context context) {
        super(context);
        SharedPreferences preferences = context.getSharedPreferences(
                "HummingBirdPrankPreference", Context.MODE_PRIVATE);

        amount = preferences.getInt("outside_amount", 2);
        int speed = preferences.getInt("outside_speed", 10);
        int size = preferences.getInt("outside_size", 100);

        boolean random_speed = preferences.getBoolean("outside_random_speed",
                false);
        boolean random_size = preferences.getBoolean("outside_random_size",
                false);
        int type = preferences.getInt("key_animal_type_out", 0);

        animals = new ArrayList<Animal>();
        random = new Random();

        try {
            frames = AnimalFrames.load(context, type);

            for (int i = 0; i < amount; i++) {
                Animal animal = new Animal(frames);

                // With random size on, the animal keeps the full frame size until its first
                // respawn rolls a new one.
                if (!random_size)
                    animal.setSize(size);
                else
                    animal.setRandomSize(true);

                // With random speed on, the animal keeps Animal's starting step of 50 until its
                // first respawn.
                if (!random_speed)
                    animal.setSpeed(speed);
                else
                    animal.setRandomSpeed(true);

                animals.add(animal);

            }
        } catch (Exception e) {
            // A failure while loading or building is printed. The list keeps only the animals
            // added before it, possibly none, and onDraw then draws just those.
            System.out.println(e.toString());
        }

    }

    public void recycleFrames() {
        AnimalFrames.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        try {
            for (Animal animal : animals) {
                animal.draw(canvas);
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        // Requesting another draw from inside onDraw keeps the animation running frame after
        // frame.
        invalidate();
    }
}
