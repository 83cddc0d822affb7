/*
 * Exercises the seek bars, plus and minus buttons, switches and radio groups of OutsideSettings,
 * then checks what leaving the screen saves. Each test starts from a freshly set-up activity.
 * leaveAndReopen destroys it and builds a new one, so any restored state can only come from the
 * shared preferences written on leaving.
 */
package com.jallavo.hummingbirdprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jallavo.common.CustomSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OutsideSettingsTest {

    private ActivityController<OutsideSettings> controller;
    private OutsideSettings screen;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(OutsideSettings.class).setup();
        screen = controller.get();
    }

    private void leaveAndReopen() {
        controller.pause().stop().destroy();
        open();
    }

    private <T extends View> T view(int id) {
        return screen.findViewById(id);
    }

    private String label(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void setChecked(int id, boolean checked) {
        ((CompoundButton) view(id)).setChecked(checked);
    }

    /** Starts at the default, then goes to both ends by bar and by buttons. */
    private void checkRange(int barId, int minusId, int plusId, int labelId, String name,
                            int initial, int min, int max) {
        // The label follows the bar's value, not its raw progress. So progress 0 and getMax must
        // show min and max; for example, speed runs 1..40 on a bar of 0..39.
        CustomSeekBar bar = view(barId);
        assertEquals(initial, bar.getValueProgress());
        assertEquals(name + initial, label(labelId));

        bar.setProgress(0);
        assertEquals(name + min, label(labelId));
        // At min, minus must leave the value unchanged, and plus then moves it by exactly one.
        view(minusId).performClick();
        assertEquals(min, bar.getValueProgress());
        view(plusId).performClick();
        assertEquals(min + 1, bar.getValueProgress());
        assertEquals(name + (min + 1), label(labelId));

        bar.setProgress(bar.getMax());
        assertEquals(name + max, label(labelId));
        // Likewise, plus at max holds and minus steps back one: speed goes 40, 40, 39.
        view(plusId).performClick();
        assertEquals(max, bar.getValueProgress());
        view(minusId).performClick();
        assertEquals(name + (max - 1), label(labelId));
    }

    @Test
    public void barsAndButtonsKeepEachValueInItsRange() {
        checkRange(R.id.sbAmount, R.id.ibMinusAmount, R.id.ibPlusAmount, R.id.tvAmount, "Amount: ", 2, 1, 8);
        checkRange(R.id.sbSize, R.id.ibMinusSize, R.id.ibPlusSize, R.id.tvSize, "Size: ", 100, 20, 100);
        checkRange(R.id.sbSpeed, R.id.ibMinusSpeed, R.id.ibPlusSpeed, R.id.tvSpeed, "Speed: ", 10, 1, 40);
    }

    @Test
    public void switchesDisableTheirControls() {
        // The first id in each row is the switch, and the rest are the controls it governs. The
        // sound group has no label.
        int[][] controls = {
                {R.id.switchSize, R.id.ibMinusSize, R.id.ibPlusSize, R.id.sbSize, R.id.tvSize},
                {R.id.switchSpeed, R.id.ibMinusSpeed, R.id.ibPlusSpeed, R.id.sbSpeed, R.id.tvSpeed},
                {R.id.switchSound, R.id.rbSoundHum, R.id.rbSoundChirp}};
        for (int[] group : controls) {
            // The random switches disable their controls when on, the sound switch when off.
            boolean disabling = group[0] != R.id.switchSound;
            setChecked(group[0], disabling);
            for (int i = 1; i < group.length; i++)
                assertFalse(view(group[i]).isEnabled());
            // Flipping the switch back must enable every control again.
            setChecked(group[0], !disabling);
            for (int i = 1; i < group.length; i++)
                assertTrue(view(group[i]).isEnabled());
        }
    }

    @Test
    public void leavingSavesAndComingBackRestores() {
        // One click each takes amount from 2 to 3 and size from 100 to 99.
        view(R.id.ibPlusAmount).performClick();
        view(R.id.ibMinusSize).performClick();
        setChecked(R.id.switchSpeed, true);
        ((RadioGroup) view(R.id.rgAnimalType)).check(R.id.rbButterfly);
        ((RadioGroup) view(R.id.rgAnimalSound)).check(R.id.rbSoundChirp);
        // Back must finish the screen, and the values set above must survive the reopen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        leaveAndReopen();

        // Types are saved as indexes, so butterfly and chirp are both 1. The default of -1 would
        // show a missing key.
        SharedPreferences saved = screen.getSharedPreferences("HummingBirdPrankPreference", Context.MODE_PRIVATE);
        assertEquals(1, saved.getInt("key_animal_type_out", -1));
        assertEquals(1, saved.getInt("key_sound_type", -1));
        assertEquals("Amount: 3", label(R.id.tvAmount));
        assertEquals(99, ((CustomSeekBar) view(R.id.sbSize)).getValueProgress());
        assertTrue(((CompoundButton) view(R.id.switchSpeed)).isChecked());
        // A restored speed switch must also disable its bar, not just show as checked.
        assertFalse(view(R.id.sbSpeed).isEnabled());
        assertEquals(R.id.rbButterfly, ((RadioGroup) view(R.id.rgAnimalType)).getCheckedRadioButtonId());
        assertEquals(R.id.rbSoundChirp, ((RadioGroup) view(R.id.rgAnimalSound)).getCheckedRadioButtonId());

        // The second round leaves by Up instead of Back.
        setChecked(R.id.switchSound, false);
        Shadows.shadowOf(screen).clickMenuItem(android.R.id.home);
        leaveAndReopen();
        assertFalse(((CompoundButton) view(R.id.switchSound)).isChecked());
        assertFalse(view(R.id.rbSoundHum).isEnabled());
        // Turning sound off keeps the saved sound type at chirp; only the switch changes.
        assertEquals(1, saved.getInt("key_sound_type", -1));
    }
}
