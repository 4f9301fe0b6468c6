/*
 * Robolectric test of the Splash delay. Nothing starts before 3.5 s, and then the loaded
 * interstitial is shown. Its close callback runs during show(), opens MainScreen and finishes
 * Splash.
 */
package com.ez.couple.photo.zipper.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** After 3.5 s the loaded interstitial shows; closing it opens MainScreen and Splash finishes. */
    @Test
    public void opensMainScreenThroughInterstitialAfterDelay() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();

        // 3400 ms is just under the delay, and the extra 100 ms below brings the total to 3500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.adsManager.mInterstitialAd.isLoaded());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A second empty read shows MainScreen was started once, not also by another path.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
