/*
 * Stand-in for Google sign-in's GoogleSignInClient. The account picker is another app: the sign-in
 * intent opens it, asking for the web client id's ID token (and the email if requested).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final String packageName;
    private final GoogleSignInOptions options;

    GoogleSignInClient(String packageName, GoogleSignInOptions options) {
        this.packageName = packageName;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_ACTION)
                .putExtra("calling_package", packageName)
                .putExtra("server_client_id", options.serverClientId)
                .putExtra("request_email", options.requestEmail);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedInAccount = null;
        return new Task<>(null, null);
    }
}
