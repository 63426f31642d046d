// Stand-in for the device-risk SDK, a vendor download that talks to its vendor's server. It
// reports nothing anywhere: after init, a session is a digest of the appKey, this device and the
// time it was asked for.
package net.security.device.api;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class SecurityDevice {
    public static final int CODE_SUCCESS = 10000;

    private static final SecurityDevice INSTANCE = new SecurityDevice();

    private volatile String appKey;
    private volatile String deviceId;

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    /** options: extra init settings, none needed here. */
    public void init(Context context, String appKey, Map<String, String> options) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.deviceId = context.getPackageName() + "|" + Build.FINGERPRINT + "|" + androidId;
        this.appKey = appKey;
    }

    /** The session for this device, or null before init. */
    public SecuritySession getSession() {
        String key = appKey;
        if (key == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((key + "|" + deviceId + "|" + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
            StringBuilder session = new StringBuilder();
            for (byte b : hash) {
                session.append(String.format("%02x", b));
            }
            return new SecuritySession(CODE_SUCCESS, session.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
