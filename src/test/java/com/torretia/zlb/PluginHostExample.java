/*
 * Plays the uni-app host for both plug-in modules inside Robolectric and prints their replies. run
 * starts the location plug-in through its hook, then calls getLocation, optionally feeding a GPS
 * fix from -Dlat and -Dlon and a timeout from -Dtimeout. It then initialises SecurityDeviceUni
 * with -DappKey and prints its session. gpsFix and getLocation are static so that ALocPluginTest
 * can reuse them; getLocation needs the hook's onCreate to have run first, because it finds the
 * module class by name in UniSDKEngine.
 */
package com.torretia.zlb;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.sduniplugin.SecurityDeviceUni;
import com.taobao.weex.WXSDKInstance;
import com.torretia.zlb.loc.plugin.ALocHookProxy;
import com.torretia.zlb.loc.plugin.ALocPlugin;

import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.common.UniModule;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the uni-app host's part, and no more, for the two plug-in modules; Robolectric is the
 * Android host and its location shadow the GPS device. Run:
 * mvn test -Dtest=PluginHostExample [-Dlat=48.85 -Dlon=2.35] [-Dtimeout=5] [-DappKey=demo]
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHostExample {

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to the console, so the plug-in's and SDK's logs appear
        // next to the printed replies.
        ShadowLog.stream = System.out;
        Application application = RuntimeEnvironment.getApplication();
        new ALocHookProxy().onCreate(application);

        Location fix = null;
        // Both lat and lon are needed; with only one of them, no fix is fed and the GPS stays
        // silent.
        if (System.getProperty("lat") != null && System.getProperty("lon") != null) {
            fix = gpsFix(Double.parseDouble(System.getProperty("lat")), Double.parseDouble(System.getProperty("lon")));
        }
        JSONObject options = null;
        // Without -Dtimeout, options stays null and is passed to the plug-in as null.
        if (System.getProperty("timeout") != null) {
            options = new JSONObject();
            options.put("timeout", Integer.parseInt(System.getProperty("timeout")));
        }
        System.out.println("getLocation replies: " + getLocation(application, options, fix));

        SecurityDeviceUni device = new SecurityDeviceUni();
        device.mWXSDKInstance = new WXSDKInstance(application);
        JSONObject deviceOptions = new JSONObject();
        // Without -DappKey the options are an empty object, and getSession then answers code
        // "10000001" with an empty session, as SecurityDeviceUniTest shows.
        if (System.getProperty("appKey") != null) {
            deviceOptions.put("appKey", System.getProperty("appKey"));
        }
        device.initDevice(deviceOptions);
        System.out.println("getSession reply: " + device.getSession());
    }

    /** A fix as a GPS receiver gives it. */
    public static Location gpsFix(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(5);
        fix.setAltitude(35);
        Bundle extras = new Bundle();
        // Accuracy and altitude are in metres; the satellites extra mirrors what a real GPS
        // receiver attaches to its fixes.
        extras.putInt("satellites", 8);
        fix.setExtras(extras);
        return fix;
    }

    /**
     * Grants the location permissions and turns GPS on, creates the module registered under
     * "ALoc-Plugin" bound to the application and calls its getLocation. Pumps the main looper in
     * steps of 100 ms, feeding fix (when not null) each second, until a second after the first
     * reply, or well past the timeout; returns every reply.
     */
    public static List<Object> getLocation(Application application, JSONObject options, Location fix) throws Exception {
        // Grants the permissions a location request needs and enables the provider that gpsFix
        // names, so simulated fixes reach GPS listeners.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager gps = shadowOf(application.getSystemService(LocationManager.class));
        gps.setLocationEnabled(true);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // getModule gives null until ALocHookProxy.onCreate has registered the class, and the call
        // then fails with a NullPointerException; the module needs a no-argument constructor.
        UniModule module = UniSDKEngine.getModule("ALoc-Plugin").getDeclaredConstructor().newInstance();
        module.mUniSDKInstance = new UniSDKInstance(application);
        // The callback may run off the test thread while this loop reads the list.
        List<Object> replies = new CopyOnWriteArrayList<>();
        ((ALocPlugin) module).getLocation(options, replies::add);

        // Falls back to 5 s when options is null or has no timeout. The loop allows 5 s beyond the
        // timeout: a timeout of 0 gives a 5 s window, a timeout of 10 gives 15 s.
        int timeout = options != null && options.containsKey("timeout") ? options.getIntValue("timeout") : 5;
        long deadline = System.currentTimeMillis() + (timeout + 5) * 1000L;
        // Starting at -1000 makes the first check pass at once: at an elapsed time of 0, 0 -
        // (-1000) = 1000 >= 1000.
        long lastFeed = -1000;
        while (System.currentTimeMillis() < deadline) {
            // a GPS receiver reports once a second of the device's clock
            if (fix != null && SystemClock.elapsedRealtime() - lastFeed >= 1000) {
                lastFeed = SystemClock.elapsedRealtime();
                // Each feed is stamped with the current wall clock and device clock, so it reads
                // as a new fix rather than a repeat.
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                gps.simulateLocation(fix);
            }
            // Runs the main-looper work due within the next 100 ms of shadow time; the short real
            // sleep lets work on other threads move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            if (!replies.isEmpty()) {
                // After the first reply, waits at most one more second so that any extra reply is
                // caught; min keeps an earlier deadline.
                deadline = Math.min(deadline, System.currentTimeMillis() + 1000);
            }
        }
        return replies;
    }
}
