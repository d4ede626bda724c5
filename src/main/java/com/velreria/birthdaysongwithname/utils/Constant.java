package com.velreria.birthdaysongwithname.utils;

import com.velreria.birthdaysongwithname.model.AgeModel;

/**
 * State handed between screens through static fields.
 */
public class Constant {
    /** Name of the song being made or played, and the path of its file. */
    public static String name = "";
    public static String path;
    /** Where the song in the audio preview came from: 0 made by name, 1 the collection. */
    public static int from;
    /** The saved person opened from the list, and that row's position. */
    public static AgeModel ageModel;
    public static int list_click_position;
    /** The From date and the birth date of the age calculator, months 1-based. */
    public static int current_date, current_month, current_year;
    public static int dob_current_date, dob_current_month, dob_current_year;
}
