// Stand-in for the ad mediation SDK (not served): the full-screen video slot handed to a custom adapter's load.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotFullVideo {
}
