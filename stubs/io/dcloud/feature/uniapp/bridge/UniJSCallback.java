// Stand-in for the uni-app host's callback into a page's JavaScript.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    /** Hands data to the JavaScript callback. */
    void invoke(Object data);
}
