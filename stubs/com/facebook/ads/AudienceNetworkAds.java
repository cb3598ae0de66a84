/* Stand-in for the Facebook Audience Network SDK: there is no ad server behind it. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
