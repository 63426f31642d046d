/*
 * Runs at uni-app startup. In the main process it creates the `LocationObserver` singleton from
 * the `Application` and registers `ALocPlugin` under the module name `"ALoc-Plugin"`.
 * Sub-processes only create the observer.
 */
package com.torretia.zlb.loc.plugin;

import app.location.LocationObserver;

import android.app.Application;
import android.util.Log;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKEngine;

public class ALocHookProxy implements UniAppHookProxy {
    public static final String logTag = "ALocHookProxy";

    @Override
    public void onCreate(Application application) {
        Log.d(logTag, "onCreate ~~~~~ ");
        LocationObserver.getInstance(application);
        // A registration failure is logged and swallowed, so application startup carries on
        // without the module.
        try {
            UniSDKEngine.registerModule("ALoc-Plugin", ALocPlugin.class);
        } catch (Exception e) {
            Log.d(logTag, "proxy create err: " + e, e);
        }
    }

    @Override
    public void onSubProcessCreate(Application application) {
        Log.d(logTag, "onSubProcessCreate ~~~~~~ ");
        LocationObserver.getInstance(application);
    }
}
