// Stand-in for the Google Mobile Ads SDK, written for this project, in which no ad ever fills.

package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
