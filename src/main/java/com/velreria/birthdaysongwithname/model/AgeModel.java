/*
 * Holds one person's saved birthday as plain values. The date parts can be changed through
 * setters, while the name, number and photo are fixed at construction.
 */
package com.velreria.birthdaysongwithname.model;

/**
 * A saved person (the row id is not kept): name, birth date with a 1-based month, mobile number and
 * photo.
 */
public class AgeModel {
    private final String name;
    private int date;
    private int month;
    private int year;
    private final String mobile_no;
    /**
     * The photo's bytes exactly as passed in; getImage returns this same array, so changes made to
     * it show in this model.
     */
    private final byte[] image;

    public AgeModel(int id, String name, int date, int month, int year, String mobile_no, byte[] image) {
        this.name = name;
        this.date = date;
        this.month = month;
        this.year = year;
        this.mobile_no = mobile_no;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public byte[] getImage() {
        return image;
    }
}
