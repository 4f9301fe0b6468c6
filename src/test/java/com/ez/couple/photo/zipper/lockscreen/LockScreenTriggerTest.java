/*
 * Robolectric tests of what starts ZipperActivity as the lock screen. The triggers checked are
 * screen-off while MyService is alive, boot completion, and phone calls, whose
 * PrefKeys.IS_CALL_ACTIVE flag holds the lock screen back. Every broadcast goes through the
 * application, and the main looper is drained so receivers run before any assertion. The static
 * LockScreenReceiver.lockScreenIntent is expected to block a second start while it is set, so
 * tests clear it to reset that state.
 */
package com.ez.couple.photo.zipper.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTriggerTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Reset so each test starts with no lock screen recorded as already started.
        LockScreenReceiver.lockScreenIntent = null;
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcast receivers run on the main looper, so idling it delivers the broadcast before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void phoneState(String state) {
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100"));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only activities
     * started since the last check.
     */
    private boolean lockScreenStarted() {
        Intent started = shadowOf(app).getNextStartedActivity();
        return started != null && started.getComponent().getClassName().equals(ZipperActivity.class.getName());
    }

    /** While MyService runs, screen-off starts the lock screen once, and only when activated. */
    @Test
    public void screenOffStartsLockScreenWhileServiceRuns() {
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();

        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(lockScreenStarted());
        // The second screen-off is expected to start nothing, because lockScreenIntent is still
        // set from the first.
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(lockScreenStarted());

        // Cleared so that the next screen-off is judged on activatekey alone.
        LockScreenReceiver.lockScreenIntent = null;
        prefs.edit().putBoolean("activatekey", false).commit();
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(lockScreenStarted());

        // activatekey is set back to true, so the last screen-off fails only because destroy
        // unregisters the receiver.
        prefs.edit().putBoolean("activatekey", true).commit();
        service.destroy();
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(lockScreenStarted());
    }

    @Test
    public void bootStartsLockScreen() {
        // No MyService is created here, so the start must come from boot handling alone.
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(lockScreenStarted());
    }

    /** A call in progress keeps the lock screen away; each way a call ends clears the flag. */
    @Test
    public void callsSetAndClearTheCallFlag() {
        Robolectric.buildService(MyService.class).create();

        // A ringing call sets the flag, and screen-off then starts nothing.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(prefs.getBoolean(PrefKeys.IS_CALL_ACTIVE, false));
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(lockScreenStarted());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(prefs.getBoolean(PrefKeys.IS_CALL_ACTIVE, true));

        // Answered call: the flag stays true through OFFHOOK and clears at IDLE.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(prefs.getBoolean(PrefKeys.IS_CALL_ACTIVE, false));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(prefs.getBoolean(PrefKeys.IS_CALL_ACTIVE, true));

        // Outgoing call: the number comes first and then OFFHOOK. Together the three blocks cover
        // the missed, incoming-ended and outgoing-ended paths of PhoneCallReceiver.
        send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5550101"));
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(prefs.getBoolean(PrefKeys.IS_CALL_ACTIVE, false));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(prefs.getBoolean(PrefKeys.IS_CALL_ACTIVE, true));

        // After every call has ended, screen-off starts the lock screen again, so no path leaves
        // the flag set. lockScreenIntent is still null, because the earlier screen-off started
        // nothing.
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(lockScreenStarted());
    }

    /**
     * HandleHome applies activatekey, hands on to a Home activity, clears lockScreenIntent and
     * finishes.
     */
    @Test
    public void homeAppliesSettingAndForwards() {
        // activatekey false is what should make HandleHome stop MyService.
        prefs.edit().putBoolean("activatekey", false).commit();
        LockScreenReceiver.lockScreenIntent = new Intent();

        HandleHome home = Robolectric.buildActivity(HandleHome.class).setup().get();

        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertNull(LockScreenReceiver.lockScreenIntent);
        assertTrue(home.isFinishing());
    }
}
