// Stand-in for the ad service's banner sizes (the ad service is not rebuilt).
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();
}
