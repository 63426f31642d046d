/*
 * Hands out the process's single AMap client as RxJava streams. getInstance builds the client
 * once, with the SDK's location cache off. Each subscribeLocation call registers its own listener,
 * starts locating and turns every reply into onNext, or into onError with a LocationException when
 * the reply carries an error code. Whatever ends a stream (the timeout, take reaching count, an
 * error or an unsubscribe) runs the teardown that removes that listener and stops the shared
 * client.
 */
package app.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * The process's one AMap location client, handed out as RxJava streams of fixes.
 */
public class LocationObserver {
    /**
     * volatile makes the double-checked lock in getInstance sound: without it, another thread
     * could see the reference before the constructor's write to client.
     */
    private static volatile LocationObserver instance;

    private final AMapLocationClient client;

    private LocationObserver(Context appContext) {
        client = new AMapLocationClient(appContext);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // each request wants a fresh fix, not one the SDK kept from an earlier request
        option.setLocationCacheEnable(false);
        client.setLocationOption(option);
    }

    public static LocationObserver getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationObserver.class) {
                if (instance == null) {
                    // Built from the application context, so the singleton never holds an
                    // Activity; the context passed on any later call is ignored.
                    instance = new LocationObserver(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Starts locating and hands the first count fixes to subscriber, then completes and stops
     * locating. A reply with an error code ends it with a LocationException, no reply within
     * timeout seconds with a TimeoutException; unsubscribing stops locating too.
     */
    public void subscribeLocation(Subscriber<AMapLocation> subscriber, int timeout, int count) {
        Observable.create((Observable.OnSubscribe<AMapLocation>) emitter -> {
            AMapLocationListener listener = location -> {
                // The SDK reports failures through this same callback, so the error code is the
                // only way to tell a fix from a failure.
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    emitter.onNext(location);
                } else {
                    emitter.onError(new LocationException(location));
                }
            };
            client.setLocationListener(listener);
            client.startLocation();
            // added after the start: an unsubscribe that came first (a timeout of 0) stops it at once
            emitter.add(Subscriptions.create(() -> {
                client.unRegisterLocationListener(listener);
                client.stopLocation();
            }));
        }).timeout(timeout, TimeUnit.SECONDS).take(count).subscribe(subscriber);
    }

    public static class LocationException extends Exception {
        private final AMapLocation location;

        public LocationException(AMapLocation location) {
            super(location.getErrorCode() + ": " + location.getErrorInfo());
            this.location = location;
        }

        public AMapLocation getLocation() {
            return location;
        }
    }
}
