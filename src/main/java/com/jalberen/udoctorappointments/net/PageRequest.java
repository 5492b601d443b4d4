/*
 * Adapts a finished download into a DataResult holding a PageListResponse for one listener.
 * Success parses the stream and reports code Ok. Failure reports code Failed with the message and
 * a null value. These callbacks run on Download's pool thread.
 */
package com.jalberen.udoctorappointments.net;

import com.jalberen.udoctorappointments.parsers.PageListParser;
import com.jalberen.udoctorappointments.schemes.PageListResponse;

import java.io.InputStream;

public class PageRequest extends HttpRequest{
    private HttpRequestListener<PageListResponse> listener;

    public PageRequest (String url, HttpRequestListener<PageListResponse> listener){
        super (url);
        this.listener = listener;
    }

    @Override
    public void onRequestComplete(InputStream is, String requestURL){
        DataResult.Builder<PageListResponse> builder = new DataResult.Builder<PageListResponse>();
        builder.setCode(DataResult.RetCode.Ok);
        // Parsing errors are swallowed by the parser, so a bad body is still reported as Ok with
        // whatever fields were read.
        builder.setValue(PageListParser.parseItem(is));
        if (listener != null) {
            listener.onRequestComplete(builder.build());
        }
    }

    @Override
    public void onRequestFailed(String message, String requestURL){
        // A null listener means the failure is dropped.
        if (listener == null) {
            return;
        }
        DataResult.Builder<PageListResponse> builder = new DataResult.Builder<PageListResponse>();
        builder.setCode(DataResult.RetCode.Failed);
        builder.setMessage(message);
        listener.onRequestFailed(builder.build());
    }

}
