package com.velreria.birthdaysongwithname.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur in plain Java: each pixel becomes the mean of the (2 * radius + 1) pixels around it,
 * first along the rows, then along the columns; edge pixels repeat outward.
 */
public class FastBlur {
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        return doBlur(bitmap, radius, true);
    }

    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h], temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        pass(pixels, temp, h, w, w, 1, radius);
        pass(temp, pixels, w, h, 1, w, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Blurs `lines` lines of `length` pixels; line l's pixel i is at l * lineStep + i * step. */
    private static void pass(int[] in, int[] out, int lines, int length, int lineStep, int step, int radius) {
        int count = 2 * radius + 1;
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            long[] sum = new long[4];
            for (int i = -radius; i <= radius; i++) add(sum, in[base + Math.max(0, Math.min(i, length - 1)) * step], 1);
            for (int i = 0; i < length; i++) {
                out[base + i * step] = (int) (sum[0] / count) << 24 | (int) (sum[1] / count) << 16
                        | (int) (sum[2] / count) << 8 | (int) (sum[3] / count);
                add(sum, in[base + Math.min(i + radius + 1, length - 1) * step], 1);
                add(sum, in[base + Math.max(i - radius, 0) * step], -1);
            }
        }
    }

    private static void add(long[] sum, int pixel, int sign) {
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * (pixel >> 16 & 0xff);
        sum[2] += sign * (pixel >> 8 & 0xff);
        sum[3] += sign * (pixel & 0xff);
    }
}
