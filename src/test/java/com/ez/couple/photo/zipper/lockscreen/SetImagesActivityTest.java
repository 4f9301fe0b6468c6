/*
 * Robolectric test of the left image slot. The button launches a GET_CONTENT picker, an OK result
 * with a URI leads to a crop request, and the cropped bitmap in the "data" extra is saved as
 * imgLeft.jpg under Pictures/.zipimgdata. Its path is stored under PrefKeys.LeftImgPath and the
 * bitmap is shown. A second activity then proves the image is reloaded from the stored path while
 * the right slot stays empty.
 */
package com.ez.couple.photo.zipper.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SetImagesActivityTest {

    /** Pick, crop, save and show the left image; a cancelled pick changes nothing; Preview. */
    @Test
    public void pickedAndCroppedImageIsSavedAndShown() {
        SetImagesActivity activity = Robolectric.buildActivity(SetImagesActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.btnSetLeft).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A cancelled pick must not go on to a crop request.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        Uri picked = Uri.parse("content://media/external/images/1");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // return-data true asks the crop screen to return the bitmap in the extras, and the test
        // answers with it under "data".
        assertTrue(crop.getBooleanExtra("return-data", false));

        Bitmap cropped = Bitmap.createBitmap(200, 450, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                ".zipimgdata/imgLeft.jpg");
        // A non-empty file shows bytes were written, not only a path stored.
        assertTrue(saved.length() > 0);
        assertEquals(saved.getPath(), activity.getSharedPreferences(PrefKeys.PrefName, Context.MODE_PRIVATE)
                .getString(PrefKeys.LeftImgPath, ""));
        // The same Bitmap object is displayed, so the view is set from the result and not re-read
        // from disk.
        assertEquals(cropped, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgViewSetLeft)).getDrawable()).getBitmap());

        // A new activity has only the stored path and the file, so a BitmapDrawable here means it
        // loaded from disk.
        SetImagesActivity reopened = Robolectric.buildActivity(SetImagesActivity.class).setup().get();
        assertTrue(((ImageView) reopened.findViewById(R.id.imgViewSetLeft)).getDrawable() instanceof BitmapDrawable);
        assertNull(((ImageView) reopened.findViewById(R.id.imgViewSetRight)).getDrawable());

        // The Preview menu item opens ZipperActivity.
        shadowOf(reopened).clickMenuItem(R.id.menu_item_preview);
        assertEquals(ZipperActivity.class.getName(),
                shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
    }
}
