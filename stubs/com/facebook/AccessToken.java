/*
 * Stand-in for the Facebook SDK's AccessToken: a login's token, user id, granted permissions and
 * expiry. The current token is the one the last successful login gave, until logout.
 */
package com.facebook;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final Date expires;

    public AccessToken(String token, String userId, Collection<String> permissions, Date expires) {
        this.token = token;
        this.userId = userId;
        this.permissions = new HashSet<>(permissions);
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public boolean isExpired() {
        return expires.before(new Date());
    }
}
