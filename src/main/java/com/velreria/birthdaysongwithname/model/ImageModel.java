package com.velreria.birthdaysongwithname.model;

/**
 * A gallery image, made from its id, name, file path, folder and cropped file; the app uses the
 * file path and, once cropped, the cropped file.
 */
public class ImageModel {
    private final String fPath;
    private String croppedPath;

    public ImageModel(String id, String name, String fPath, String folder, String croppedPath) {
        this.fPath = fPath;
        this.croppedPath = croppedPath;
    }

    public String getfPath() {
        return fPath;
    }

    public String getCroppedPath() {
        return croppedPath;
    }

    public void setCroppedPath(String croppedPath) {
        this.croppedPath = croppedPath;
    }
}
