/*
 * Stand-in for Google sign-in's GoogleSignIn. What the account picker returns is read from its
 * result intent: the extras "id" and "id_token" make the signed-in account; without them the
 * sign-in failed, with the status code in the extra "status" (12501, cancelled, when none is
 * given).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;

    static GoogleSignInAccount signedInAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context.getPackageName(), options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra("id") || !data.hasExtra("id_token")) {
            int status = data != null ? data.getIntExtra("status", SIGN_IN_CANCELLED) : SIGN_IN_CANCELLED;
            return new Task<>(null, new ApiException(status));
        }
        signedInAccount = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("id_token"));
        return new Task<>(signedInAccount, null);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedInAccount;
    }
}
