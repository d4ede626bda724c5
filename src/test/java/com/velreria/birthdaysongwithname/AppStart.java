package com.velreria.birthdaysongwithname;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.velreria.birthdaysongwithname.activities.SplashActivity;
import com.velreria.birthdaysongwithname.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import standin.StandInServer;

/**
 * The app's start, as its host does it: the stand-in servers on this machine with the app's
 * settings pointed at them, the process lifecycle's provider, then the launcher, followed to the
 * home menu, whose texts and buttons are printed and whose picture is written to target/home.png.
 * Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(new File("stubs/data"));
        Utils.base_url = server.url() + "api.php";
        Utils.song_url = Base64.getEncoder().encodeToString((server.url() + "play_song.php?name=").getBytes(StandardCharsets.UTF_8));
        System.out.println("Stand-in song site and backend: " + server.url());

        // On a device Android starts this manifest provider with the app; Robolectric leaves it to the host.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().visible().get();
        boolean started = ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        System.out.println("AppOpenManager " + (started ? "got" : "did not get") + " the process start; app-open ad loaded: "
                + ((MyApplication) home.getApplication()).appOpenManager.isAdAvailable()
                + (SplashActivity.isFromPlayStore ? "" : " (not a Play Store install, so none is fetched)"));
        System.out.println("Home screen (" + home.getClass().getSimpleName() + "):");
        View root = home.getWindow().getDecorView();
        print(root);

        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the home screen: " + png.getAbsolutePath());
        server.stop();
    }

    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println((view.isClickable() ? "  [button] " : "  ") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
