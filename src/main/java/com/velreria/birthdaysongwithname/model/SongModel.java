/*
 * Holds a song's file path and display name; both stay null until their setters run.
 */
package com.velreria.birthdaysongwithname.model;

public class SongModel {
    private String path;
    private String name;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
