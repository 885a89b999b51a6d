/*
 * Stand-in for the Facebook SDK's callback manager (a sign-in service, not rebuilt here). The
 * login button registers its callback under its request code; the activity hands every result
 * here, and the callback hears RESULT_OK with a user id as success, RESULT_CANCELED as a cancel
 * and anything else as an error.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    private final Map<Integer, FacebookCallback<LoginResult>> callbacks = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(int requestCode, FacebookCallback<LoginResult> callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        // Success here needs only a user-id extra on a RESULT_OK intent, while the real SDK reads
        // its own login result out of the intent.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(AccessToken.USER_ID_KEY)) {
            callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(AccessToken.USER_ID_KEY))));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("Login failed with result " + resultCode));
        }
        return true;
    }
}
