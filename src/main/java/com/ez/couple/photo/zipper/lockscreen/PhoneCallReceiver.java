/*
 * Turns the phone-state broadcasts into six call callbacks that a subclass implements. An
 * ACTION_NEW_OUTGOING_CALL broadcast only records the dialed number. Any other broadcast is read
 * for its phone state, dropped when that state matches the last one, and otherwise judged from the
 * pair of last state and new state. The last state, start time, direction and number live in
 * static fields, so every instance and every subclass shares one call's state.
 */
package com.ez.couple.photo.zipper.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns the phone-state broadcasts into call events. Android makes a new receiver for every
 * broadcast, so the call's state is kept in static fields.
 */
public abstract class PhoneCallReceiver extends BroadcastReceiver {

    /**
     * Starts at IDLE, so the first RINGING or OFFHOOK seen counts as a change.
     */
    private static String lastState = TelephonyManager.EXTRA_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            // The dialed number comes before OFFHOOK, and the outgoing start and end callbacks
            // report it from here.
            savedNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // A broadcast with no state returns before lastState is written, so lastState is never
        // null. A repeated state fires nothing twice.
        if (state == null || state.equals(lastState)) {
            return;
        }
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            isIncoming = true;
            callStartTime = new Date();
            savedNumber = number;
            onIncomingCallReceived(context, number, callStartTime);
        } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            // RINGING then OFFHOOK is an answered call and keeps the ring time as its start. IDLE
            // then OFFHOOK is an outgoing call.
            if (lastState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                onIncomingCallAnswered(context, savedNumber, callStartTime);
            } else {
                isIncoming = false;
                callStartTime = new Date();
                onOutgoingCallStarted(context, savedNumber, callStartTime);
            }
        } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            // RINGING then IDLE is a missed call. For example IDLE, RINGING, IDLE gives
            // onIncomingCallReceived and then onMissedCall. OFFHOOK then IDLE takes the ended
            // callback chosen by isIncoming, which stays true after an answer.
            if (lastState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                onMissedCall(context, savedNumber, callStartTime);
            } else if (isIncoming) {
                onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
            } else {
                onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
            }
        }
        // Written after the callbacks, because each branch above compares the new state with the
        // previous one.
        lastState = state;
    }

    protected abstract void onIncomingCallReceived(Context context, String number, Date start);

    protected abstract void onIncomingCallAnswered(Context context, String number, Date start);

    protected abstract void onIncomingCallEnded(Context context, String number, Date start, Date end);

    protected abstract void onOutgoingCallStarted(Context context, String number, Date start);

    protected abstract void onOutgoingCallEnded(Context context, String number, Date start, Date end);

    protected abstract void onMissedCall(Context context, String number, Date start);
}
