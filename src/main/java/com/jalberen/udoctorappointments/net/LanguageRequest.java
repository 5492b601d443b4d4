/*
 * Turns a raw HTTP outcome into a typed DataResult for one listener. On success the response
 * stream is parsed into a LanguageListResponse and passed on with code Ok. On failure the message
 * is wrapped with code Failed and no value. Download's worker calls both callbacks on its pool
 * thread, so the listener runs there too.
 */
package com.jalberen.udoctorappointments.net;

import com.jalberen.udoctorappointments.parsers.LanguageListParser;
import com.jalberen.udoctorappointments.schemes.LanguageListResponse;

import java.io.InputStream;

public class LanguageRequest extends HttpRequest{
    private HttpRequestListener<LanguageListResponse> listener;

    public LanguageRequest (String url, HttpRequestListener<LanguageListResponse> listener){
        super (url);
        this.listener = listener;
    }

    @Override
    public void onRequestComplete(InputStream is, String requestURL){
        DataResult.Builder<LanguageListResponse> builder = new DataResult.Builder<LanguageListResponse>();
        builder.setCode(DataResult.RetCode.Ok);
        // The parser catches its own errors, so a malformed body still gives code Ok with a partly
        // filled or empty response.
        builder.setValue(LanguageListParser.parseItem(is));
        if (listener != null) {
            listener.onRequestComplete(builder.build());
        }
    }

    @Override
    public void onRequestFailed(String message, String requestURL){
        // With no listener, nothing is built or reported.
        if (listener == null) {
            return;
        }
        DataResult.Builder<LanguageListResponse> builder = new DataResult.Builder<LanguageListResponse>();
        builder.setCode(DataResult.RetCode.Failed);
        builder.setMessage(message);
        listener.onRequestFailed(builder.build());
    }


}
