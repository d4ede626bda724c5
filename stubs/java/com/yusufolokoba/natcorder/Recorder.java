// Stand-in for the engine's recorder plugin (not rebuilt): the engine sets the path of the video it
// exported last; empty until then.
package com.yusufolokoba.natcorder;

public class Recorder {
    public static String documentsPath = "";
}
