/*
 * Splash screen that starts loading an interstitial, waits 3.5 seconds, and then shows the ad if
 * it has loaded. Closing the ad and finding it not yet loaded both lead to MainScreen and finish
 * this activity.
 */
package com.ez.couple.photo.zipper.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

public class Splash extends Activity {

    AdsManager adsManager;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        adsManager = new AdsManager(this);
        adsManager.setInterstitialAd(new AdListener(){

            @Override
            public void onAdClosed() {

                // Starts another load on this manager before leaving.
                adsManager.requestNewInterstitial();

                Intent intent = new Intent(Splash.this, MainScreen.class);
                startActivity(intent);
                finish();
            }
        });

        handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // If the ad is still loading after 3500 ms, MainScreen opens at once instead of
                // waiting.
                if (adsManager.mInterstitialAd.isLoaded()) {
                    adsManager.mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(Splash.this, MainScreen.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 3500);
    }

    @Override
    protected void onDestroy() {
        // A user who leaves before 3.5 s is not sent to MainScreen afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
