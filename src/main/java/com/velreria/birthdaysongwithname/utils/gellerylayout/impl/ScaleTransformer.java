package com.velreria.birthdaysongwithname.utils.gellerylayout.impl;

import android.view.View;

import com.velreria.birthdaysongwithname.utils.gellerylayout.GalleryLayoutManager;

/**
 * Shrinks items away from the middle, down to 80 % one item away.
 */
public class ScaleTransformer implements GalleryLayoutManager.ItemTransformer {
    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
        float scale = 1 - 0.2f * Math.min(1, Math.abs(fraction));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
