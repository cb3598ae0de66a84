/* Stand-in for the Facebook Audience Network SDK: why an ad did not load. */
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError();
}
