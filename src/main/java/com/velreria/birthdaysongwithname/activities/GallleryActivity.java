/*
 * Lists every image in the device's media store in a 3-column grid and collects the user's picks
 * into a static list that other screens can read. onCreate clears that list, loads the images once
 * and binds the adapter with this screen as its click listener. Each tap goes through onAdd, which
 * appends a copy that holds only the file path. Done passes the picked paths, in pick order, to
 * CropAllActivity. The static galleryActivity field gives other code the live screen and is
 * cleared on destroy.
 */
package com.velreria.birthdaysongwithname.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreria.birthdaysongwithname.R;
import com.velreria.birthdaysongwithname.adapter.ImageAdapter;
import com.velreria.birthdaysongwithname.model.ImageModel;
import com.velreria.birthdaysongwithname.utils.Utils;

import java.util.ArrayList;

/**
 * The device's pictures, newest first, to pick the theme's photos from: each tap adds the picture
 * once more, up to Utils.Max_ImgCount; done needs Utils.Min_ImgCount and goes on to cropping.
 */
public class GallleryActivity extends AppCompatActivity implements ImageAdapter.ImageGridAdapterListener {
    /** The picks in pick order; a picture picked twice is here twice. */
    public static ArrayList<ImageModel> list_new_pic_selected = new ArrayList<>();
    public static ArrayList<ImageModel> selected_OriginalImageList = new ArrayList<>();
    /**
     * Set in onCreate and cleared only if it still holds this instance, so an older screen's
     * destroy does not erase a newer screen's reference.
     */
    public static GallleryActivity galleryActivity;
    private ImageAdapter imageAdapter;
    private TextView tvCount;

    public static void Call(Activity activity) {
        activity.startActivity(new Intent(activity, GallleryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        galleryActivity = this;
        // The list is static and outlives the previous screen, so opening the gallery starts from
        // no picks.
        list_new_pic_selected.clear();
        tvCount = findViewById(R.id.tvCount);
        RecyclerView rvImages = findViewById(R.id.rvImages);
        rvImages.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageAdapter(this, loadImages(), this);
        rvImages.setAdapter(imageAdapter);
        updateCount();
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.done).setOnClickListener(v -> {
            if (list_new_pic_selected.size() < Utils.Min_ImgCount) {
                Utils.displayToast(this, "Please Select " + Utils.Min_ImgCount + " Images");
                return;
            }
            ArrayList<String> paths = new ArrayList<>();
            for (ImageModel model : list_new_pic_selected) paths.add(model.getfPath());
            startActivity(new Intent(this, CropAllActivity.class).putStringArrayListExtra("selectedImages", paths));
        });
    }

    private ArrayList<ImageModel> loadImages() {
        ArrayList<ImageModel> images = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Sorted newest first by DATE_ADDED; the order of the columns here fixes the cursor
        // indexes 0 to 3 read below.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // If the query returns no cursor, the loop does not run and the list stays empty.
            while (cursor != null && cursor.moveToNext()) {
                images.add(new ImageModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), ""));
            }
        }
        return images;
    }

    private void updateCount() {
        tvCount.setText(list_new_pic_selected.size() + "/" + Utils.Max_ImgCount);
    }

    @Override
    public void onUserImageClick(ImageModel imageModel, int position) {
        onAdd(position, imageModel);
    }

    @Override
    public void onAdd(int position, ImageModel imageModel) {
        // The check comes before the add, so repeated taps can never push the list past
        // Max_ImgCount.
        if (list_new_pic_selected.size() >= Utils.Max_ImgCount) {
            Utils.displayToast(this, "You Can Select Only " + Utils.Max_ImgCount + " Images");
            return;
        }
        // Only the path is kept; the copy's other fields are blank.
        list_new_pic_selected.add(new ImageModel("", "", imageModel.getfPath(), "", ""));
        // Redraws just the tapped cell so it can reflect the new pick.
        imageAdapter.notifyItemChanged(position);
        updateCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (galleryActivity == this) galleryActivity = null;
    }
}
