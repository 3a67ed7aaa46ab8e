/*
 * Reads the channel id from the app's manifest meta-data and falls back to a fixed default name
 * when StringUtils.isNull reports it missing.
 */
package com.my.app.utils;

import com.my.common.utils.ApkUtils;
import com.my.common.utils.StringUtils;

public class AppConfigUtils {

    public static String getChannelId() {
        String channelId = ApkUtils.getInstance().getMetaString("com.my.channel_id");
        if (StringUtils.isNull(channelId)) channelId = "OPPO";
        return channelId;
    }

}
