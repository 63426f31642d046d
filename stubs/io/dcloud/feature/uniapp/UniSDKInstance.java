// Stand-in for the uni-app host's page instance that a module is bound to.
package io.dcloud.feature.uniapp;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

public class UniSDKInstance extends WXSDKInstance {
    public UniSDKInstance(Context context) {
        super(context);
    }
}
