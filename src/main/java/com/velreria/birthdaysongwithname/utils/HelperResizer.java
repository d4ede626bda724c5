/*
 * Scales design sizes drawn for a 1080 by 1920 screen to the real display and writes them into a
 * view's layout params, margins or padding. The view-based setters read the display metrics afresh
 * on each call. setWidth(int) and setHeight(int) use the cached width and height instead, which
 * stay 0 until getheightandwidth has run. Every result uses integer division, so fractions of a
 * pixel are dropped.
 */
package com.velreria.birthdaysongwithname.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views from a 1080x1920 design to the screen: widths scale with the screen width, heights
 * with the screen height, or with the width where a call says so.
 */
public class HelperResizer {
    private static int width, height;

    public static void getheightandwidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public static int getwidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Scales by the screen size last read by getheightandwidth. */
    public static int setWidth(int w) {
        // On a 1440-wide screen, 540 gives 1440 * 540 / 1080 = 720.
        return width * w / 1080;
    }

    public static int setHeight(int h) {
        return height * h / 1920;
    }

    private static int byWidth(View view, int w) {
        return view.getResources().getDisplayMetrics().widthPixels * w / 1080;
    }

    private static int byHeight(View view, int h) {
        return view.getResources().getDisplayMetrics().heightPixels * h / 1920;
    }

    /**
     * A negative value leaves that dimension unchanged, which is how the one-axis setters skip an
     * axis by passing -1. The view must already have layout params.
     */
    private static void size(View view, int w, int h) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (w >= 0) params.width = w;
        if (h >= 0) params.height = h;
        view.setLayoutParams(params);
    }

    public static void setSize(View view, int w, int h) {
        size(view, byWidth(view, w), byHeight(view, h));
    }

    /** With sameRatio the height scales with the width too, so the view keeps its shape. */
    public static void setSize(View view, int w, int h, boolean sameRatio) {
        // A 300 by 300 design on a 1440 by 3040 screen gives 400 by 400 with sameRatio, but 400 by
        // 475 when the height scales with the screen height.
        size(view, byWidth(view, w), sameRatio ? byWidth(view, h) : byHeight(view, h));
    }

    public static void setHeight(Context context, View view, int h) {
        size(view, -1, byHeight(view, h));
    }

    public static void setWidth(Context context, View view, int w) {
        size(view, byWidth(view, w), -1);
    }

    public static void setHeightWidth(Context context, View view, int w, int h) {
        size(view, byWidth(view, w), byHeight(view, h));
    }

    public static void setHeightWidthAsWidth(Context context, View view, int w, int h) {
        size(view, byWidth(view, w), byWidth(view, h));
    }

    public static void setHeightAsWidth(Context context, View view, int h) {
        size(view, -1, byWidth(view, h));
    }

    public static void setHeightByWidth(Context context, View view, int h) {
        setHeightAsWidth(context, view, h);
    }

    public static void setMargin(View view, int left, int top, int right, int bottom) {
        // The view's layout params must be margin params, or the cast fails. All four margins
        // scale with the screen width, so vertical gaps keep their ratio to widths.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(byWidth(view, left), byWidth(view, top), byWidth(view, right), byWidth(view, bottom));
        view.setLayoutParams(params);
    }

    public static void setMargins(Context context, View view, int left, int top, int right, int bottom) {
        setMargin(view, left, top, right, bottom);
    }

    public static void setPadding(Context context, View view, int left, int top, int right, int bottom) {
        view.setPadding(byWidth(view, left), byWidth(view, top), byWidth(view, right), byWidth(view, bottom));
    }
}
