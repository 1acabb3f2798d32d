/*
 * Serializable bundle of one user's session data: user id, session and refresh tokens, device id,
 * expiry and role. Every value, the expiry included, is a plain string stored exactly as it was
 * passed to the constructor.
 */
package app.model;

import java.io.Serializable;

public class SessionInfo implements Serializable
{

    public String userId;
    public String sessionToken;
    public String refreshToken;
    public String deviceId;
    public String expiry;
    public String role;

    public SessionInfo(String userId, String sessionToken, String refreshToken, String deviceId, String expiry, String role)
    {
        this.userId = userId;
        this.sessionToken = sessionToken;
        this.refreshToken = refreshToken;
        this.deviceId = deviceId;
        this.expiry = expiry;
        this.role = role;
    }
}
