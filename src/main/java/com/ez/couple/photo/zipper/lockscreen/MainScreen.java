/*
 * Main menu activity. It starts MyService, loads a banner ad and prepares two interstitials, one
 * for the preview button (ZipperActivity) and one for the settings button (UserSettingActivity). A
 * click shows that button's interstitial if it has loaded, and the ad's close callback then opens
 * the target screen; otherwise the target opens at once. Back asks for confirmation, and on Yes it
 * starts or stops MyService by 'activatekey' before finishing.
 */
package com.ez.couple.photo.zipper.lockscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainScreen extends Activity implements View.OnClickListener {
    ImageButton btnPreview, btnSettings;
    int windowwidth;

    int windowheight;

    /**
     * Each manager owns its own interstitial, so the two ads load and close independently, and
     * each listener knows which screen to open.
     */
    AdsManager previewAdsManager;
    AdsManager settingsAdsManager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        windowheight = getWindowManager().getDefaultDisplay().getHeight();
        windowwidth = getWindowManager().getDefaultDisplay().getWidth();

        btnPreview = findViewById(R.id.btnPreview);
        btnPreview.setOnClickListener(this);
        btnSettings = findViewById(R.id.btnSettings);
        btnSettings.setOnClickListener(this);

        // The service is started on every create without reading 'activatekey'.
        startService(new Intent(MainScreen.this, MyService.class));

        // If the ad view is missing or loading throws, only a stack trace is printed and the
        // screen still opens.
        try {
            AdView mAdView = findViewById(R.id.ad_view);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each AdsManager starts loading its ad here, so the ad may already be loaded by the time
        // a button is pressed.
        previewAdsManager = new AdsManager(this);
        previewAdsManager.setInterstitialAd(new AdListener(){

            @Override
            public void onAdClosed() {
                Intent intentPreview = new Intent(MainScreen.this, ZipperActivity.class);
                startActivity(intentPreview);
            }
        });

        settingsAdsManager = new AdsManager(this);
        settingsAdsManager.setInterstitialAd(new AdListener(){

            @Override
            public void onAdClosed() {
                Intent intent = new Intent(MainScreen.this, UserSettingActivity.class);
                startActivity(intent);
            }
        });
    }

    protected void onDestroy() {
        super.onDestroy();
        startService(new Intent(MainScreen.this, MyService.class));
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnPreview:
                // isLoaded is false while the ad is still loading or after loading failed, so the
                // click opens the screen directly instead of waiting.
                if (previewAdsManager.mInterstitialAd.isLoaded()) {
                    previewAdsManager.mInterstitialAd.show();
                }else {
                    Intent intentPreview = new Intent(MainScreen.this, ZipperActivity.class);
                    startActivity(intentPreview);
                }
                break;
            case R.id.btnSettings:
                if (settingsAdsManager.mInterstitialAd.isLoaded()) {
                    settingsAdsManager.mInterstitialAd.show();
                }else {
                    Intent intent = new Intent(MainScreen.this, UserSettingActivity.class);
                    startActivity(intent);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true; from here the activity finishes only through
        // the dialog's Yes button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle("Please Confirm");
            adb.setMessage("Thank you for using our app. Are you sure you want to exit now?");
            adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            // Reads the preference when Yes is pressed rather than at create, so a
                            // change made in settings takes effect.
                            boolean activateState = PreferenceManager.getDefaultSharedPreferences(MainScreen.this).getBoolean("activatekey", true);
                            if (activateState) {
                                startService(new Intent(
                                        MainScreen.this, MyService.class));
                            }
                            if (!activateState) {
                                Intent intent = new Intent(
                                        getApplicationContext(),
                                        MyService.class);
                                stopService(intent);
                            }
                            finish();
                        }
                    }).setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            adb.show();

            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces the view's layout params with RelativeLayout params that carry the given left and
     * top margins, zero right and bottom margins, and the width and height copied from its current
     * params. The view must already have layout params, and the new params apply only under a
     * RelativeLayout parent.
     */
    public void setHeightAndWidth(View view, int marginLeft, int marginTop) {

        ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(
                view.getLayoutParams());
        marginParams.setMargins(marginLeft, marginTop, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                marginParams);
        view.setLayoutParams(layoutParams);

    }

}
