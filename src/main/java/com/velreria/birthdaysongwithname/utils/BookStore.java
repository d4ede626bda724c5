package com.velreria.birthdaysongwithname.utils;

import android.content.Context;

/**
 * Keeps small values in the app's preferences.
 */
public class BookStore {
    public static void save_Token(Context context, String token) {
        context.getSharedPreferences("BookStore", Context.MODE_PRIVATE).edit().putString("token", token).apply();
    }
}
