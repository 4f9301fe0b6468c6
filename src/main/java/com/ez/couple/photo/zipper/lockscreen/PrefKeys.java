/*
 * Names of a preference file and its keys: the image-path keys live in PrefName, and the call flag
 * lives in the default preferences.
 */
package com.ez.couple.photo.zipper.lockscreen;

public class PrefKeys {

    public final static String PrefName = "zipcouplepref";
    public final static String LeftImgPath = "leftkey";
    public final static String RightImgPath = "rightkey";
    public final static String IS_CALL_ACTIVE = "callactive";
}
