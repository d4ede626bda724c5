package com.velreria.birthdaysongwithname.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.model.BaseModel;
import com.velreria.birthdaysongwithname.model.ImageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Settings and the state of the theme flow, shared by the screens, and small helpers.
 */
public class Utils {
    /** The backend that lists the themes and songs. */
    public static String base_url = "http://localhost:8080/api.php";
    /** Base64 of the song site's song-by-name address, which the name is appended to. */
    public static String song_url = "aHR0cHM6Ly93d3cuMWhhcHB5YmlydGhkYXkuY29tL3BsYXlfc29uZy5waHA/bmFtZT0=";
    /** The backend's package of the theme list. */
    public static String category_theme = "MAA_BirthdaySongWithName_Themes_All";

    /** The chosen theme and the name whose song it plays. */
    public static BaseModel currentBaseModel;
    public static String appName;
    /** Cropped pictures in crop order, picks, and the paths being cropped. */
    public static ArrayList<ImageModel> kru_selectedList_process = new ArrayList<>();
    public static ArrayList<ImageModel> kru_picList = new ArrayList<>();
    public static ArrayList<String> selectedList = new ArrayList<>();
    /** Crop size and picture count of the chosen theme, read from its text file. */
    public static int cropper_width = 720, cropper_height = 1280;
    public static int Max_ImgCount, Min_ImgCount;
    /** The music range sent to the engine: from the start to the end of the song. */
    public static int startTime = 0, endTime = -1;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Shows that a control was tapped. */
    public static void onClickEvent(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.animation));
    }

    /** 65000 ms gives "01:05", and an hour or more gets an hours field: "1:01:05". */
    public static String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        String time = String.format(Locale.US, "%02d:%02d", milliseconds % 3600000 / 60000, milliseconds % 60000 / 1000);
        return hours > 0 ? hours + ":" + time : time;
    }

    public static void displayToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Capitalizes the first letter of each word: "happy bday" gives "Happy Bday". */
    public static String capitalizeString(String string) {
        StringBuilder builder = new StringBuilder(string.length());
        boolean wordStart = true;
        for (char c : string.toCharArray()) {
            builder.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    /** A theme can be used once its asset bundle and text file are downloaded. */
    public static boolean checkInStorage(BaseModel model) {
        return new File(model.getOffline_assentBundlePath()).exists() && new File(model.getOffline_textPath()).exists();
    }

    public static String getPicNameByPosition(int position) {
        return "pic_" + position + ".jpg";
    }

    public static void scanMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
