/*
 * Drives ArrangeActivity's static entry points the way the engine calls them, using a plain
 * Activity as the engine's screen, and checks the messages they send back through
 * UnityPlayer.messages. Each message is checked as an array of object, method and argument. The
 * ads are static fields shared by every call, so each test starts with them cleared.
 */
package com.velreria.birthdaysongwithname;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The engine's bridge to the arrange screen and the ads around the export. */
@RunWith(RobolectricTestRunner.class)
public class ArrangeTest {
    /**
     * Plain Activity that plays the engine's screen; the static calls receive it as their context
     * and act on it.
     */
    private Activity engine;

    @Before
    public void setUp() {
        // Statics outlive one test, so the ads and recorded messages are reset to keep one test's
        // loads and messages out of the next.
        engine = Robolectric.setupActivity(Activity.class);
        ArrangeActivity.interstitialAd = null;
        ArrangeActivity.mRewardedVideoAd = null;
        UnityPlayer.messages.clear();
    }

    @Test
    public void call2OpensTheArrangeScreenInPlaceOfTheCaller() {
        // The caller is expected to start the arrange screen and finish itself, so that screen
        // takes its place.
        ArrangeActivity.Call2(engine);
        Intent intent = shadowOf(engine).getNextStartedActivity();
        assertEquals(ArrangeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(engine.isFinishing());

        // The back image on a screen opened without isFromEdit finishes it and sends the engine
        // nothing.
        ArrangeActivity arrange = Robolectric.buildActivity(ArrangeActivity.class, intent).setup().get();
        arrange.findViewById(R.id.img_back).performClick();
        assertTrue(arrange.isFinishing());
        assertTrue(UnityPlayer.messages.isEmpty());

        // With isFromEdit set to 1, going back also asks the engine to resume the theme.
        ArrangeActivity fromEdit = Robolectric.buildActivity(ArrangeActivity.class, intent.putExtra("isFromEdit", 1)).setup().get();
        fromEdit.onBackPressed();
        assertTrue(fromEdit.isFinishing());
        assertArrayEquals(new String[]{"UserData", "ResumeTheme", ""}, UnityPlayer.messages.get(0));
    }

    @Test
    public void theExportWaitsForTheInterstitialAndARewardNotEarnedReportsZero() {
        ArrangeActivity.initFulScreenAd(engine);
        assertTrue(ArrangeActivity.interstitialAd.isLoaded());
        assertTrue(ArrangeActivity.mRewardedVideoAd.isLoaded());

        ArrangeActivity.CallFBFullscreenAds(engine);
        assertArrayEquals(new String[]{"UserData", "ExportVideo", ""}, UnityPlayer.messages.get(0));

        ArrangeActivity.isReward = "1";
        // With isReward "1" and no reward earned, AfterReward carries "0", and the rewarded ad is
        // loaded again afterwards.
        ArrangeActivity.CallRewardAd(engine);
        assertArrayEquals(new String[]{"UserData", "AfterReward", "0"}, UnityPlayer.messages.get(1));
        assertTrue(ArrangeActivity.mRewardedVideoAd.isLoaded());
    }
}
