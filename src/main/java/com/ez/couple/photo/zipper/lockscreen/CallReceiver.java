/*
 * Records whether a phone call is in progress by overriding the call-event callbacks of
 * PhoneCallReceiver and writing one boolean to the default shared preferences. Incoming, outgoing
 * and answered calls set it true, and missed and ended calls set it false. LockScreenReceiver
 * reads this flag and starts nothing while it is true.
 */
package com.ez.couple.photo.zipper.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

public class CallReceiver extends PhoneCallReceiver {

    public static String BROADCAST_ACTION = "com.example.demo.broadcasttest.SHOWTOAST";

    @Override
    protected void onIncomingCallReceived(Context context, String number, Date start) {

        setCallActive(context, true);

    }

    @Override
    protected void onOutgoingCallStarted(Context context, String number, Date start) {

        setCallActive(context, true);
    }

    @Override
    protected void onIncomingCallAnswered(Context context, String number, Date start) {

        setCallActive(context, true);

    }

    @Override
    protected void onMissedCall(Context context, String number, Date start) {

        setCallActive(context, false);

    }

    @Override
    protected void onIncomingCallEnded(Context context, String number, Date start, Date end) {

        setCallActive(context, false);

    }

    @Override
    protected void onOutgoingCallEnded(Context context, String number, Date start, Date end) {

        setCallActive(context, false);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * receiver reading the same default preferences right afterwards already sees the new value.
     */
    private void setCallActive(Context context, boolean isCallActive) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(PrefKeys.IS_CALL_ACTIVE, isCallActive);
        editor.apply();
    }

}
