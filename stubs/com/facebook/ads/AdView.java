/* Stand-in for the Facebook Audience Network SDK: a banner that stays an empty view, as no ad server answers. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
