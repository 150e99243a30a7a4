/*
 * Stand-in for the LINE SDK's LineApiResponse: a call's outcome and, on success, its data.
 */
package com.linecorp.linesdk;

public class LineApiResponse<R> {
    private final LineApiResponseCode responseCode;
    private final R responseData;

    public LineApiResponse(LineApiResponseCode responseCode, R responseData) {
        this.responseCode = responseCode;
        this.responseData = responseData;
    }

    public boolean isSuccess() {
        return responseCode == LineApiResponseCode.SUCCESS;
    }

    public R getResponseData() {
        return responseData;
    }
}
