/*
 * Robolectric tests of MainScreen. Setup starts MyService, each button opens its screen, and the
 * back key asks before it exits. The InterstitialAd used here counts as loaded once loadAd runs.
 * Its show() unloads it and calls onAdClosed at once, so a click that shows an ad still lands on
 * the target screen in the same call.
 */
package com.ez.couple.photo.zipper.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Takes and removes the next started activity. It throws if nothing was started.
     */
    private static String next(MainScreen screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /** Each button opens its screen through its interstitial first, then directly. */
    @Test
    public void buttonsOpenTheirScreensAndServiceStarts() {
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
        MainScreen screen = controller.get();
        assertEquals(MyService.class.getName(),
                shadowOf(screen).getNextStartedService().getComponent().getClassName());

        // Two rounds: the first click shows the loaded ad and opens the screen from its close
        // callback, and the later click finds the ad unloaded and opens the screen directly.
        // isLoaded stays false after show, so the ad is not loaded again.
        for (int round = 0; round < 2; round++) {
            screen.findViewById(R.id.btnPreview).performClick();
            assertEquals(ZipperActivity.class.getName(), next(screen));
            assertFalse(screen.previewAdsManager.mInterstitialAd.isLoaded());

            screen.findViewById(R.id.btnSettings).performClick();
            assertEquals(UserSettingActivity.class.getName(), next(screen));
            assertFalse(screen.settingsAdsManager.mInterstitialAd.isLoaded());
        }
        // Destroying the screen is expected to start MyService again, so the service outlives
        // MainScreen.
        controller.destroy();
        assertEquals(MyService.class.getName(),
                shadowOf(screen).getNextStartedService().getComponent().getClassName());
    }

    /** Back asks to confirm; Cancel only dismisses, Yes with activatekey false stops MyService. */
    @Test
    public void backAsksBeforeExit() {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        // With activatekey false, Yes is expected to stop MyService as well as finish.
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putBoolean("activatekey", false).commit();

        // True means the back key was consumed, so the activity does not finish on its own.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please Confirm", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissal posted by the button run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());

        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The positive button is Yes, and the main looper is idled so its handler's effects are
        // visible.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyService.class.getName(),
                shadowOf(screen).getNextStoppedService().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
