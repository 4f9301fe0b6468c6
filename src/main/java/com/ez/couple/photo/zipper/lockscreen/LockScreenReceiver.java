/*
 * Opens ZipperActivity when the screen turns off or the device finishes booting, but only while no
 * call is flagged active in the default preferences. The static lockScreenIntent works as a guard:
 * it is set when ZipperActivity is started, and while it is non-null later broadcasts start
 * nothing. HandleHome resets it to null.
 */
package com.ez.couple.photo.zipper.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class LockScreenReceiver extends BroadcastReceiver {

    public static boolean wasScreenOn = true;
    public static Intent lockScreenIntent = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isCall = sp.getBoolean(PrefKeys.IS_CALL_ACTIVE, false);

        // The default of false means a missing call flag never blocks the lock screen.
        if (!isCall) {

            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                boolean activateState = sp.getBoolean("activatekey", true);
                if (activateState) {

                    wasScreenOn = false;

                    if (lockScreenIntent == null) {
                        lockScreenIntent = new Intent(context,  ZipperActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                        // activity.
                        lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();

                        lockScreenIntent.putExtras(bundle);
                        context.startActivity(lockScreenIntent);
                    }

                }
            }
            else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

                if (lockScreenIntent == null) {
                    lockScreenIntent = new Intent(context, ZipperActivity.class);
                    lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    lockScreenIntent.putExtras(bundle);
                    context.startActivity(lockScreenIntent);
                }
            }

        }
    }
}
