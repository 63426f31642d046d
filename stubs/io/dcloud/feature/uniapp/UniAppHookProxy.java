// Stand-in for the uni-app host's plug-in start hook; the host itself is not served by any registry.
package io.dcloud.feature.uniapp;

import android.app.Application;

/**
 * The host calls onCreate at application start in the main process, onSubProcessCreate in any
 * other process.
 */
public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
