/*
 * Wraps one interstitial ad. setInterstitialAd builds it with the unit id from resources, attaches
 * the caller's listener and starts the first load, and requestNewInterstitial loads it again.
 * Callers read mInterstitialAd directly, so setInterstitialAd must run before any use of it.
 */
package com.ez.couple.photo.zipper.lockscreen;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsManager {

    Context context;
    public InterstitialAd mInterstitialAd;

    public AdsManager(Context context)
    {
        this.context = context;
    }

    public void setInterstitialAd(AdListener adListener) {


        mInterstitialAd = new InterstitialAd(context);

        String adId = context.getString(R.string.ad_unit_id);

        mInterstitialAd.setAdUnitId(adId);

        mInterstitialAd.setAdListener(adListener);
        requestNewInterstitial();


    }


    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();


        mInterstitialAd.loadAd(adRequest);
    }




}
