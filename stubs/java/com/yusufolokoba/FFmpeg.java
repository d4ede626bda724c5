// Stand-in for the engine's FFmpeg plugin (not rebuilt): there is no FFmpeg binary here, so it
// reports itself unsupported.
package com.yusufolokoba;

import android.content.Context;

public class FFmpeg {
    private static FFmpeg instance;

    public static FFmpeg getInstance(Context context) {
        if (instance == null) instance = new FFmpeg();
        return instance;
    }

    public boolean isSupported() {
        return false;
    }
}
