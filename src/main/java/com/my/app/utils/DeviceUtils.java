/*
 * Finds the Wi-Fi MAC address for reports, trying the network interface first and WifiManager
 * second, and never throws.
 */
package com.my.app.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtils {

    /**
     * The Wi-Fi MAC as "aa:bb:cc:dd:ee:ff": the wlan0 interface's hardware address, else what
     * WifiManager reports (Android 6+ answers the fixed 02:00:00:00:00:00), else "".
     */
    @SuppressWarnings("deprecation")
    public static String getMacAddress(Context context) {
        try {
            // Only the wlan0 interface counts. A null or empty hardware address ends the search
            // and falls through to WifiManager.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null || address.length == 0) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two lowercase hex digits. %x treats a Byte as unsigned, so
                    // (byte)0xAB prints "ab" and not "-55".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
        }
        // Reached when no usable wlan0 entry was found or the interface lookup threw.
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
        }
        return "";
    }
}
