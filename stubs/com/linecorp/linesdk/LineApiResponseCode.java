/*
 * Stand-in for the LINE SDK's LineApiResponseCode: how a call or a login ended.
 */
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    AUTHENTICATION_AGENT_ERROR,
    NOT_LOGGED_IN
}
