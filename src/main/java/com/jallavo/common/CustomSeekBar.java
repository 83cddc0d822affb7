package com.jallavo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar whose value runs from a minimum to a maximum. The raw progress runs from 0 to
 * maximum - minimum, and the value is the progress plus the minimum.
 */
public class CustomSeekBar extends SeekBar {

    private int minProgress = 0;
    private int maxProgress = 100;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
        // The bar's maximum is worked out from both ends, so either setter may come first; minimum
        // 20 and maximum 100 give a bar of 0..80.
        setMax(maxProgress - minProgress);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        setMax(maxProgress - minProgress);
    }

    public int progressToValue(int progress) {
        return progress + minProgress;
    }

    public int getValueProgress() {
        return progressToValue(getProgress());
    }

    /**
     * Takes a value, not raw progress; value 20 with minimum 20 is progress 0.
     */
    public void setCurrentProgress(int value) {
        setProgress(value - minProgress);
    }
}
