/*
 * Checks the small rules other code depends on. Two AES helpers must round-trip text. CommonData
 * must keep its completion counter, random id and phone id. Device helpers must read the operator,
 * IMEI and emulator flag from Robolectric's shadowed TelephonyManager. Ad unit ids must be looked
 * up by type and slot. A video report must reach the game server with its fields.
 */
package com.my.app;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.my.app.sdk.AdUnitIdUtils;
import com.my.app.utils.AcsAppAES;
import com.my.app.utils.AdReportedUtils;
import com.my.app.utils.AesUtils;
import com.my.app.utils.UtilsHelper;
import com.my.common.data.CommonData;
import com.my.sdk.ad.AdType;

import org.junit.Test;
import org.robolectric.shadows.ShadowTelephonyManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the jobs rest on: encryption, stored counters and ids, device info, ad unit lookup, ad reports. */
public class RulesTest extends AppTest {

    @Test
    public void encryptionRoundTrips() {
        String json = "{\"phoneid\":\"100001\",\"name\":\"玩家\"}";
        // The cipher text is hex, so the assertion below allows only hex digits.
        String hex = AcsAppAES.encodeData(json, AcsAppAES.key);
        assertTrue(hex.matches("[0-9A-Fa-f]+"));
        assertEquals(json, AcsAppAES.decodeData(hex, AcsAppAES.key));
        // A different key must not give back the original text.
        assertNotEquals(json, AcsAppAES.decodeData(hex, "AES_KEY_16_BYTES"));
        assertEquals("", AcsAppAES.decodeData("", AcsAppAES.key));

        // The other helper is keyed by a password. Its output only has to differ from the input
        // and decrypt back.
        String sealed = AesUtils.encrypt(json, "password");
        assertNotEquals(json, sealed);
        assertEquals(json, AesUtils.decrypt(sealed, "password"));
        assertEquals("", AesUtils.decrypt("", "password"));
    }

    @Test
    public void storedCountersAndIdsKeepTheirRules() {
        CommonData data = CommonData.getInstance();
        // The counter is reset to zero first. Two calls with false must leave it at zero, and one
        // call with true must raise it to one.
        data.setAdCompleteTimes(0);
        data.setAdComplete(false);
        data.setAdComplete(false);
        assertEquals(0, data.getAdComplete());
        data.setAdComplete(true);
        assertEquals(1, data.getAdComplete());

        int randomId = data.GetRandomId();
        // The random id falls in [0, 1000). A second call must return the same value, so it is
        // made once and then kept.
        assertTrue(randomId >= 0 && randomId < 1000);
        assertEquals(randomId, data.GetRandomId());

        data.setPhoneId("100001");
        // getMobinfo returns JSON, and the phone id just stored must appear under phoneid.
        assertEquals("100001", JsonParser.parseString(data.getMobinfo()).getAsJsonObject().get("phoneid").getAsString());
    }

    @Test
    public void operatorComesFromTheImsiPrefix() {
        // Robolectric's shadow sets what the app's TelephonyManager returns. READ_PHONE_STATE is
        // granted so the helper can read the subscriber id.
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) MainApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE));
        shadowOf(MainApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Context context = MainApplication.getInstance();
        // The first five digits decide the operator: 46000, 46001 and 46003 map to the three names
        // shown. A foreign prefix or an empty id gives unknown.
        String[][] cases = {{"460001234567890", "CMCC"}, {"460011234567890", "CUCC"}, {"460031234567890", "CTCC"},
                {"310261234567890", "unknown"}, {"", "unknown"}};
        for (String[] c : cases) {
            phone.setSubscriberId(c[0]);
            assertEquals(c[0], c[1], UtilsHelper.getOperatorName(context));
        }
    }

    @Test
    public void imeiFallsBackToTheSimSlots() {
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) MainApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE));
        shadowOf(MainApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PRIVILEGED_PHONE_STATE");
        Context context = MainApplication.getInstance();
        // The device-wide IMEI is used first when it is present.
        phone.setImei("356938035643809");
        assertEquals("356938035643809", UtilsHelper.getImei(context));

        // Without it, slot 0 wins whether one or two modems are active. Slot 1 is used only once
        // slot 0 is null as well.
        phone.setImei(null);
        phone.setImei(0, "356938035643811");
        phone.setImei(1, "356938035643822");
        phone.setActiveModemCount(1);
        assertEquals("356938035643811", UtilsHelper.getImei(context));
        phone.setActiveModemCount(2);
        assertEquals("356938035643811", UtilsHelper.getImei(context));
        phone.setImei(0, null);
        assertEquals("356938035643822", UtilsHelper.getImei(context));
    }

    @Test
    public void onlyAnAllZeroDeviceIdCountsAsAnEmulator() {
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) MainApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE));
        shadowOf(MainApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PRIVILEGED_PHONE_STATE");
        // A missing device id must not count as an emulator.
        phone.setDeviceId(null); // a Wi-Fi tablet
        assertFalse(UtilsHelper.isEmulator(MainApplication.getInstance()));
        phone.setDeviceId("000000000000000");
        assertTrue(UtilsHelper.isEmulator(MainApplication.getInstance()));
    }

    @Test
    public void adUnitIdsComeFromTheAssetByTypeAndSlot() {
        // The slot name is looked up together with the ad type. A slot under the wrong type, or a
        // null type, gives null instead of throwing.
        assertEquals("YOUR_SPLASH_AD_UNIT_ID", AdUnitIdUtils.getInstance().getAdUnitId(AdType.SPLASH, "开屏"));
        assertEquals("YOUR_REWARDED_VIDEO_AD_UNIT_ID", AdUnitIdUtils.getInstance().getAdUnitId(AdType.REWARDED_VIDEO, "缓冲"));
        assertNull(AdUnitIdUtils.getInstance().getAdUnitId(AdType.SPLASH, "缓冲"));
        assertNull(AdUnitIdUtils.getInstance().getAdUnitId(null, "开屏"));
    }

    @Test
    public void videoReportReachesTheServer() {
        // The application is passed as the context. The game server records each report it
        // receives, and the first one is read back.
        AdReportedUtils.videoReported("ad_show", "reward_video", "12.50", "ok", MainApplication.getInstance());
        JsonObject report = server.reports().get(0);
        assertEquals("ad_show", report.get("event").getAsString());
        assertEquals("reward_video", report.get("ad_type").getAsString());
        assertEquals("12.50", report.get("cpm").getAsString());
        // appInfo is itself a JSON string inside the report, so it is parsed a second time to read
        // vn.
        assertEquals("1.0", JsonParser.parseString(report.get("appInfo").getAsString()).getAsJsonObject().get("vn").getAsString());
    }
}
