/*
 * Lets the user choose the left and right pictures. Each button opens a content picker, the picked
 * image goes to the system crop activity, and the returned bitmap is shown, written as a JPEG in a
 * .zipimgdata folder under the public Pictures directory, and its path stored in the PrefName
 * preferences. Request codes chain the steps: a PICK_IMAGE result starts the matching CROP_IMAGE
 * request, whose result finishes the save. On create, stored paths are read back and decoded into
 * the image views.
 */
package com.ez.couple.photo.zipper.lockscreen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

public class SetImagesActivity extends AppCompatActivity implements View.OnClickListener {

    ImageButton btnSetLeft, btnSetRight;
    ImageView imgLeft, imgRight;
    /**
     * All four request codes must stay distinct, because onActivityResult tells the steps apart
     * only by them.
     */
    private final int PICK_IMAGE_LEFT = 10; // choose image for left
    private final int PICK_IMAGE_RIGHT = 11;  // choose image for right
    private final int CROP_IMAGE_LEFT = 12; // crop left image
    private final int CROP_IMAGE_RIGHT = 13; // crop right image

    /**
     * Fixed target files, so each new crop overwrites the previous image for that side.
     */
    private File imgFileLeft;
    private File imgFileRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_images);

        btnSetLeft = findViewById(R.id.btnSetLeft);
        btnSetRight = findViewById(R.id.btnSetRight);

        imgLeft = findViewById(R.id.imgViewSetLeft);
        imgRight = findViewById(R.id.imgViewSetRight);

        btnSetLeft.setOnClickListener(this);
        btnSetRight.setOnClickListener(this);

        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + "/.zipimgdata/";

        // imgFileLeft briefly holds the folder so it can be created. mkdir makes only the last
        // level and returns false if the folder already exists; that result is ignored.
        imgFileLeft = new File(path);
        imgFileLeft.mkdir();

        // The joined path holds a doubled slash, which java.io.File normalizes.
        imgFileLeft = new File(path + "/imgLeft.jpg");
        imgFileRight = new File(path + "/imgRight.jpg");

        // Must run after the image views are looked up, because it sets bitmaps on them.
        setSavedImages();

        try {
            final AdView mAdView = findViewById(R.id.adViewSetImages);
            final AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.set_images_menu, menu);
        return true;
    }

    /**
     * Only the preview item is handled here; other items go to the superclass, and its result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;
        switch (item.getItemId()) {

            case R.id.menu_item_preview:
                Intent intent = new Intent(SetImagesActivity.this, ZipperActivity.class);
                startActivity(intent);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;

    }

    /**
     * Reads both stored paths. An empty path or a missing file leaves that view as the layout set
     * it. decodeFile returns null for an undecodable file, which clears the view.
     */
    private void setSavedImages() {

        SharedPreferences sp = getSharedPreferences(PrefKeys.PrefName, MODE_PRIVATE);
        String imgPath = sp.getString(PrefKeys.LeftImgPath, "");
        if (!imgPath.equals("")) {
            File imgFile = new File(imgPath);
            if (imgFile.exists()) {

                Bitmap bm = BitmapFactory.decodeFile(imgPath);
                imgLeft.setImageBitmap(bm);
            }
        }
        imgPath = sp.getString(PrefKeys.RightImgPath, "");

        if (!imgPath.equals("")) {
            File imgFile = new File(imgPath);
            if (imgFile.exists()) {

                Bitmap bm = BitmapFactory.decodeFile(imgPath);
                imgRight.setImageBitmap(bm);
            }
        }

    }

    @Override
    public void onClick(View v) {

        // One picker intent serves both buttons; only the request code differs, and it records
        // which side the result belongs to.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");

        switch (v.getId()) {
            case R.id.btnSetLeft:
                startActivityForResult(intent, PICK_IMAGE_LEFT);// choose for leftImage
                break;

            case R.id.btnSetRight:
                startActivityForResult(intent, PICK_IMAGE_RIGHT); // choose for rightImage
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Cancelled or failed steps are ignored, so the previous image and stored path stay as
        // they were.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // if left image is selected
                case PICK_IMAGE_LEFT:

                    // The picked content URI goes straight to cropping, and the crop request code
                    // carries the side forward.
                    cropImage(data.getData(), CROP_IMAGE_LEFT);

                    break;
                // if right image is selected
                case PICK_IMAGE_RIGHT:

                    cropImage(data.getData(), CROP_IMAGE_RIGHT);
                    break;

                // if left image is cropped
                case CROP_IMAGE_LEFT:
                    // The cropper returns the bitmap itself in the 'data' extra because cropImage
                    // sets return-data.
                    Bitmap croppedImgleft = data.getExtras().getParcelable("data");

                    imgLeft.setImageBitmap(croppedImgleft);

                    // If writing fails, the empty path is saved, so on the next create
                    // setSavedImages shows nothing for this side.
                    String imgPathLeft = writeBitmapToFile(croppedImgleft, true);
                    savePreference(imgPathLeft, true);

                    break;

                // if right image is cropped
                case CROP_IMAGE_RIGHT:
                    Bitmap croppedImgRight = data.getExtras().getParcelable("data");
                    imgRight.setImageBitmap(croppedImgRight);

                    String imgPathRight = writeBitmapToFile(croppedImgRight, false);
                    savePreference(imgPathRight, false);

                    break;

            }
        }
    }

    /**
     * Returns the written file's path, or "" if opening or closing the stream throws. JPEG quality
     * 100 is the maximum.
     */
    private String writeBitmapToFile(Bitmap bitmap, boolean isLeftImg) {

        FileOutputStream fOut;
        if (isLeftImg) {
            try {

                fOut = new FileOutputStream(imgFileLeft);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.close();

                return imgFileLeft.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                fOut = new FileOutputStream(imgFileRight);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.close();
                return imgFileRight.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Asks an activity that handles the camera crop action to crop the image, with aspectX 1 and
     * aspectY 2 making the box twice as tall as it is wide, and to return the bitmap in the
     * result. startActivityForResult throws ActivityNotFoundException if no activity handles the
     * action.
     */
    private void cropImage(Uri path, int requestCode) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");

        cropIntent.setDataAndType(path, "image/*");

        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("outputX", 200);
        cropIntent.putExtra("outputY", 450);
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 2);

        cropIntent.putExtra("return-data", true);

        startActivityForResult(cropIntent, requestCode);
    }

    /**
     * commit writes synchronously, and its boolean result is logged, so a failed save shows as
     * false in the log.
     */
    private void savePreference(String imgPath, boolean isForLeft) {

        SharedPreferences sp = getSharedPreferences(PrefKeys.PrefName, MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        if (isForLeft) {
            editor.putString(PrefKeys.LeftImgPath, imgPath);
        } else {
            editor.putString(PrefKeys.RightImgPath, imgPath);
        }

        Log.i("SetImageActivity", "is path saved: " + editor.commit());
    }
}
