// Stand-in for the ad service's banner: a plain grey strip 50dp high, nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class AdView extends View {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFFCCCCCC);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (50 * getResources().getDisplayMetrics().density)));
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Never throws here; the real one needs the size and unit id set first.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
