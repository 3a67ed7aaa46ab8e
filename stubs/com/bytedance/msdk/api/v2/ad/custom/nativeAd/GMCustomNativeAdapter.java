// Stand-in for the ad mediation SDK (not served): base of a custom native adapter (reports: see
// GMCustomReporter.getReports; each loaded GMCustomNativeAd records its own render/show/click).
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public abstract class GMCustomNativeAdapter extends GMCustomAdapter {

    private volatile boolean expressRender = true;
    private final List<GMCustomNativeAd> loadedAds = new ArrayList<>();

    public abstract void load(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig serviceConfig);

    /** Set by whoever plays the mediation's part, before load: template (true, default) or self-rendered ads. */
    public void setExpressRender(boolean expressRender) {
        this.expressRender = expressRender;
    }

    public boolean isExpressRender() {
        return expressRender;
    }

    public boolean isNativeAd() {
        return !expressRender;
    }

    /** The ads handed over by the last callLoadSuccess(List), so a driver can read their reports. */
    public List<GMCustomNativeAd> getLoadedAds() {
        synchronized (loadedAds) {
            return new ArrayList<>(loadedAds);
        }
    }

    public final void callLoadSuccess(List<? extends GMCustomNativeAd> ads) {
        StringBuilder entry = new StringBuilder("loadSuccess ads=").append(ads == null ? 0 : ads.size());
        StringBuilder prices = new StringBuilder();
        synchronized (loadedAds) {
            loadedAds.clear();
            if (ads != null) {
                for (Object item : ads) {
                    if (!(item instanceof GMCustomNativeAd)) {
                        continue;
                    }
                    GMCustomNativeAd ad = (GMCustomNativeAd) item;
                    loadedAds.add(ad);
                    Double price = ad.biddingPrice();
                    if (price != null) {
                        prices.append(prices.length() == 0 ? "" : ",").append(price);
                    }
                }
            }
        }
        if (prices.length() > 0) {
            entry.append(" ecpm=").append(prices);
        }
        report(entry.toString());
    }
}
