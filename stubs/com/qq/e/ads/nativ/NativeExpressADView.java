// Stand-in for the GDT ad SDK (not served): a template native ad's view, a placeholder; it reports its
// exposure once it is attached to a window.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import standin.adnetworks.AdStandIn;

public class NativeExpressADView extends FrameLayout {

    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean exposed;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
        addView(AdStandIn.placeholder(context), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public int getECPM() {
        return AdStandIn.ecpm(posId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed) {
            exposed = true;
            AdStandIn.post(() -> listener.onADExposure(this));
        }
    }
}
