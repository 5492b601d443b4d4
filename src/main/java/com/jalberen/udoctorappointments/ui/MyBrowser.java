/*
 * A WebViewClient that intercepts each link navigation, sorts the URL by scheme prefix into an
 * action constant and passes the view, the action and the full URL to a listener. The WebView
 * itself never follows the link, so the listener decides what happens.
 */
package com.jalberen.udoctorappointments.ui;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyBrowser extends WebViewClient {

	// Constants for respective link types
	public static final int ACTION_PHONE = 100;
	public static final int ACTION_EMAIL = 101;
	public static final int ACTION_OTHER = 102;
	public static final int ACTION_UNKNOWN = 200;

	// Prefixes of phone number and email links
	private static final String PHONE_PREFIX = "tel:";
	private static final String EMAIL_PREFIX = "mailto:";

	// Listener of user's click actions in WebView
	public interface WebViewClientListener {
		void onWebViewAction(WebView webView, int action, Object data);
	}

	private WebViewClientListener clientListener;

	public MyBrowser(WebViewClientListener listener) {
		clientListener = listener;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// With no listener, clicks are swallowed and nothing loads.
		if(clientListener == null) {
			return true;
		}

		String url = request.getUrl().toString();
		clientListener.onWebViewAction(view, convertStringToAction(url), url);

		return true;    // (Blocking all transition by default)
	}

	/**
	 * For example, "tel:123" gives ACTION_PHONE and a mailto link gives ACTION_EMAIL. Every other
	 * URL, http included, gives ACTION_OTHER, and null gives ACTION_UNKNOWN. The prefix match is
	 * case-sensitive.
	 */
	private int convertStringToAction(String url) {
		if(url == null) {
			return ACTION_UNKNOWN;
		} else if(url.startsWith(PHONE_PREFIX)) {
			return ACTION_PHONE;
		} else if(url.startsWith(EMAIL_PREFIX)) {
			return ACTION_EMAIL;
		} else {
			return ACTION_OTHER;
		}
	}
}
