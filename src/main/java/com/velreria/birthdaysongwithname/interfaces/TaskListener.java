package com.velreria.birthdaysongwithname.interfaces;

import android.app.Dialog;

import com.velreria.birthdaysongwithname.model.BaseModel;

import java.util.ArrayList;

/**
 * Implemented by the screen that hosts a theme list, which shows its loading and retry states.
 */
public interface TaskListener {
    void onShow_Loading();

    void onDismiss_Loading();

    void onInternetIssue_Loading();

    void onItemClick(int position);

    void onTaskComplete(ArrayList<BaseModel> data, Dialog dialog);
}
