// Stand-in for the Kuaishou ad SDK (not served): an ad shown inside another ad (the stand-in shows none).
package com.kwad.sdk.api;

public interface KsInnerAd {

    interface KsInnerAdInteractionListener {
        void onAdClicked(KsInnerAd ad);

        void onAdShow(KsInnerAd ad);
    }
}
