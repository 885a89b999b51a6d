/*
 * Stand-in for the Facebook SDK's access token (a sign-in service, not rebuilt here): it holds
 * the id of the user that the login result named.
 */
package com.facebook;

public class AccessToken {

    /** Key of the user id in a successful login result's Intent. */
    public static final String USER_ID_KEY = "com.facebook.USER_ID";

    private final String userId;

    /**
     * The SDK's constructor also requires token and application ids.
     */
    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
