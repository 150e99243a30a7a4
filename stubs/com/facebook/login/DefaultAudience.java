/*
 * Stand-in for the Facebook SDK's DefaultAudience: who sees what the app posts.
 */
package com.facebook.login;

public enum DefaultAudience {
    FRIENDS
}
