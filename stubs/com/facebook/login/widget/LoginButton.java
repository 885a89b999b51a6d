/*
 * Stand-in for the Facebook SDK's login button (a sign-in service, not rebuilt here). A tap asks
 * Facebook's login, a host program that is absent here, for a result; the activity hands that
 * result to the CallbackManager. Nothing here logs anyone in by itself.
 */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE_LOGIN = 0x0617;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE_LOGIN, callback);
        // A tap here always sends a login intent, while the real button offers to log out when
        // someone is already signed in.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) getContext()).startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE_LOGIN);
            }
        });
    }
}
