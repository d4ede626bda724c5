package com.velreria.birthdaysongwithname;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velreria.birthdaysongwithname.model.BaseModel;
import com.velreria.birthdaysongwithname.utils.StorageFileUtils;
import com.velreria.birthdaysongwithname.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Test helpers: the stand-in servers, and waiting for the app's background work. */
class StandIns {
    private static StandInServer server;

    /** Starts the stand-in song site and backend once and points the app's settings at them. */
    static StandInServer start() throws IOException {
        if (server == null) server = new StandInServer(new File("stubs/data"));
        Utils.base_url = server.url() + "api.php";
        Utils.song_url = Base64.getEncoder().encodeToString((server.url() + "play_song.php?name=").getBytes(StandardCharsets.UTF_8));
        return server;
    }

    /** Runs the main looper, frames included, until the condition holds; fails after 15 s. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A theme as the theme list makes it, with its downloaded copies in the hidden themes folder. */
    static BaseModel theme(Context context, String title) {
        String folder = StorageFileUtils.getHideThemes_OutputPath(context) + File.separator + title;
        return new BaseModel(title, title + ".webp", "20010", true, "", "", "", "", "", "",
                folder + "/audio_" + title + ".webp", "", "", folder + "/assetbundles_" + title,
                folder + "/text_" + title + ".txt", "", folder, "birthday");
    }
}
