package com.velreria.birthdaysongwithname.utils.gellerylayout.impl;

import android.view.View;

import com.velreria.birthdaysongwithname.utils.gellerylayout.GalleryLayoutManager;

/**
 * Lays items on a curve: away from the middle they tilt outward, drop and shrink.
 */
public class CurveTransformer implements GalleryLayoutManager.ItemTransformer {
    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
        float f = Math.max(-1, Math.min(1, fraction));
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight());
        item.setRotation(10 * f);
        item.setTranslationY(0.1f * item.getHeight() * Math.abs(f));
        item.setScaleX(1 - 0.15f * Math.abs(f));
        item.setScaleY(1 - 0.15f * Math.abs(f));
    }
}
