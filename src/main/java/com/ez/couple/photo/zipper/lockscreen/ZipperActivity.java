/*
 * Shows a lock screen with the current time and date, two saved photos and a zipper that the user
 * drags down to dismiss it. A touch must begin in the top quarter of the zipper view and in the
 * middle fifth of its width. Each later move inside that band maps the finger's height to one of
 * ten frames through setImage, which records progress in frameNumber. On release, enough progress
 * finishes the activity; otherwise the zipper snaps back to its first frame. Back is ignored, the
 * home key locker is held from onCreate and onResume until onPause, and pausing asks for this task
 * to come back to the front.
 */
package com.ez.couple.photo.zipper.lockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.github.homelocker.lib.HomeKeyLocker;

import java.io.File;
import java.text.SimpleDateFormat;

public class ZipperActivity extends Activity {

    AdsManager adsManager;

    private ImageView zipImageView, leftImageView, rightImageView;
    boolean activateVibration, activateSound;
    /**
     * Ten zipper frames, indexed 0 to 9 to match the cases in setImage.
     */
    private final int[] IMAGE_UNZIP = {R.drawable.s1, R.drawable.s2, R.drawable.s3,
            R.drawable.s4, R.drawable.s5, R.drawable.s6, R.drawable.s7, R.drawable.s8, R.drawable.s9, R.drawable.s10, };
    /**
     * Progress of the current drag, set by setImage to one more than the frame shown and read on
     * ACTION_UP.
     */
    private int frameNumber = 0;
    SharedPreferences soundPrefs,vibrationPrefs;
    MediaPlayer player;
    /**
     * Recomputed from the zipper view's size on every touch event, so they follow layout changes.
     */
    private int mStartWidthRange, mEndWidthRange, mScreenWidth, mScreenHeight;
    /**
     * True only when the current gesture began in the start zone; move events are ignored
     * otherwise.
     */
    private boolean isDownFromStart = false;

    /**
     * Locked in onCreate and onResume, unlocked in onPause.
     */
    HomeKeyLocker homeKeyLocker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zip);

        getWindow().setWindowAnimations(0);

        TextView txtTime = findViewById(R.id.txtTime);
        TextView txtDate = findViewById(R.id.txtDate);

        vibrationPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        soundPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Both preference fields point at the default preferences; each flag is off unless it was
        // saved as true.
        activateVibration = vibrationPrefs.getBoolean("activateVibration", false);
        activateSound = soundPrefs.getBoolean("activateSound",false);

        long date = System.currentTimeMillis();
        // A 12-hour clock with an AM/PM marker, formatted once here and not refreshed while the
        // screen stays open.
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
        String tString = timeFormat.format(date);
        txtTime.setText(tString );

        //for the date
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
        tString = dateFormat.format(date);
        txtDate.setText(tString);

        // A failure while loading the banner is only logged, so the lock screen still appears.
        try {
            AdView mAdView = findViewById(R.id.ad_view);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

        adsManager = new AdsManager(this);
        adsManager.setInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests a fresh interstitial each time one is closed, so one is ready for next
                // time.
                adsManager.requestNewInterstitial();
            }
        });

        zipImageView = findViewById(R.id.zipImageView);
        leftImageView = findViewById(R.id.imgLeft);
        rightImageView = findViewById(R.id.imgRight);

        setCoupleImage();

        // Shows the fully closed zipper before any touch.
        zipImageView.setBackgroundResource(IMAGE_UNZIP[0]);

        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                zipImageView.setBackgroundResource(IMAGE_UNZIP[message.arg1]);
                frameNumber = message.arg1;
                return false;
            }

        });


        zipImageView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                mScreenHeight = zipImageView.getHeight();
                mScreenWidth = zipImageView.getWidth();

                // The middle fifth of the width, in integer pixels. For a width of 500 this gives
                // 200 to 300, exclusive at both ends.
                mStartWidthRange = mScreenWidth / 5 * 2;
                mEndWidthRange = mScreenWidth / 5 * 3;

                float touchYposition = event.getY();
                float touchXPosition = event.getX();
                int imageNumber;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // With a height of 900, the press must land above y = 225 and between x =
                        // 200 and x = 300.
                        if (touchYposition < mScreenHeight / 4 && (touchXPosition > mStartWidthRange && touchXPosition < mEndWidthRange)) {
                            isDownFromStart = true;
                        } else {
                            isDownFromStart = false;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (isDownFromStart &&
                                (touchXPosition > mStartWidthRange && touchXPosition < mEndWidthRange)) {
                            if (isDownFromStart) {
                                // Splits the height into nine bands: with a height of 900, y = 850
                                // gives 850 / 100 = 8. Moves below the view give 9 or more, and
                                // setImage ignores anything past 9.
                                imageNumber = (int) (touchYposition / (mScreenHeight / 9));
                                setImage(imageNumber);
                                // Runs on every move event in the band, so the sound is started
                                // again and again during a drag.
                                sound();
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // setImage(8) already sets frameNumber to 9, so dragging into the ninth
                        // band (y from 800 at a height of 900) is enough to unlock.
                        if (frameNumber >= 9) {
                            frameNumber = 0;
                            isDownFromStart = true;
                            // Clears the receiver's static intent before finishing, so the lock
                            // screen is no longer held there.
                            LockScreenReceiver.lockScreenIntent = null;
                            finish();
                        } else {
                            frameNumber = 0;
                            // An incomplete drag resets the zipper to its closed frame. This
                            // leaves frameNumber at 1, which a later release without movement
                            // treats as incomplete.
                            setImage(0);
                        }
                        break;
                }
                return true;
            }
        });
        homeKeyLocker = new HomeKeyLocker();
        homeKeyLocker.lock(this);
    }

    private void setCoupleImage(){

        File file;
        Bitmap bm;

        String imgPath = getSavedImgPath(true);
        // An empty path means no photo was saved, and a missing file is skipped too. In both cases
        // the image view keeps whatever the layout gives it.
        if (!imgPath.equals("")) {

            file = new File(imgPath);
            if (file.exists()) {
                bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                leftImageView.setImageBitmap(bm);
            }
        }

        imgPath = getSavedImgPath(false);
        if (!imgPath.equals("")) {
            file = new File(imgPath);
            if (file.exists()) {
                bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                rightImageView.setImageBitmap(bm);
            }
        }
    }

    public void sound() {
        // One player is created on the first call, even when sound is off, and reused after.
        if (player == null) {
            player = MediaPlayer.create(this,
                    R.raw.zip_sound);
        }
        if(activateSound){
            player.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            // Releases the player created by sound(), if it was ever called.
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //do not go anywhere
    }

    @Override
    protected void onPause() {
        // The locker is released while the activity is in the background and taken again in
        // onResume.
        homeKeyLocker.unlock();

        super.onPause();
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks the system to bring this activity's task back in front, so leaving the lock screen
        // is undone.
        activityManager.moveTaskToFront(getTaskId(), 0);
    }

    @Override
    protected void onResume() {
        homeKeyLocker.lock(this);
        super.onResume();

    }

    private String getSavedImgPath(boolean isForLeft) {
        SharedPreferences sp = getSharedPreferences(PrefKeys.PrefName,
                Context.MODE_PRIVATE);
        if (isForLeft) {
            // Returns an empty string when no path was stored, which setCoupleImage treats as no
            // photo.
            return sp.getString(PrefKeys.LeftImgPath, "");
        } else {
            return sp.getString(PrefKeys.RightImgPath, "");
        }
    }

    /**
     * Shows frame frameIndex and sets frameNumber one above it, so frameNumber counts frames reached
     * rather than holding the index shown. Values outside 0 to 9 are ignored.
     */
    private void setImage(int frameIndex) {
        switch (frameIndex) {
            default:
                break;

            case 0:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[0]);
                frameNumber = 1;
                break;

            case 1:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[1]);
                frameNumber = 2;
                break;

            case 2:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[2]);
                frameNumber = 3;
                break;

            case 3:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[3]);
                frameNumber = 4;
                break;

            case 4:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[4]);
                frameNumber = 5;
                break;

            case 5:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[5]);
                frameNumber = 6;
                break;

            case 6:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[6]);
                frameNumber = 7;
                break;

            case 7:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[7]);
                frameNumber = 8;
                break;

            case 8:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[8]);
                frameNumber = 9;
                break;

            // The last frame sets frameNumber to 10, which counts as unzipped just as 9 does.
            case 9:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[9]);
                frameNumber = 10;
                break;

        }
    }
}
