/*
 * Drives MainActivity and OutsideSettings under Robolectric and judges the screen by its pixels.
 * mostPixels draws the window again and again and counts pixels of one sprite colour, which tells
 * the tests which animal type is shown. The return test takes the main screen through pause, a
 * settings change and resume, checking that onResume builds the view from the saved settings. The
 * last test checks that the dropped view's frames are freed.
 */
package com.jallavo.hummingbirdprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * These are the exact sprite colours the counts look for; AnimalTest also uses them to check
     * the loaded sheets.
     */
    static final int HUMMINGBIRD = 0xFF43A047;
    static final int BUTTERFLY = 0xFFFB8C00;

    /** Draws the screen frame after frame; returns the most pixels of the colour in one frame. */
    static int mostPixels(Activity activity, int colour) {
        // Idling the main looper runs pending layout and posted work, so the decor view has a size
        // before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        int most = 0;
        // The highest count over 300 frames is taken because animals move and can be off screen in
        // any single frame.
        for (int i = 0; i < 300; i++) {
            bitmap.eraseColor(0);
            screen.draw(new Canvas(bitmap));
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            int count = 0;
            for (int pixel : pixels)
                if (pixel == colour)
                    count++;
            most = Math.max(most, count);
        }
        return most;
    }

    @Test
    public void launcherShowsAnimalsFullScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The activity class comes from the launch intent, so the test follows whichever activity
        // the manifest launches.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();

        View content = activity.findViewById(android.R.id.content);
        assertTrue(((android.view.ViewGroup) content).getChildAt(0) instanceof AnimalView);
        // Equal heights mean the content fills the whole window, with nothing above it.
        assertEquals(activity.getWindow().getDecorView().getHeight(), content.getHeight());
        assertTrue(mostPixels(activity, HUMMINGBIRD) > 0);
    }

    @Test
    public void settingsChangedFromTheMainScreenShowOnReturn() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().animalView.performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(OutsideSettings.class.getName(), next.getComponent().getClassName());

        main.pause();
        ActivityController<OutsideSettings> settings = Robolectric.buildActivity(OutsideSettings.class, next).setup();
        OutsideSettings screen = settings.get();
        assertTrue((screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        screen.findViewById(R.id.ibPlusAmount).performClick();
        ((RadioGroup) screen.findViewById(R.id.rgAnimalType)).check(R.id.rbButterfly);
        // The Up item must finish the screen. Main's onResume must then read the saved changes
        // into the new AnimalView it builds.
        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
        settings.pause().stop().destroy();

        main.resume();
        // The default amount of 2 plus the one click gives 3 animals.
        assertEquals(3, main.get().animalView.animals.size());
        assertTrue(mostPixels(main.get(), BUTTERFLY) > 0);
        // Zero hummingbird pixels shows that every animal changed type, not only some.
        assertEquals(0, mostPixels(main.get(), HUMMINGBIRD));
    }

    @Test
    public void droppedViewFreesItsFrames() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AnimalView dropped = main.get().animalView;
        main.pause().resume();

        // pause then resume drops the old view and builds a new one, whose frames load after the
        // old ones were freed.
        assertNotEquals(dropped, main.get().animalView);
        assertTrue(dropped.frames[0].isRecycled());
        assertFalse(main.get().animalView.frames[0].isRecycled());
    }
}
