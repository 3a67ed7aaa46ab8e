/*
 * OkHttp interceptor that times each call, reads the whole response body without consuming it, and
 * reports API failures to EventTrackSdk. A failure is any non-200 HTTP status, or a 200 whose body
 * does not carry a JSON code of 0. The code and msg fields are pulled out with isJson and
 * JSONObject. Any exception while building the report is caught and printed, and the response from
 * the chain is returned unchanged.
 */
package com.my.app.sdk;

import com.my.app.utils.AppLogUtils;
import com.my.common.utils.StringUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Track API Intercept
 */
public class TrackIntercept implements Interceptor {
    private static final String TAG = "TrackIntercept";

    private final Charset UTF8 = Charset.forName("UTF-8");

    public TrackIntercept() {
    }

    /**
     * Returns true only for text wrapped in braces that parses as a JSONObject, or wrapped in
     * brackets that parses as a JSONArray. For example "[1,2]" gives true, while "{abc}" fails the
     * object parse, then fails the bracket test and gives false.
     */
    public boolean isJson(String content){
        if (StringUtils.isNull(content)) {
            return false;
        }

        if (content.startsWith("{") && content.endsWith("}")) {
            try {
                new JSONObject(content);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (content.startsWith("[") && content.endsWith("]")) {
            try {
                new JSONArray(content);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        //调用chain.proceed(request)会能获取到返回的Response数据
        long startTime = System.currentTimeMillis();
        Response response = chain.proceed(request);
        // Measured in milliseconds and covers everything downstream in the chain, including the
        // network call.
        long requestTime = System.currentTimeMillis() - startTime;

        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        // 内部支持放回的数据字符编码
        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                // A charset named in the content type takes priority. If that name is unsupported,
                // the exception is printed and UTF-8 is kept.
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        // Reading from a clone leaves the buffered bytes in place, so whatever reads the body
        // after this interceptor still gets all of it.
        String rBody = buffer.clone().readString(charset);

        AppLogUtils.log(TAG, "rBody : " + rBody);


        // 统计接口错误
        try {
            HttpUrl httpUrl = response.request().url();
            int responseCode = response.code();
            String responseMessage = response.message();

            // Stays -1 when the body is not JSON or has no code, so a 200 with such a body is
            // still reported as an error.
            int retCode = -1;
            String retMsg = null;
            if (isJson(rBody)){
                JSONObject jsonObject = new JSONObject(rBody);
                if (jsonObject.has("code")) {
                    // getInt throws for a non-numeric code. The outer catch then prints the error
                    // and nothing is tracked for this call.
                    retCode = jsonObject.getInt("code");
                }
                if (jsonObject.has("msg")) {
                    retMsg = jsonObject.getString("msg");
                }
            }

            Map<String, Object> params =  new HashMap<>();
            params.put("category", "api_info");
            params.put("url", httpUrl.toString());
            // For example, a 200 with {"code":0} sends nothing, and a 200 with
            // {"code":5,"msg":"x"} sends r_code "5" and r_msg "x". A 500 is sent whatever its body
            // holds.
            if (responseCode == 200){
                if (retCode != 0){
                    params.put("response_code", responseCode);
                    params.put("response_message", responseMessage);
                    params.put("r_msg", retMsg);
                    // r_code is sent as a string, while response_code and time stay numbers.
                    params.put("r_code", retCode + "");
                    params.put("time", requestTime);
                    AppLogUtils.log(TAG, new JSONObject(params).toString());
                    EventTrackSdk.getInstance().track(params);
                }
            } else {
                params.put("response_code", responseCode);
                params.put("response_message", responseMessage);
                params.put("r_msg", retMsg);
                params.put("r_code", retCode + "");
                params.put("time", requestTime);
                AppLogUtils.log(TAG, new JSONObject(params).toString());
                EventTrackSdk.getInstance().track(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;

    }
}
