// Stand-in for the uni-app host engine's module registry; the host itself is not served by any registry.
package io.dcloud.feature.uniapp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.dcloud.feature.uniapp.common.UniModule;

/**
 * Keeps the JS module name to module class registrations that the host reads back when a page
 * asks for a module.
 */
public final class UniSDKEngine {
    private static final Map<String, Class<? extends UniModule>> modules = new ConcurrentHashMap<>();

    private UniSDKEngine() {
    }

    public static void registerModule(String name, Class<? extends UniModule> moduleClass) {
        modules.put(name, moduleClass);
    }

    /** The class registered under name, or null. */
    public static Class<? extends UniModule> getModule(String name) {
        return modules.get(name);
    }
}
