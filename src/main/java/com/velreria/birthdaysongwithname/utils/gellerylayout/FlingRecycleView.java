/*
 * A RecyclerView subclass that can be inflated from layout XML and adds no behaviour of its own.
 */
package com.velreria.birthdaysongwithname.utils.gellerylayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView that a gallery scrolls in.
 */
public class FlingRecycleView extends RecyclerView {
    public FlingRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
