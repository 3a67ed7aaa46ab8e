package com.my.app.sdk;

import com.my.app.utils.AccessUtils;
import com.my.sdk.ad.AdType;

import org.json.JSONObject;

/**
 * Ad unit ids from the asset ad_unit_ids.json: {"TYPE": {"slot": "id"}}, keyed by the AdType's
 * name and then the slot name ("开屏", "缓冲" or "").
 */
public class AdUnitIdUtils {
    private static final String FILE = "ad_unit_ids.json";

    private static volatile AdUnitIdUtils instance;

    public static AdUnitIdUtils getInstance() {
        if (instance == null) {
            synchronized (AdUnitIdUtils.class) {
                if (instance == null) {
                    instance = new AdUnitIdUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The parsed file, kept after the first good read; the method's lock guards it.
     */
    private JSONObject adUnitIds;

    /**
     * The id for this type and slot, or null when the file or the entry is missing.
     */
    public synchronized String getAdUnitId(AdType type, String slot) {
        if (type == null || slot == null) {
            return null;
        }
        if (adUnitIds == null) {
            // Not kept when the file cannot be read, so a later call tries again.
            String json = AccessUtils.openFile(FILE);
            if (json == null) {
                return null;
            }
            try {
                adUnitIds = new JSONObject(json);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // A type absent from the file, or one whose value is not an object, gives null.
        JSONObject slots = adUnitIds.optJSONObject(type.name());
        // JSON null is rejected here, because optString would turn it into the text "null".
        if (slots == null || !slots.has(slot) || slots.isNull(slot)) {
            return null;
        }
        // A number stored as the id comes back as its text, e.g. 123 gives "123".
        return slots.optString(slot, null);
    }
}
