// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: a plain view for the
// banner. With no ad server to answer, a request it is handed stays loading.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View that never shows anything, while the real AdView is a ViewGroup holding the ad.
 */
public class AdView extends View {
    private AdRequest adRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public boolean isLoading() {
        return adRequest != null;
    }
}
