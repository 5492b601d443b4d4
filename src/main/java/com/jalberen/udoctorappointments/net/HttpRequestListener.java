package com.jalberen.udoctorappointments.net;

/**
 * Callbacks may run on a pool worker thread, or on the queuing thread when the queue rejects the
 * request.
 */
public interface HttpRequestListener<R> {
    /**
     * Callback to notify upon completion of request. The provided result can be
     * inspected to determine the status and value of the request.
     *
     * @param result Request result
     */
    void onRequestComplete(DataResult<R> result);

    /**
     * Callback to notify upon failure of request. The provided result can be
     * inspected to determine the status and reason for the failure of request.
     *
     * @param result Request result
     */
    void onRequestFailed(DataResult<R> result);
}
