package com.velreria.birthdaysongwithname.model;

/**
 * One file listed by the backend; the file name is the file's full URL.
 */
public class Post {
    private final String fileName;

    public Post(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
