/*
 * Backs the JS method `getLocation`. It subscribes once to `LocationObserver` with a timeout and
 * then invokes the JS callback with one JSON response. On success the response holds a code, a
 * localized message and a `data` object of coordinates and location-quality details. On error it
 * holds either the location's own error code and info, a timeout response, or nothing.
 */
package com.torretia.zlb.loc.plugin;

import app.location.LocationObserver;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.torretia.alocplugin.R;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.concurrent.TimeoutException;

import rx.observers.Subscribers;

public class ALocPlugin extends UniModule {
    public static final String logTag = "ALocPlugin";

    @UniJSMethod(uiThread = true)
    public void getLocation(JSONObject options, UniJSCallback callback) {
        Log.d(logTag, "getLocation start id: " + Thread.currentThread().getId());
        // The default of 5 applies only when the key is absent. Because fastjson's `getIntValue`
        // yields 0 for a null value, a `"timeout"` key set to null passes 0.
        int timeout = 5;
        if (options != null && options.containsKey("timeout")) {
            timeout = options.getIntValue("timeout");
        }
        Log.d(logTag, "timeout: " + timeout);

        // Both lambdas capture the application context and use it to look up the localized
        // messages.
        final Context appCtx = mUniSDKInstance.getContext().getApplicationContext();
        LocationObserver.getInstance(appCtx).subscribeLocation(Subscribers.create(location -> {
            JSONObject resp = new JSONObject();
            // The code here is AMap's integer success constant, while the timeout branch sends the
            // string `"-1"`. JS sees different types in the same field.
            resp.put("code", AMapLocation.LOCATION_SUCCESS);
            resp.put("message", appCtx.getString(R.string.prompt_loc_success));

            JSONObject data = new JSONObject();
            data.put("lat", location.getLatitude());
            data.put("lon", location.getLongitude());
            data.put("time", location.getTime());
            data.put("locType", location.getLocationType());
            data.put("isMock", location.isMock());
            data.put("trustLevel", location.getTrustedLevel());
            // The quality report is fetched twice, once for each field.
            data.put("networkType", location.getLocationQualityReport().getNetworkType());
            data.put("netUseTime", location.getLocationQualityReport().getNetUseTime());
            resp.put("data", data);

            callback.invoke(resp);
        }, error -> {
            Log.d(logTag, "getLocation err: " + error, error);
            JSONObject resp = new JSONObject();
            // A `LocationException` carries the last `AMapLocation`, whose error code and info are
            // forwarded unchanged.
            if (error instanceof LocationObserver.LocationException) {
                LocationObserver.LocationException locErr = (LocationObserver.LocationException) error;
                AMapLocation lastLoc = locErr.getLocation();
                resp.put("code", lastLoc.getErrorCode());
                resp.put("message", lastLoc.getErrorInfo());
            } else if (error instanceof TimeoutException) {
                resp.put("code", "-1");
                resp.put("message", appCtx.getString(R.string.prompt_loc_timeout));
            }

            // Any error that is neither a `LocationException` nor a `TimeoutException` still
            // reaches JS, but as an empty object.
            callback.invoke(resp);
        }), timeout, 1);
    }
}
