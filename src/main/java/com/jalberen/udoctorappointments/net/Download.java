package com.jalberen.udoctorappointments.net;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs HTTP requests on a shared static thread pool and reports the outcome through the request's
 * own callbacks.
 */
public class Download {
    private static final String TAG = "Download";
    private static final int TASK_QUEUE_SIZE = 100;
    private static final int CORE_POOL_SIZE = 3;
    private static final int MAXIMUM_POOL_SIZE = 20;
    private static final int KEEP_ALIVE = 3;
    private static final int CONNECTION_GENERAL_TIMEOUT_MILLIS = 1000 * 5;

    private static final BlockingQueue<Runnable> sWorkQueue = new LinkedBlockingQueue<Runnable>(TASK_QUEUE_SIZE);
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        public Thread newThread(Runnable r) {
            return new Thread(r);
        }
    };
    /**
     * Up to 3 threads take work first. Then up to 100 requests wait in the queue. Extra threads,
     * up to 20 in all, start only once the queue is full. With 20 running and 100 queued,
     * execute() rejects further requests. Idle extra threads stop after 3 seconds.
     */
    private static final ThreadPoolExecutor taskExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE, TimeUnit.SECONDS, sWorkQueue, sThreadFactory);

    /**
     * Adds request to the task executor. This returns an interface to allow
     * cancelling the request.
     *
     * @param httpRequest HTTP request
     * @return Task download task
     */
    public static Task addRequest(HttpRequest httpRequest) {
        Task refreshTask = new Task(httpRequest);
        refreshTask.execute();
        return refreshTask;
    }

    public static class Task {
        private final Callable<Object> worker;
        private final FutureTask<Object> future;
        private HttpRequest httpRequest;

        Task(HttpRequest httpRequest) {
            this.httpRequest = httpRequest;

            worker = new Callable<Object>() {
                public Object call() throws Exception {
                    // Sets this worker's priority to the platform default for each run.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
                    return doInBackground();
                }
            };

            future = new FutureTask<Object>(worker) {
                @Override
                protected void done() {
                    // get() surfaces the outcome, so failures inside doInBackground are logged
                    // here rather than propagated.
                    try {
                        get();
                    } catch (InterruptedException | CancellationException e) {
                        Log.d(TAG, e.toString());
                    } catch (ExecutionException e) {
                        Log.e(TAG, "An error occurred while executing doInBackground()", e.getCause());
                    } catch (Throwable e) {
                        throw new RuntimeException("An error occurred while executing doInBackground()", e);
                    }
                }
            };
        }

        Object doInBackground() {
            InputStream is = null;
            HttpURLConnection conn = null;

            try {
                String requestURL = httpRequest.getUrl();
                Log.d(TAG, "Request URL: " + requestURL);

                conn = (HttpURLConnection) new URL(requestURL).openConnection();

                // Connect and read each time out after 5000 ms. A timeout ends up in the catch
                // below and is reported as a failure.
                conn.setConnectTimeout(CONNECTION_GENERAL_TIMEOUT_MILLIS);
                conn.setReadTimeout(CONNECTION_GENERAL_TIMEOUT_MILLIS);

                int responseCode = conn.getResponseCode();

                // Any 2xx passes, e.g. 200 or 204. For 404, 404 / 100 = 4, so it is reported as
                // failed.
                if (responseCode / 100 != 2) {
                    httpRequest.onRequestFailed("Invalid response code: " + responseCode, httpRequest.getUrl());
                    return null;
                }

                is = conn.getInputStream();

                // The callback runs on this worker thread and must read the stream before
                // returning, because finally closes it. If the callback throws, onRequestFailed is
                // also called for the same request.
                httpRequest.onRequestComplete(is, httpRequest.getUrl());

                return null;

            } catch (Exception e) {
                httpRequest.onRequestFailed("Exception in download: " + e.toString(), httpRequest.getUrl());
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        /**
         * Attempt to cancel execution of this task.
         * <p>
         * This attempt will fail if the task has already completed, already been
         * cancelled, or could not be cancelled for some other reason. If
         * successful, and this task has not started when cancel is called, this
         * task should never run. If the task has already started, then the
         * mayInterruptIfRunning parameter determines whether the thread executing
         * this task should be interrupted in an attempt to stop the task.
         * <p>
         * After this method returns, subsequent calls to isDone() will always
         * return true. Subsequent calls to isCancelled() will always return true
         * if this method returned true.
         *
         * @param mayInterruptIfRunning true if the thread executing this task
         *                              should be interrupted; otherwise, in-progress tasks are
         *                              allowed to complete
         * @return false if the task could not be cancelled, typically because it
         * has already completed normally; true otherwise
         */
        public final boolean cancel(boolean mayInterruptIfRunning) {
            return future.cancel(mayInterruptIfRunning);
        }

        final Task execute() {
            try {
                // Throws RejectedExecutionException when both the queue and the pool are full. The
                // request then gets a failure callback on the caller's thread.
                taskExecutor.execute(future);
            } catch (Exception e) {
                Log.e(TAG, "Exception on execute: " + e.toString());
                if (httpRequest != null) {
                    httpRequest.onRequestFailed("Queue is full", httpRequest.getUrl());
                }
                return null;
            }

            return this;
        }
    }
}
