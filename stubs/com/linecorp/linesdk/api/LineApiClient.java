/*
 * Stand-in for the LINE SDK's LineApiClient. There is no LINE server here: the client answers from
 * the login that LineLoginApi holds, and fails with NOT_LOGGED_IN while there is none.
 */
package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

public class LineApiClient {
    LineApiClient() {
    }

    public LineApiResponse<LineCredential> verifyToken() {
        LineLoginResult login = LineLoginApi.getCurrentLogin();
        return respond(login != null ? login.getLineCredential() : null);
    }

    public LineApiResponse<LineAccessToken> getCurrentAccessToken() {
        LineLoginResult login = LineLoginApi.getCurrentLogin();
        return respond(login != null ? login.getLineCredential().getAccessToken() : null);
    }

    public LineApiResponse<LineProfile> getProfile() {
        LineLoginResult login = LineLoginApi.getCurrentLogin();
        return respond(login != null ? login.getLineProfile() : null);
    }

    /**
     * Unlike the SDK, which revokes the access token with the LINE server, this only drops the
     * held login, answering NOT_LOGGED_IN when there was none.
     */
    public LineApiResponse<?> logout() {
        LineLoginResult login = LineLoginApi.getCurrentLogin();
        LineLoginApi.clearCurrentLogin();
        return respond(login);
    }

    private static <R> LineApiResponse<R> respond(R data) {
        return new LineApiResponse<>(data != null ? LineApiResponseCode.SUCCESS : LineApiResponseCode.NOT_LOGGED_IN, data);
    }
}
