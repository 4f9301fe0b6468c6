/*
 * Robolectric tests of the ZipperActivity lock screen. They cover the time and date text, images
 * loaded from paths in "zipcouplepref", and the zipper's background frame, which moves from s1
 * toward s9 as a drag goes down. Releasing near the bottom finishes the screen and clears
 * lockScreenIntent, and a drag that starts outside the start band does nothing. With activateSound
 * on, one MediaPlayer plays during drags and is released on destroy.
 */
package com.ez.couple.photo.zipper.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class ZipperActivityTest {

    /**
     * Uses one time for both down and event time, with no meta state. The event is dispatched
     * straight to the view, so x and y are in the view's own coordinates.
     */
    private static void touch(ImageView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags down the middle of the zipper from the top to fraction {@code to} of its height. */
    private static void drag(ImageView zip, float to) {
        // Starts at 10% of the height in the middle and moves in 5% steps. y adds up in float, so
        // the last step may stop one step short of to: 0.5 may end at 0.45.
        float x = zip.getWidth() / 2f;
        touch(zip, MotionEvent.ACTION_DOWN, x, zip.getHeight() / 10f);
        for (float y = 0.1f; y <= to; y += 0.05f) {
            touch(zip, MotionEvent.ACTION_MOVE, x, zip.getHeight() * y);
        }
    }

    private static int frame(ImageView zip) {
        // The resource the background drawable was made from names the current zipper frame.
        return shadowOf(zip.getBackground()).getCreatedFromResId();
    }

    /** Time, date and saved images show; a short drag snaps back, a full one unlocks. */
    @Test
    public void dragUnzipsAndUnlocks() throws Exception {
        // Only the left path is stored under "leftkey", so the right view is expected to get no
        // BitmapDrawable.
        File left = new File(RuntimeEnvironment.getApplication().getFilesDir(), "left.jpg");
        try (FileOutputStream out = new FileOutputStream(left)) {
            Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("zipcouplepref", Context.MODE_PRIVATE)
                .edit().putString("leftkey", left.getPath()).commit();
        // Non-null, so the unlock at the end can be seen clearing it.
        LockScreenReceiver.lockScreenIntent = new Intent();

        ZipperActivity activity = Robolectric.buildActivity(ZipperActivity.class).setup().get();
        String today = new SimpleDateFormat("MMM dd, yyyy").format(System.currentTimeMillis());
        assertEquals(today, ((TextView) activity.findViewById(R.id.txtDate)).getText().toString());
        // Two digits, a colon, two digits, a space and a non-blank suffix such as an AM or PM
        // marker.
        assertTrue(((TextView) activity.findViewById(R.id.txtTime)).getText().toString()
                .matches("\\d\\d:\\d\\d \\S+"));
        assertTrue(((ImageView) activity.findViewById(R.id.imgLeft)).getDrawable() instanceof BitmapDrawable);
        assertFalse(((ImageView) activity.findViewById(R.id.imgRight)).getDrawable() instanceof BitmapDrawable);

        ImageView zip = activity.findViewById(R.id.zipImageView);
        assertEquals(R.drawable.s1, frame(zip));

        // Half the height shows frame s5, and releasing there snaps back to s1 without unlocking.
        drag(zip, 0.5f);
        assertEquals(R.drawable.s5, frame(zip));
        touch(zip, MotionEvent.ACTION_UP, zip.getWidth() / 2f, zip.getHeight() / 2f);
        assertEquals(R.drawable.s1, frame(zip));
        assertFalse(activity.isFinishing());

        // Back is swallowed, so the lock screen stays.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // 0.97 of the height reaches s9, and releasing there finishes and clears lockScreenIntent.
        drag(zip, 0.97f);
        assertEquals(R.drawable.s9, frame(zip));
        touch(zip, MotionEvent.ACTION_UP, zip.getWidth() / 2f, zip.getHeight() * 0.97f);
        assertTrue(activity.isFinishing());
        assertNull(LockScreenReceiver.lockScreenIntent);
    }

    /** A drag that starts outside the top quarter or the middle fifth leaves the zipper closed. */
    @Test
    public void dragOutsideTheStartBandDoesNothing() {
        ZipperActivity activity = Robolectric.buildActivity(ZipperActivity.class).setup().get();
        ImageView zip = activity.findViewById(R.id.zipImageView);

        // The first down is at half height, below the top quarter. The second is at 20% of the
        // width, outside the middle fifth (40% to 60%). Neither moves the frame.
        touch(zip, MotionEvent.ACTION_DOWN, zip.getWidth() / 2f, zip.getHeight() / 2f);
        touch(zip, MotionEvent.ACTION_MOVE, zip.getWidth() / 2f, zip.getHeight() * 0.97f);
        touch(zip, MotionEvent.ACTION_DOWN, zip.getWidth() * 0.2f, zip.getHeight() / 10f);
        touch(zip, MotionEvent.ACTION_MOVE, zip.getWidth() * 0.2f, zip.getHeight() * 0.97f);
        assertEquals(R.drawable.s1, frame(zip));
    }

    /**
     * With activateSound on, the drag plays zip_sound; with it off, nothing plays. The whole drag
     * uses one player, which is released when the screen is destroyed.
     */
    @Test
    public void dragPlaysZipSoundWhenActivated() {
        // An empty MediaInfo for any source lets the player prepare and play without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        ZipperActivity silent = Robolectric.buildActivity(ZipperActivity.class).setup().get();
        drag(silent.findViewById(R.id.zipImageView), 0.3f);
        assertFalse(silent.player.isPlaying());

        // Written before the second activity is built, so that activity sees sound turned on.
        PreferenceManager.getDefaultSharedPreferences(silent).edit().putBoolean("activateSound", true).commit();
        ActivityController<ZipperActivity> controller = Robolectric.buildActivity(ZipperActivity.class).setup();
        ZipperActivity loud = controller.get();
        drag(loud.findViewById(R.id.zipImageView), 0.3f);
        assertTrue(loud.player.isPlaying());
        MediaPlayer first = loud.player;
        drag(loud.findViewById(R.id.zipImageView), 0.3f);
        // The second drag reuses the first player rather than making a new one.
        assertSame(first, loud.player);

        controller.destroy();
        // END is the state a MediaPlayer enters after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }
}
