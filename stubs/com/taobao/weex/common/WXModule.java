// Stand-in for the Weex module base class of the uni-app host.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/** The host sets mWXSDKInstance to the page instance before it calls a module method. */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
