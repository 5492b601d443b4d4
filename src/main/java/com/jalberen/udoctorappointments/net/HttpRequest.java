package com.jalberen.udoctorappointments.net;

import java.io.InputStream;

/**
 * A request that Download runs: the url to fetch and the callbacks that get its outcome.
 */
public abstract class HttpRequest {
    private final String url;

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Called with the body of a 2xx answer. The caller closes the stream right after this returns.
     */
    public abstract void onRequestComplete(InputStream is, String requestURL);

    public abstract void onRequestFailed(String message, String requestURL);
}
