package com.my.sdk.ad;

import android.view.View;
import android.view.ViewGroup;

import com.my.sdk.ad.listener.NativeAdListener;

import java.util.Map;

/**
 * Render into a container, then add the view passed to onRenderSucc. The same listener may get
 * onRenderSucc again when a cached next ad renders.
 */
public interface NativeAd {

    void setListener(NativeAdListener listener);

    /**
     * Extra keys added to every tracked event of this ad.
     */
    void setExtendedParameter(Map<String, Object> parameter);

    boolean isReady();

    /**
     * True while a loaded ad is kept and not yet used.
     */
    boolean isCache();

    /**
     * Renders the loaded ad; the view arrives through NativeAdListener.onRenderSucc.
     */
    void render(ViewGroup viewGroup);

    boolean isRenderViewAvailable();

    /**
     * The rendered ad view, null before rendering succeeded.
     */
    View getRenderView();
}
