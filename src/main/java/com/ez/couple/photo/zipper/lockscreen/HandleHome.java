/*
 * Activity that, on creation, starts or stops MyService according to the 'activatekey' preference
 * (default true). Then, unless the 'c' flag in the private 'home' preferences is true, it forwards
 * to an activity that answers the home intent. It always clears
 * LockScreenReceiver.lockScreenIntent and finishes within onCreate, so it leaves no screen of its
 * own behind.
 */
package com.ez.couple.photo.zipper.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.List;

public class HandleHome extends Activity {

    boolean activateState;

    SharedPreferences sharedPrefs;
    Boolean skipHomeLauncher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        activateState = sharedPrefs.getBoolean("activatekey", true);
        if (activateState) {
            startService(new Intent(HandleHome.this, MyService.class));
        }
        if (!activateState) {
            Intent intent = new Intent(getApplicationContext(), MyService.class);
            stopService(intent);
        }
        SharedPreferences preferences = getSharedPreferences("home", MODE_PRIVATE);
        // A missing key reads as false, so the home forwarding below runs by default.
        skipHomeLauncher = preferences.getBoolean("c", false);
         Log.d("boolean value", skipHomeLauncher.toString());
        if(skipHomeLauncher==false){
            PackageManager pm = getPackageManager();
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            // Resolves every installed activity that handles MAIN with the HOME category, in the
            // order the package manager returns them.
            List<ResolveInfo> lst = pm.queryIntentActivities(i, 0);
            if (lst != null) {
                // launch the first home activity that starts successfully
                for (ResolveInfo resolveInfo : lst) {
                    // Any Throwable from building or starting one entry is printed and the loop
                    // moves on to the next. If every entry fails, no home screen is started, but
                    // the activity still clears the guard and finishes.
                    try {
                        Intent intentHome = new Intent(Intent.ACTION_MAIN);
                        intentHome.addCategory(Intent.CATEGORY_HOME);
                        intentHome.setClassName(resolveInfo.activityInfo.packageName,
                                resolveInfo.activityInfo.name);
                        startActivity(intentHome);
                        System.out.println(resolveInfo.activityInfo.name + "  ===  "
                                + resolveInfo.activityInfo.packageName);
                        break;
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }
        // Clearing lockScreenIntent lets LockScreenReceiver start ZipperActivity again on the next
        // screen-off. While it is non-null, the receiver ignores broadcasts.
        LockScreenReceiver.lockScreenIntent = null;
        finish();
    }
}
