/*
 * Exposes a device-security SDK to Weex/uni JavaScript through two methods that share the
 * `SecurityDevice` singleton. `initDevice` reads the app key from the options and initializes that
 * singleton with the page context. `getSession` reads a session from the same singleton and always
 * returns both a `code` and a `session` key.
 */
package com.aliyun.sduniplugin;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecuritySession;

public class SecurityDeviceUni extends WXModule {
    private static String TAG = "aliyunLog";

    @JSMethod(uiThread = true)
    public void initDevice(JSONObject options) {
        Log.d(TAG, "enter uni initDevice");
        // Null options, or a missing or empty `appKey`, are only logged and then ignored, so the
        // SDK is left uninitialized and JS gets no error back.
        if (options == null) {
            Log.e(TAG, "options is null.");
            return;
        }
        String appkey = options.getString("appKey");
        if (appkey == null || appkey.isEmpty()) {
            Log.e(TAG, "appkey is null.");
            return;
        }
        SecurityDevice.getInstance().init(mWXSDKInstance.getContext(), appkey, null);
    }

    /**
     * This method runs off the UI thread, and its `JSONObject` is handed back to JS as the return
     * value rather than through a callback.
     */
    @JSMethod(uiThread = false)
    public JSONObject getSession() {
        Log.d(TAG, "enter uni getSession");
        JSONObject ret = new JSONObject();
        SecuritySession sectoken = SecurityDevice.getInstance().getSession();

        // With no session available, JS gets the fixed code `"10000001"` and an empty session
        // string, so the result shape matches the success case.
        if (sectoken != null) {
            ret.put("code", sectoken.code);
            ret.put("session", sectoken.session);
        } else {
            ret.put("code", "10000001");
            ret.put("session", "");
        }
        return ret;
    }
}
