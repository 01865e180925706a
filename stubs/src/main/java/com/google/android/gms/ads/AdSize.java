/*
 * Stand-in for Google Mobile Ads' AdSize (ad services are not rebuilt here): the banner size only.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
