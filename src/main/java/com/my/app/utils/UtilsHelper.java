/*
 * Collects device, build, network, telephony and app-package details for callers, and reads or
 * writes small text files on external storage. Every method is static and keeps no state, so calls
 * can come in any order. Nearly every method catches its own exceptions and returns a fixed
 * fallback such as an empty string, "unknown", -1, false or null instead of throwing. Root and
 * emulator checks look at the file system, system properties, the device id, CPU info and the
 * model name, and IMEI lookup tries newer telephony calls before older ones.
 */
package com.my.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.my.app.MainApplication;
import com.my.common.utils.NetworkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilsHelper {
    public static boolean isDeviceRooted() {
        try {
            // Any one of these eight directories holding a file named su is enough to return true;
            // a failure while probing is swallowed, so the result is then false.
            String[] rooted = new String[]{"/system/bin/", "/system/xbin/","/sbin/", "/system/sd/xbin/",
                    "/system/bin/failsafe/", "/data/local/xbin/","/data/local/bin/", "/data/local/" };
            for (String rootedpath : rooted) {
                File suFile = new File(rootedpath + "su");
                if (suFile.exists()) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public static String getSystemVersion() {
        // This is the string form of the API level from the older field, not the release name.
        return Build.VERSION.SDK;
    }

    public static String getAndroidid(Context context) {
        try {
            // The value is read through Settings.System using the Settings.Secure key constant;
            // any failure gives an empty string rather than null.
            return Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
        }
        return "";
    }

    public static String fromLongToDate(String formatStyle, Long timestamp) {
        // The pattern uses the default locale and time zone, and a null timestamp throws here
        // because it is unboxed for the Date constructor.
        return new SimpleDateFormat(formatStyle).format(new Date(timestamp));
    }

    public static String getNetWorkType(Context context) {
        try {
            NetworkUtils.NetworkType networkType = NetworkUtils
                    .getNetworkType();
            // Only wifi and the 2G, 3G and 4G types get a label; any other type, or an exception
            // from the lookup, falls through to the literal "unknow".
            switch (networkType) {
                case NETWORK_WIFI:
                    return "WIFI";
                case NETWORK_4G:
                    return "4G";
                case NETWORK_3G:
                    return "3G";
                case NETWORK_2G:
                    return "2G";
                default:
                    break;
            }

        } catch (Exception e) {
        }
        return "unknow";
    }

    public static String getDeviceBrand() {
        String brand = Build.BRAND;
        // An empty or null brand becomes "unknown".
        return TextUtils.isEmpty(brand) ? "unknown" : brand;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = getPackageInfo(context);
            // When getPackageInfo returns null, this dereference throws, and the catch turns that
            // into "unknown".
            return packageInfo.versionName;
        } catch (Exception e) {
            return "unknown";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = getPackageInfo(context);
            // A null PackageInfo throws here as well, and the caller then gets -1.
            return packageInfo.versionCode;
        } catch (Exception e) {
        }
        return -1;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // The package is looked up by the context's own name; only NameNotFoundException is
            // caught, and it yields null, so both callers must cope with null.
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    public static String getImei(Context context) {
        String imei = "";
        try {
            // The direct telephony lookup comes first; the per-SIM helper is consulted only when
            // that gives null or an empty string.
            imei = getIMEI();
            if (TextUtils.isEmpty(imei)) {
                TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(context);
                if (telephonyInfo.isDualSIM()) {
                    // On dual-SIM devices, SIM2 is used only when SIM1 is empty.
                    if (TextUtils.isEmpty(telephonyInfo.getImeiSIM1())) {
                        imei = telephonyInfo.getImeiSIM2();
                    } else {
                        imei = telephonyInfo.getImeiSIM1();
                    }
                } else {
                    imei = telephonyInfo.getImeiSIM1();
                }
            }
        } catch (Throwable e) {

        }
        return imei;
    }

    public static String getIMEI() {
        try {
            // The service comes from the application singleton, not from a caller's context, so
            // this works without a context argument.
            TelephonyManager tm = (TelephonyManager) MainApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                // On API 26 and above the result is returned as it is, even null, and getDeviceId
                // is not tried.
                return tm.getImei();
            } else if (android.os.Build.VERSION.SDK_INT >= 21) {
                //android5.0才提供该方法
                try {
                    // On API 21 to 25 the hidden method is called by reflection; a null result or
                    // any reflection error falls through to getDeviceId.
                    Method method = tm.getClass().getDeclaredMethod("getImei");
                    method.setAccessible(true);
                    String imei = (String) method.invoke(tm);
                    if (imei != null) {
                        return imei;
                    }
                } catch (Exception e) {
                }
            }
            String imei = tm.getDeviceId();
            //使用getDeviceId获取IMEI，如果不是15位则返回空
            if (imei != null && imei.length() == 15) {
                return imei;
            } else {
                return "";
            }
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean isEmulator(Context context) {
        try {
            // The three property checks run first because they need no permission;
            // getSystemProperties returns an empty string on failure, so none of them match then.
            if ("sdk".equals(getSystemProperties("ro.product.model"))) {
                return true;
            }
            if ("test-keys".equals(getSystemProperties("ro.build.tags"))) {
                return true;
            }
            if ("1".equals(getSystemProperties("ro.kernel.qemu"))) {
                return true;
            }

            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = telephonyManager.getDeviceId();
                // An all-zero device id counts as an emulator; a missing one (a device without
                // telephony) does not.
                if ("000000000000000".equals(imei)) {
                    return true;
                }
                // readCpuInfo lowercases its output, so these substring checks match regardless of
                // the case the kernel reports.
                String cpuInfo = readCpuInfo();
                if ((cpuInfo.contains("intel") || cpuInfo.contains("amd"))) {
                    return true;
                }
                //根据设备型号判断是否是模拟器
                String model = android.os.Build.MODEL;
                if (model.equals("sdk") || model.equals("google_sdk")) {
                    return true;
                }
            } catch (Exception ex) {
                // An exception here, for example from getDeviceId, returns false at once and skips
                // the CPU and model checks after it.
                return false;
            }
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    public static String readCpuInfo() {
        try {
            /* cpu information */
            String[] args = {
                    "/system/bin/cat",
                    "/proc/cpuinfo"
            };

            // Runs cat as a child process and reads its standard output; lines are joined with no
            // separator.
            ProcessBuilder builder = new ProcessBuilder(args);
            Process process = builder.start();
            InputStream cpuInfoIs = process.getInputStream();
            StringBuffer buffer = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(cpuInfoIs, "utf-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            reader.close();
            return buffer.toString().toLowerCase();
        } catch (IOException e) {
        }
        // Only IOException is caught; in that case the result is an empty string, so callers can
        // call contains on it without a null check.
        return "";
    }

    public static String getSystemProperties(String property) {
        try {
            // SystemProperties is not public API, so it is reached through reflection; get is
            // static, and the class object passed as receiver is ignored.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getDeclaredMethod("get", String.class);
            Object value = getMethod.invoke(clazz, property);
            if (value != null)
                return String.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing property, a null result or a reflection failure all give an empty string.
        return "";
    }

    public static String getOperatorName(Context context) {
        String operator = "unknown";
        try {
            String imsi = getIMSI(context);
            // The IMSI prefix is used when there is one. The ICCID is only used as a fallback when
            // the IMSI is empty; its prefix carries the operator's code as the IMSI's does.
            if (TextUtils.isEmpty(imsi)) {
                // This uses CommonUtil's own serial lookup, not getCCID below.
                String ccid = CommonUtil.getSimSerialNumber();
                if (TextUtils.isEmpty(ccid)) {
                    return "unknown";
                } else {
                    // An ICCID prefix that matches none of these leaves the result "unknown".
                    if (ccid.startsWith("898600") || ccid.startsWith("898602")) {
                        operator = "CMCC";
                    } else if (ccid.startsWith("898601")) {
                        operator = "CUCC";
                    } else if (ccid.startsWith("898603")) {
                        operator = "CTCC";
                    }
                }
            } else {
                // An IMSI prefix that matches none of these also leaves "unknown"; a null IMSI
                // counts as empty and takes the ICCID branch.
                if (imsi.startsWith("46000") || imsi.startsWith("46002")
                        || imsi.startsWith("46020") || imsi.startsWith("46007")) {
                    operator = "CMCC";
                } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                    operator = "CUCC";
                } else if (imsi.startsWith("46003")
                        || imsi.startsWith("46005") || imsi.startsWith("46011")) {
                    operator = "CTCC";
                }
            }
        } catch (Exception e) {
        }
        return operator;
    }

    public static String getIMSI(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // This may return null, for example when there is no SIM; an empty string comes back
            // only when the call throws.
            return telephonyManager.getSubscriberId();
        } catch (Throwable e) {
        }
        return "";
    }

    public static String getCCID(Context context) {
        String ccid = "";
        try {
            TelephonyManager simManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String iccid = simManager.getSimSerialNumber();
            if (TextUtils.isEmpty(iccid)) {
                return ccid;
            } else {
                // Example: for "898600123456" the characters at index 8 and 9 give "34"; for
                // "898603" serials three characters from index 10 to 12 are taken instead.
                if (iccid.startsWith("898600")) {
                    if (iccid.length() > 10) {
                        // The ICCID must be longer than 10 characters before this substring is
                        // taken, otherwise the result stays empty.
                        ccid = iccid.substring(8, 10);
                    }
                } else if (iccid.startsWith("898603")) {
                    if (iccid.length() > 13) {
                        ccid = iccid.substring(10, 13);
                    }
                }
            }
        } catch (Throwable e) {
            return ccid;
        }
        return ccid;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static int getSDKInt() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String md5(String string) {
        byte[] hash;
        try {
            // The string is encoded with the platform default charset, and a null input throws
            // here, so it also returns "x".
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
            // A 16-byte digest becomes 32 lowercase hex characters.
            return toHexString(hash);
        } catch (Exception e) {
            return "x";
        }
    }

    private static String toHexString(final byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException("byte array must not be null");
        }
        final StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking first undoes sign extension: byte 0xAB (-85) gives 0xA then 0xB, which
            // append "a" and "b".
            sb.append(Character.forDigit((bytes[i] & 0xf0) >> 4, 16));
            sb.append(Character.forDigit(bytes[i] & 0x0f, 16));
        }
        return sb.toString();
    }

    public static String readData(String path) {
        BufferedReader reader = null;
        try {
            // The storage state is compared with the literal "mounted", the value of
            // Environment.MEDIA_MOUNTED.
            if (!Environment.getExternalStorageState().equals("mounted"))
                return null;
            // The path is joined by string concatenation, so it must begin with a separator.
            File file = new File(Environment.getExternalStorageDirectory()
                    .getAbsoluteFile() + path);
            if (!file.exists())
                return null;
            reader = new BufferedReader(
                    new FileReader(file));
            // Only the first line is returned; an empty file gives null.
            return reader.readLine();

        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null)
                try {
                    reader.close();

                } catch (Exception e) {
                }
        }
    }

    /**
     * Returns an empty string on success and null when storage isn't mounted or a write fails; an
     * existing file is overwritten.
     */
    public static String writeData(String dirName, String fileName,
                                   String content) {
        FileOutputStream out = null;
        try {

            if (!Environment.getExternalStorageState().equals("mounted"))
                return null;
            File dir = new File(Environment.getExternalStorageDirectory(),
                    dirName);
            if (!dir.exists())
                dir.mkdirs();
            File file = new File(dir, fileName);
            out = new FileOutputStream(file);
            out.write(content.getBytes());
            out.flush();
            try {
                out.close();
            } catch (Exception e) {
            }

            return "";

        } catch (Throwable e) {
            return null;

        } finally {
            // This close also covers a failure thrown before the inner close is reached.
            if (out != null)
                try {
                    out.close();
                } catch (Exception e) {
                }
        }
    }
}
