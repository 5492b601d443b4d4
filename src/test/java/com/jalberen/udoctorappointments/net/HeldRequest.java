package com.jalberen.udoctorappointments.net;

import java.io.InputStream;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;

/**
 * A request whose pool thread waits until it is released, then fetches the url; its outcome, itself
 * or the "Queue is full" message, goes to the given queue.
 */
public class HeldRequest extends HttpRequest {
	private final CountDownLatch release;
	private final Queue<Object> outcomes;
	private final Thread caller = Thread.currentThread();
	private volatile boolean started;

	public HeldRequest(String url, CountDownLatch release, Queue<Object> outcomes) {
		super(url);
		this.release = release;
		this.outcomes = outcomes;
	}

	public boolean isStarted() {
		return started;
	}

	@Override
	public String getUrl() {
		// Waits once, on a pool thread alone: a rejected request reports from the caller's.
		if (Thread.currentThread() != caller && !started) {
			started = true;
			try {
				release.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return super.getUrl();
	}

	@Override
	public void onRequestComplete(InputStream is, String requestURL) {
		outcomes.add(this);
	}

	@Override
	public void onRequestFailed(String message, String requestURL) {
		outcomes.add(message.equals("Queue is full") ? message : this);
	}
}
