/*
 * Stand-in for the LINE SDK's LineApiClientBuilder. Every client answers from the one login that
 * LineLoginApi holds, so the channel needs no keeping.
 */
package com.linecorp.linesdk.api;

import android.content.Context;

public class LineApiClientBuilder {
    public LineApiClientBuilder(Context context, String channelId) {
    }

    public LineApiClient build() {
        return new LineApiClient();
    }
}
