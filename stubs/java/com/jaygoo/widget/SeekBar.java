// Small working replacement for the RangeSeekBar library (not served): one thumb of the range
// slider, with its value and size.
package com.jaygoo.widget;

public class SeekBar {
    float value;
    int thumbWidth = 20, thumbHeight = 40;

    public void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    public void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public float getProgress() {
        return value;
    }
}
