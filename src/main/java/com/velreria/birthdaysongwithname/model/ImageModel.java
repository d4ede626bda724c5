package com.velreria.birthdaysongwithname.model;

/**
 * A picked gallery image: its id, name, file path, folder and, once cropped, the cropped file.
 */
public class ImageModel {
    private final String id;
    private final String name;
    private final String fPath;
    private final String folder;
    private String croppedPath;

    public ImageModel(String id, String name, String fPath, String folder, String croppedPath) {
        this.id = id;
        this.name = name;
        this.fPath = fPath;
        this.folder = folder;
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
