/*
 * Runs real requests through Download and checks how each one ends, with outcomes handed back
 * through one shared blocking queue. Page requests go to the site named by site_url and report a
 * DataResult to a listener. The pool test fills Download with HeldRequests that block on a latch
 * until one is rejected, cancels one still waiting, then releases the rest and counts what
 * reports.
 */
package com.jalberen.udoctorappointments.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalberen.udoctorappointments.R;
import com.jalberen.udoctorappointments.schemes.PageListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private final BlockingQueue<Object> outcomes = new LinkedBlockingQueue<>();

	/**
	 * Posts one PageRequest and waits up to ten seconds for its outcome; both listener callbacks
	 * put the result on the same queue, so the caller reads it the same way whatever the outcome,
	 * and gets null on timeout.
	 */
	private DataResult<PageListResponse> fetchPage(String url) throws InterruptedException {
		Download.addRequest(new PageRequest(url, new HttpRequestListener<PageListResponse>() {
			@Override
			public void onRequestComplete(DataResult<PageListResponse> result) {
				outcomes.add(result);
			}

			@Override
			public void onRequestFailed(DataResult<PageListResponse> result) {
				outcomes.add(result);
			}
		}));
		@SuppressWarnings("unchecked")
		DataResult<PageListResponse> result = (DataResult<PageListResponse>) outcomes.poll(10, TimeUnit.SECONDS);
		return result;
	}

	@Test
	public void a2xxAnswerCompletesAndAnyOtherAnswerOrAnExceptionFails() throws Exception {
		String site = RuntimeEnvironment.getApplication().getString(R.string.site_url);
		DataResult<PageListResponse> page = fetchPage(site + "getPage/page/about/lang/en");
		assertEquals(DataResult.RetCode.Ok, page.getCode());
		assertEquals("About us", page.getValue().getTitle());

		DataResult<PageListResponse> missing = fetchPage(site + "getPage/page/missing/lang/en");
		assertEquals(DataResult.RetCode.Failed, missing.getCode());
		assertEquals("Invalid response code: 404", missing.getMessage());
		assertNull(missing.getValue());

		// Nothing is expected to listen on port 1 of localhost, so the connection itself throws
		// and the failure message carries that exception's class.
		DataResult<PageListResponse> unreachable = fetchPage("http://localhost:1/");
		assertEquals(DataResult.RetCode.Failed, unreachable.getCode());
		assertTrue(unreachable.getMessage(), unreachable.getMessage().startsWith("Exception in download: java.net.ConnectException"));
	}

	@Test
	public void aFullPoolRejectsWithQueueIsFullAndACancelledWaitingTaskNeverRuns() throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		List<HeldRequest> accepted = new ArrayList<>();
		List<Download.Task> tasks = new ArrayList<>();
		Object rejection = null;
		// HeldRequest puts the "Queue is full" message on the queue from the caller's own thread,
		// so a poll right after each add tells an accepted request from the rejected one; the loop
		// gives up after 200 tries.
		for (int i = 0; i < 200 && rejection == null; i++) {
			HeldRequest request = new HeldRequest("http://localhost:1/", release, outcomes);
			Download.Task task = Download.addRequest(request);
			rejection = outcomes.poll();
			if (rejection == null) {
				accepted.add(request);
				tasks.add(task);
			}
		}
		// Once the 20 threads all wait, every task that they have not started waits in the queue.
		for (int i = 0; i < 250 && accepted.stream().filter(HeldRequest::isStarted).count() < 20; i++) {
			Thread.sleep(20);
		}
		// Walks back from the last accepted request to the newest one no thread has started; that
		// task still sits in the queue, so cancel(false) is expected to return true.
		int waiting = accepted.size() - 1;
		while (waiting > 0 && accepted.get(waiting).isStarted()) {
			waiting--;
		}
		boolean cancelled;
		try {
			cancelled = tasks.get(waiting).cancel(false);
		} finally {
			release.countDown();
		}

		assertEquals("Queue is full", rejection);
		// At least 120 accepted means 20 running plus at least 100 waiting when the rejection
		// came.
		assertTrue(accepted.size() >= 120);
		assertEquals(20, accepted.stream().filter(HeldRequest::isStarted).count());
		assertTrue(cancelled);
		// Every accepted request but the cancelled one must report exactly once; port 1 fails them
		// all, so each outcome is the request itself, and none may be the cancelled one.
		for (int i = 0; i < accepted.size() - 1; i++) {
			Object done = outcomes.poll(10, TimeUnit.SECONDS);
			assertNotNull(done);
			assertFalse(done == accepted.get(waiting));
		}
		// A short pause, then the cancelled task must still be unstarted and nothing further may
		// have reported.
		Thread.sleep(100);
		assertFalse(accepted.get(waiting).isStarted());
		assertTrue(outcomes.isEmpty());
	}
}
