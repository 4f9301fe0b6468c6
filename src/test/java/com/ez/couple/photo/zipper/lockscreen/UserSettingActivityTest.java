/*
 * Robolectric test of the preference screen. A banner AdView is placed in the admob container, and
 * MyService starts when the screen opens. List positions 0, 1 and 2 are Set images, the
 * activatekey checkbox and activateSound. The listwallpaper change listener accepts "1" and "2"
 * and rejects "3", and only "2" opens the wallpaper chooser.
 */
package com.ez.couple.photo.zipper.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {

    /** Banner, the activatekey checkbox driving MyService, Set images and the wallpaper choice. */
    @Test
    public void settingsDoTheirJobs() {
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(settings);
        assertTrue(((ViewGroup) settings.findViewById(R.id.admob)).getChildAt(0) instanceof AdView);
        assertEquals(MyService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());

        ListView list = settings.getListView();
        // Each click toggles the checkbox at position 1. The first is expected to uncheck it and
        // stop MyService, and the second to check it and start the service again.
        list.performItemClick(null, 1, 1);
        assertEquals(MyService.class.getName(), shadow.getNextStoppedService().getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        assertEquals(MyService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());

        // activateSound reads false when unset, so true here comes from the click.
        list.performItemClick(null, 2, 2);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("activateSound", false));

        list.performItemClick(null, 0, 0);
        assertEquals(SetImagesActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        Preference wallpaper = settings.findPreference("listwallpaper");
        Preference.OnPreferenceChangeListener listener = wallpaper.getOnPreferenceChangeListener();
        // "2" opens the system wallpaper chooser. The empty read at the end shows that neither "1"
        // nor "3" started anything.
        assertTrue(listener.onPreferenceChange(wallpaper, "2"));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadow.getNextStartedActivity().getAction());
        assertTrue(listener.onPreferenceChange(wallpaper, "1"));
        assertFalse(listener.onPreferenceChange(wallpaper, "3"));
        assertEquals(null, shadow.getNextStartedActivity());
    }
}
