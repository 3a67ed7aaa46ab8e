package com.my.app;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Records the events handed to Umeng (a copy: the app clears its map after the call). */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {

    /**
     * Static, so it collects events from every call. A copy-on-write list lets a test read it
     * while another thread adds events.
     */
    public static final List<Map<String, Object>> EVENTS = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Map<String, Object> event = new HashMap<>(map);
        // The event id goes under "category" and replaces any "category" entry the app's map
        // already held.
        event.put("category", eventId);
        EVENTS.add(event);
    }
}
