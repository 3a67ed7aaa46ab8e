/*
 * Sends JSON POSTs to the game server and turns each outcome into a Resource instead of throwing.
 * One lazily created Api owns a single OkHttpClient with 15-second timeouts and TrackIntercept.
 * Each endpoint method builds or passes a body and hands it to post. post prefixes BASE_URL, runs
 * the call on the calling thread, and turns non-2xx codes and IOExceptions into errors.
 */
package com.my.app.sdk;

import com.google.gson.JsonObject;
import com.my.app.BuildConfig;
import com.my.app.utils.AcsAppAES;
import com.my.common.data.CommonData;
import com.my.common.exception.MyAppException;
import com.my.common.resource.Resource;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game server's API. Every call is synchronous and must run off the main thread.
 */
public class Api {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static volatile Api instance;

    public static Api getInstance() {
        if (instance == null) {
            synchronized (Api.class) {
                if (instance == null) {
                    instance = new Api();
                }
            }
        }
        return instance;
    }

    private final OkHttpClient client;

    private Api() {
        // Because the client is built once, every call shares its connection pool and its
        // interceptor.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new TrackIntercept())
                .build();
    }

    /**
     * Registers the device: its info (which carries the OAID) plus the push token, encrypted as
     * {"param": ...}. The data is the server's JSON answer.
     */
    public Resource<String> registered() {
        String mobinfo;
        try {
            // getMobinfo has to be a JSON object string. A malformed one ends here as an error
            // Resource, not a thrown exception.
            JSONObject info = new JSONObject(CommonData.getInstance().getMobinfo());
            // org.json drops the key when the value is null, so with no stored token no "token"
            // field is sent.
            info.put("token", CommonData.getInstance().getAliyunDeviceToken());
            mobinfo = info.toString();
        } catch (JSONException e) {
            return Resource.error(new MyAppException("device info unavailable: " + e.getMessage()));
        }
        JsonObject body = new JsonObject();
        // The device JSON goes out as one encrypted string inside {"param": ...}.
        body.addProperty("param", AcsAppAES.encodeData(mobinfo, AcsAppAES.key));
        return post("api/registered", body.toString());
    }

    /**
     * Binds a WeChat sign-in; the body is sent as given.
     */
    public Resource<String> wechat(String body) {
        return post("api/wechat", body);
    }

    /**
     * Sends an ad report; the body is sent as given.
     */
    public Resource<String> adReported(String body) {
        return post("api/adReported", body);
    }

    private Resource<String> post(String path, String body) {
        Request request = new Request.Builder()
                .url(BuildConfig.BASE_URL + path)
                .post(RequestBody.create(body, JSON))
                .build();
        // try-with-resources closes the Response on every path, which OkHttp needs in order to
        // free the connection.
        try (Response response = client.newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            // The body is read before the status check so that an error also carries the server's
            // text.
            String text = responseBody != null ? responseBody.string() : "";
            // For example, a 500 with the body "oops" becomes the error "HTTP 500 oops".
            if (!response.isSuccessful()) {
                return Resource.error(new MyAppException("HTTP " + response.code() + " " + text));
            }
            return Resource.success(text);
        } catch (IOException e) {
            // Some IOExceptions have no message, so toString gives at least the class name.
            String message = e.getMessage() != null ? e.getMessage() : e.toString();
            return Resource.error(new MyAppException(message));
        }
    }
}
