/*
 * Stand-in for the ad SDK's banner (com.selroren.dsp.view.BannerAd): a View the caller places.
 * Loading with an ad id fills it with a visible coloured strip and reports ready, then shown; an
 * empty ad id fails. A tap on the strip reports a click. Calls are logged with tag "DspAd".
 */
package com.selroren.dsp.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selroren.dsp.listener.BannerAdListener;

public class BannerAd extends FrameLayout {
    private final BannerAdListener listener;

    public BannerAd(Context context, BannerAdListener listener) {
        super(context);
        this.listener = listener;
    }

    public void loadBanner(String adId) {
        Log.i("DspAd", "loadBanner: " + adId);
        removeAllViews();
        if (TextUtils.isEmpty(adId)) {
            listener.onAdFailed("banner ad id is empty");
            return;
        }
        View strip = new View(getContext());
        strip.setBackgroundColor(Color.DKGRAY);
        strip.setOnClickListener(v -> listener.onAdClick());
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setVisibility(VISIBLE);
        listener.onAdReady();
        listener.onAdShow();
    }
}
