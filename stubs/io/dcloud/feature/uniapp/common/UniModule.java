// Stand-in for the uni-app host's module base class.
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

/** The host sets mUniSDKInstance to the page instance before it calls a module method. */
public abstract class UniModule {
    public UniSDKInstance mUniSDKInstance;
}
