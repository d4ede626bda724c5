/*
 * Home menu screen that wires each feature button to open its screen and replaces the default back
 * action with an exit dialog. onCreate binds the buttons through open. onBackPressed builds a new
 * untitled dialog on each press and fills its grid from ADAdapter; only the yes button closes the
 * app.
 */
package com.velreria.birthdaysongwithname;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.velreria.birthdaysongwithname.activities.AgeCalculatorActivity;
import com.velreria.birthdaysongwithname.activities.CollectionOfSongActivity;
import com.velreria.birthdaysongwithname.activities.MyCreationActivity;
import com.velreria.birthdaysongwithname.activities.ThemesActivity;
import com.velreria.birthdaysongwithname.adapter.ADAdapter;

/**
 * The main menu: one entry per feature. Back asks before leaving and lists more apps.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        open(R.id.btnSongWithName, CreateSongActivity.class);
        open(R.id.btnVideoSong, ThemesActivity.class);
        open(R.id.btnCollection, CollectionOfSongActivity.class);
        open(R.id.btnMyCreation, MyCreationActivity.class);
        open(R.id.btnAgeCalculator, AgeCalculatorActivity.class);
    }

    private void open(int buttonId, Class<?> screen) {
        // Each click starts a new instance of the given screen; the lambda captures screen, so one
        // helper serves every button.
        findViewById(buttonId).setOnClickListener(v -> startActivity(new Intent(this, screen)));
    }

    @Override
    public void onBackPressed() {
        Dialog exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_dialog);
        ((GridView) exitDialog.findViewById(R.id.gridAds)).setAdapter(new ADAdapter(this));
        exitDialog.findViewById(R.id.no).setOnClickListener(v -> exitDialog.dismiss());
        exitDialog.findViewById(R.id.yes).setOnClickListener(v -> {
            exitDialog.dismiss();
            // finishAffinity closes this screen and the screens below it in the task that share
            // its affinity, not just the home screen.
            finishAffinity();
        });
        exitDialog.show();
    }
}
