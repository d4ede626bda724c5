// Small working replacement for the RangeSeekBar library (not served): a thumb's value at one moment.
package com.jaygoo.widget;

public class SeekBarState {
    public float value;
}
