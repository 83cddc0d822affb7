/*
 * Settings screen for the roaming animals. It offers seek bars with plus and minus buttons for
 * amount (1 to 8), size (20 to 100) and speed (1 to 40), switches that hand size and speed to
 * random rolls, a sound switch, and radio groups for animal and sound type. onCreate binds the
 * views and attaches listeners before onResume calls loadSettings, so switches set while loading
 * fire onCheckedChanged and enable or disable the matching controls. Values are written to the
 * preference keys AnimalView reads, in onPause and when home is pressed. Radio choices are stored
 * as the checked button's index within its group, not its view id.
 */
package com.jallavo.hummingbirdprank;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.jallavo.common.CustomSeekBar;

public class OutsideSettings extends Activity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    private CustomSeekBar amountBar, sizeBar, speedBar;
    private TextView amountText, sizeText, speedText;
    private ImageButton minusAmountButton, minusSizeButton, minusSpeedButton;
    private ImageButton plusAmountButton, plusSizeButton, plusSpeedButton;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Switch sizeSwitch, speedSwitch, soundSwitch;
    private RadioGroup animalTypeGroup, soundTypeGroup;

    /**
     * Needs the layout set by setContentView first, which is why onCreate calls it after that.
     */
    private void bindViews() {
        amountBar = findViewById(R.id.sbAmount);
        sizeBar = findViewById(R.id.sbSize);
        speedBar = findViewById(R.id.sbSpeed);

        amountText = findViewById(R.id.tvAmount);
        sizeText = findViewById(R.id.tvSize);
        speedText = findViewById(R.id.tvSpeed);

        minusAmountButton = findViewById(R.id.ibMinusAmount);
        minusSizeButton = findViewById(R.id.ibMinusSize);
        minusSpeedButton = findViewById(R.id.ibMinusSpeed);

        plusAmountButton = findViewById(R.id.ibPlusAmount);
        plusSizeButton = findViewById(R.id.ibPlusSize);
        plusSpeedButton = findViewById(R.id.ibPlusSpeed);

        sizeSwitch = findViewById(R.id.switchSize);
        speedSwitch = findViewById(R.id.switchSpeed);
        animalTypeGroup = findViewById(R.id.rgAnimalType);

        soundSwitch = findViewById(R.id.switchSound);
        soundTypeGroup = findViewById(R.id.rgAnimalSound);

    }

    private void setupListeners() {
        // The same limits that the plus and minus checks in change_options enforce.
        sizeBar.setMinProgress(20);
        sizeBar.setMaxProgress(100);

        speedBar.setMinProgress(1);
        speedBar.setMaxProgress(40);

        amountBar.setMinProgress(1);
        amountBar.setMaxProgress(8);

        sizeBar.setOnSeekBarChangeListener(this);
        speedBar.setOnSeekBarChangeListener(this);
        amountBar.setOnSeekBarChangeListener(this);

        speedSwitch.setOnCheckedChangeListener(this);
        sizeSwitch.setOnCheckedChangeListener(this);

        // The sound type group gets no listener; its selection is read only in saveSettings.
        soundSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Writes through the shared editor, and apply commits the changes asynchronously.
     */
    private void saveSettings() {
        editor.putInt("outside_amount", amountBar.getValueProgress());
        editor.putInt("outside_size", sizeBar.getValueProgress());
        editor.putInt("outside_speed", speedBar.getValueProgress());

        editor.putBoolean("outside_random_size", sizeSwitch.isChecked());
        editor.putBoolean("outside_random_speed", speedSwitch.isChecked());

        editor.putBoolean("key_sound_enable", soundSwitch.isChecked());

        // The sound type is stored only while sound is on, so turning sound off keeps the last
        // stored choice.
        if(soundSwitch.isChecked()) {
            int selectedId = soundTypeGroup.getCheckedRadioButtonId();
            View radioButton = findViewById(selectedId);
            int index = soundTypeGroup.indexOfChild(radioButton);
            editor.putInt("key_sound_type", index);
        }

        // Index of the checked button among the group's children; loadSettings turns it back into
        // a button with getChildAt.
        int selectedId = animalTypeGroup.getCheckedRadioButtonId();
        View radioButton = findViewById(selectedId);
        int index = animalTypeGroup.indexOfChild(radioButton);
        editor.putInt("key_animal_type_out", index);

        editor.apply();
    }

    /**
     * The defaults match the ones AnimalView uses, so both show the same values before anything is
     * saved.
     */
    private void loadSettings() {
        int size = preferences.getInt("outside_size", 100);
        int speed = preferences.getInt("outside_speed", 10);
        int amount = preferences.getInt("outside_amount", 2);

        sizeBar.setCurrentProgress(size);
        sizeText.setText(getString(R.string.animal_size, size));
        amountBar.setCurrentProgress(amount);
        amountText.setText(getString(R.string.animal_amount, amount));
        speedBar.setCurrentProgress(speed);
        speedText.setText(getString(R.string.animal_speed, speed));


        boolean randomSize = preferences.getBoolean("outside_random_size", false);
        boolean randomSpeed = preferences.getBoolean("outside_random_speed", false);

        // setChecked notifies onCheckedChanged only when the state changes. Because the listeners
        // are already attached, a stored true disables the manual size or speed controls.
        sizeSwitch.setChecked(randomSize);
        speedSwitch.setChecked(randomSpeed);

        int type = preferences.getInt("key_animal_type_out", 0);
        // The stored index must name an existing child of the group.
        int id = animalTypeGroup.getChildAt(type).getId();
        animalTypeGroup.check(id);

        // Sound defaults to on, unlike the two random flags.
        boolean soundEnable = preferences.getBoolean("key_sound_enable", true);
        soundSwitch.setChecked(soundEnable);
        if(soundEnable) {
            int sound = preferences.getInt("key_sound_type", 0);
            id = soundTypeGroup.getChildAt(sound).getId();
            soundTypeGroup.check(id);
        } else {
            // Disabled here directly because setChecked(false) on a switch that is already
            // unchecked fires no callback.
            for (int i=0;i<soundTypeGroup.getChildCount();i++) {
                soundTypeGroup.getChildAt(i).setEnabled(false);
            }
        }
    }

    /**
     * Wired through android:onClick in the layout, since no listener is set on the plus
     * and minus buttons here. Each press moves the value by one and stays within the seek bar's
     * range.
     */
    public void change_options(View v) {

        // Amount stays within 1 to 8. The label is updated here as well as the bar.
        if (v == minusAmountButton || v == plusAmountButton) {
            int amount = amountBar.getValueProgress();
            if (v == minusAmountButton) {
                if (amount > 1) {
                    amount--;
                }
            } else {
                if (amount < 8) {
                    amount++;
                }
            }
            amountText.setText(getString(R.string.animal_amount,
                    amount));
            amountBar.setCurrentProgress(amount);
        }

        if (v == minusSizeButton || v == plusSizeButton) {
            int size = sizeBar.getValueProgress();
            if (v == minusSizeButton) {
                if (size > 20) {
                    size--;
                }
            } else {
                if (size < 100) {
                    size++;
                }
            }
            sizeText.setText(getString(R.string.animal_size, size));
            sizeBar.setCurrentProgress(size);
        }

        if (v == minusSpeedButton || v == plusSpeedButton) {
            int speed = speedBar.getValueProgress();
            if (v == minusSpeedButton) {
                if (speed > 1) {
                    speed--;
                }
            } else {
                if (speed < 40) {
                    speed++;
                }
            }
            speedText.setText(getString(R.string.animal_speed, speed));
            speedBar.setCurrentProgress(speed);
        }
    }

    /**
     * Left empty; the plus and minus presses are handled by change_options.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_outside);

        preferences = getApplicationContext().getSharedPreferences(
                "HummingBirdPrankPreference", Context.MODE_PRIVATE);
        editor = preferences.edit();

        bindViews();
        setupListeners();

        // getActionBar returns null when the theme has no action bar. The resulting exception is
        // caught and printed, and the screen works without the up arrow.
        try {
            //noinspection ConstantConditions
            getActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Saves before finishing; onPause then saves the same values again.
                saveSettings();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause keeps the preferences current even when the user leaves by some
        // way other than home.
        saveSettings();
    }

    @Override
    public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        // progress is the bar's raw position; progressToValue converts it before it is shown in
        // the label.
        switch(sb.getId()) {
            case R.id.sbAmount:
                amountText.setText(getString(R.string.animal_amount,
                        amountBar.progressToValue(progress)));
                break;
            case R.id.sbSize:
                sizeText.setText(getString(R.string.animal_size,
                        sizeBar.progressToValue(progress)));
                break;
            case R.id.sbSpeed:
                speedText.setText(getString(R.string.animal_speed,
                        speedBar.progressToValue(progress)));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows the stored values again whenever the screen returns.
        loadSettings();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Turning a random switch on disables the manual controls for that setting, and turning it
        // off enables them again.
        switch (button.getId()) {
            case R.id.switchSize:
                if(checked) {
                    minusSizeButton.setEnabled(false);
                    plusSizeButton.setEnabled(false);
                    sizeBar.setEnabled(false);
                    sizeText.setEnabled(false);
                } else {
                    minusSizeButton.setEnabled(true);
                    plusSizeButton.setEnabled(true);
                    sizeBar.setEnabled(true);
                    sizeText.setEnabled(true);
                }
                break;
            case R.id.switchSpeed:
                if(checked) {
                    minusSpeedButton.setEnabled(false);
                    plusSpeedButton.setEnabled(false);
                    speedBar.setEnabled(false);
                    speedText.setEnabled(false);
                } else {
                    minusSpeedButton.setEnabled(true);
                    plusSpeedButton.setEnabled(true);
                    speedBar.setEnabled(true);
                    speedText.setEnabled(true);
                }
                break;
            case R.id.switchSound:
                // The sound type buttons are enabled only while the sound switch is on.
                for (int i=0;i<soundTypeGroup.getChildCount();i++) {
                    soundTypeGroup.getChildAt(i).setEnabled(checked);
                }
                break;
        }
    }
}
