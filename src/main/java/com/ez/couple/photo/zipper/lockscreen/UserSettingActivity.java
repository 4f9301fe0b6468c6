/*
 * Settings screen built from R.xml.settings inside a layout that holds a banner ad. It syncs
 * MyService with the 'activatekey' checkbox both on create and on each click. The 'setImages'
 * entry opens SetImagesActivity, and choosing '2' in 'listwallpaper' opens the system wallpaper
 * chooser. These entries persist to the default preferences, so LockScreenReceiver, HandleHome and
 * MainScreen read the same 'activatekey' value.
 */
package com.ez.couple.photo.zipper.lockscreen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class UserSettingActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    Preference btnSetImage;
    String value, aa;
    private AdView adView;
    private static String AD_UNIT_ID = "";
    SharedPreferences sharedPrefs, pref, Dialog_pref, prefs;
    boolean activateState;

    InterstitialAd interstitial;

    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        setContentView(R.layout.adslayout);

        aa = "0";
        prefs = getSharedPreferences("idValue", MODE_PRIVATE);

        btnSetImage = findPreference("setImages");

        btnSetImage
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {

                        Intent intent = new Intent(UserSettingActivity.this, SetImagesActivity.class);
                        startActivity(intent);

                        return true;
                    }
                });

        // The banner unit id is read into the static field before the AdView is built, since the
        // unit id must be set before loadAd.
        AD_UNIT_ID = getString(R.string.banner_ad_unit_id);




		/*
         * display adds
		 */

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        // Needs a view with id admob in R.layout.adslayout, because the banner is added in code
        // rather than declared in the layout.
        RelativeLayout adLayout = findViewById(R.id.admob);
        adLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        Dialog_pref = getSharedPreferences("idValue", MODE_PRIVATE);
        Dialog_pref.edit();

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        activateState = sharedPrefs.getBoolean("activatekey", true);
        if (activateState) {
            startService(new Intent(UserSettingActivity.this, MyService.class));
        }
        if (!activateState) {
            Intent intent = new Intent(
                    getApplicationContext(), MyService.class);
            stopService(intent);
        }

        findPreference("listwallpaper").setOnPreferenceChangeListener(this);
        findPreference("listwallpaper").setOnPreferenceClickListener(this);

        CheckBoxPreference active = (CheckBoxPreference) findPreference("activatekey");

        active.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // A checkbox stores its toggled value before its click listener runs, so this read
                // sees the new state.
                activateState = sharedPrefs.getBoolean("activatekey", true);
                if (activateState) {
                    startService(new Intent(UserSettingActivity.this, MyService.class));
                }
                if (!activateState) {
                    Intent intent = new Intent(
                            getApplicationContext(),
                            MyService.class);
                    stopService(intent);
                }

                // Returning false lets the default click handling continue.
                return false;
            }
        });



    }

    /*
     * display add function code
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {

            interstitial.show();
        }
    }


    /**
     * newValue is the list's string value. '2' is accepted and also opens the wallpaper chooser,
     * and '1' is accepted with no other action. Any other value returns false, which rejects it so
     * the list keeps its old value.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean result = true;
        if (newValue.equals("2")) {
            Intent i = new Intent(
                    Intent.ACTION_SET_WALLPAPER);
            startActivity(i);

        } else if (newValue.equals("1")) {

        } else {
            result = false;
        }

        return result;
    }

    /**
     * Returning false lets the list go on to open its selection dialog.
     */
    public boolean onPreferenceClick(Preference preference) {

        value = sharedPrefs.getString("listwallpaper", "");
        if (value.equals("1")) {

        }

        return false;
    }

}
