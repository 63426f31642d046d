/*
 * Checks that SecurityDeviceUni answers getSession with code "10000001" and an empty session until
 * initDevice has had a non-empty appKey, whatever came before (null options, an empty object, an
 * empty key). After a key of "demo" it passes on the SDK's success code and a non-empty token.
 */
package com.aliyun.sduniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import net.security.device.api.SecurityDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurityDeviceUniTest {

    @Test
    public void getSessionAnswersFromTheSdkOnlyOnceInitDeviceHadAnAppKey() {
        SecurityDeviceUni module = new SecurityDeviceUni();
        // The host sets this before it calls any module method, so the test does the same before
        // its first call.
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        module.initDevice(null);
        module.initDevice(new JSONObject());
        module.initDevice(JSONObject.parseObject("{\"appKey\":\"\"}"));
        JSONObject none = module.getSession();
        assertEquals("10000001", none.get("code"));
        assertEquals("", none.get("session"));

        module.initDevice(JSONObject.parseObject("{\"appKey\":\"demo\"}"));
        JSONObject session = module.getSession();
        assertEquals(SecurityDevice.CODE_SUCCESS, session.get("code"));
        assertFalse(session.getString("session").isEmpty());
    }
}
