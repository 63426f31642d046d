/*
 * Drives ALocPlugin.getLocation three times through PluginHostExample's host loop and checks that
 * each call replies exactly once. A timeout of 0 gives code "-1" with the timeout prompt. A silent
 * GPS gives the SDK's error code with a message. A fed GPS fix gives code 0, the success prompt
 * and the fix's values in data.
 */
package com.torretia.zlb.loc.plugin;

import static com.torretia.zlb.PluginHostExample.getLocation;
import static com.torretia.zlb.PluginHostExample.gpsFix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.torretia.alocplugin.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// One JVM a test class (see pom.xml): the location singleton keeps the first application it saw.
@RunWith(RobolectricTestRunner.class)
public class ALocPluginTest {

    @Test
    public void getLocationRepliesOnceWithTheFixTheSdkErrorOrTheTimeout() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        new ALocHookProxy().onCreate(application);

        // The code is compared as an Object, so here it must be the String "-1", while the other
        // two replies carry Integers.
        JSONObject timedOut = onlyReply(getLocation(application, JSONObject.parseObject("{\"timeout\":0}"), null));
        assertEquals("-1", timedOut.get("code"));
        assertEquals(application.getString(R.string.prompt_loc_timeout), timedOut.get("message"));

        // GPS on but silent, and no network: the SDK answers with its error 13
        JSONObject failed = onlyReply(getLocation(application, JSONObject.parseObject("{\"timeout\":10}"), null));
        assertEquals(13, failed.get("code"));
        assertFalse(failed.getString("message").isEmpty());

        // With null options, getLocation waits for its default 5 s timeout and feeds the fix once
        // per shadow second.
        JSONObject located = onlyReply(getLocation(application, null, gpsFix(48.85, 2.35)));
        assertEquals(0, located.get("code"));
        assertEquals(application.getString(R.string.prompt_loc_success), located.get("message"));
        JSONObject data = located.getJSONObject("data");
        assertEquals(48.85, data.getDoubleValue("lat"), 1e-9);
        assertEquals(2.35, data.getDoubleValue("lon"), 1e-9);
        assertTrue(data.getLongValue("time") > 0);
        assertEquals(1, data.get("locType"));
        assertEquals(false, data.get("isMock"));
        assertEquals(1, data.get("trustLevel"));
        assertEquals("DISCONNECTED", data.get("networkType"));
        assertEquals(0L, data.getLongValue("netUseTime"));
    }

    private static JSONObject onlyReply(List<Object> replies) {
        // The list itself is the failure message, so a wrong count shows every reply.
        assertEquals(replies.toString(), 1, replies.size());
        // Fails with a ClassCastException if the plug-in replied with anything other than a
        // JSONObject.
        return (JSONObject) replies.get(0);
    }
}
