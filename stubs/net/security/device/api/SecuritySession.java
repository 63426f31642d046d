// Stand-in for the device-risk SDK's session token; the SDK is a vendor download that talks to its vendor's server.
package net.security.device.api;

public class SecuritySession {
    public final int code;
    public final String session;

    SecuritySession(int code, String session) {
        this.code = code;
        this.session = session;
    }
}
