package com.jallavo.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jallavo.hummingbirdprank.R;

/**
 * Cuts an animal type's sprite sheet into the frames that Animal draws: 8 rows of square frames,
 * one row per direction, in the order of Animal.updatePosition.
 */
public class AnimalFrames {

    // One sheet per animal type, in the order of the settings screen's animal type buttons.
    private static final int[] SHEETS = {R.drawable.animal_hummingbird, R.drawable.animal_butterfly};
    private static final int ROWS = 8;

    /**
     * Holds only the frames loaded last; a new load drops the earlier ones without freeing them.
     */
    private static Bitmap[] frames;

    /**
     * Type indexes SHEETS, so a type with no sheet throws. Frames are square, their side being the
     * sheet height over 8; a 128x512 sheet gives 64-pixel frames, 2 per row, 16 in all, stored row
     * by row.
     */
    public static Bitmap[] load(Context context, int type) {
        Bitmap sheet = BitmapFactory.decodeResource(context.getResources(), SHEETS[type]);
        int frameSize = sheet.getHeight() / ROWS;
        int framesPerRow = sheet.getWidth() / frameSize;
        frames = new Bitmap[ROWS * framesPerRow];
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < framesPerRow; column++) {
                frames[row * framesPerRow + column] = Bitmap.createBitmap(sheet,
                        column * frameSize, row * frameSize, frameSize, frameSize);
            }
        }
        sheet.recycle();
        return frames;
    }

    /** Frees the frames loaded last. */
    public static void recycle() {
        if (frames == null)
            return;
        for (Bitmap frame : frames) {
            frame.recycle();
        }
        // Cleared so a second call frees nothing twice.
        frames = null;
    }
}
