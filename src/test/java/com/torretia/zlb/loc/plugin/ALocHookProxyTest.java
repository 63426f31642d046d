/*
 * Checks that ALocHookProxy registers ALocPlugin under "ALoc-Plugin" only through onCreate, the
 * main-process hook, and not through onSubProcessCreate. The sub-process call comes first because
 * the registry is static: once onCreate has run, the null check could no longer show anything.
 */
package com.torretia.zlb.loc.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import io.dcloud.feature.uniapp.UniSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ALocHookProxyTest {

    @Test
    public void onlyTheMainProcessRegistersTheLocationModule() {
        Application application = RuntimeEnvironment.getApplication();
        new ALocHookProxy().onSubProcessCreate(application);
        assertNull(UniSDKEngine.getModule("ALoc-Plugin"));

        new ALocHookProxy().onCreate(application);
        assertEquals(ALocPlugin.class, UniSDKEngine.getModule("ALoc-Plugin"));
    }
}
