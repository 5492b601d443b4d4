/*
 * Shows one text page fetched from the site. onCreate reads the "page" extra and picks a caption
 * for the three known values, falling back to the app name. It then requests the getPage URL built
 * from that page and the language code stored in Globals. The reply's title and HTML content are
 * rendered into two TextViews, with the content scrollable; a failed request leaves the views
 * untouched.
 */
package com.jalberen.udoctorappointments.ui;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.widget.TextView;

import com.jalberen.udoctorappointments.Globals;
import com.jalberen.udoctorappointments.R;
import com.jalberen.udoctorappointments.net.DataResult;
import com.jalberen.udoctorappointments.net.Download;
import com.jalberen.udoctorappointments.net.HttpRequestListener;
import com.jalberen.udoctorappointments.net.PageRequest;
import com.jalberen.udoctorappointments.schemes.PageListResponse;

public class StaticPageActivity extends AppCompatActivity {

	private final static String TAG = "MyStaticPageActivity";

	/**
	 * Null when the launching intent carries no extras.
	 */
	private String page;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_static_page);

		// The code stored by MainActivity, passed unchanged into the request URL.
		String currentLangCode = ((Globals)getApplication()).currentLangCode;
		Log.d(TAG, "onCreate()-> current language: " + currentLangCode);

		// Get type of page from intent
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			page = extras.getString("page");
		}

		String pageCaption = getString(R.string.app_name);
		if(TextUtils.equals(page, "about")) {
			pageCaption = getString(R.string.about_us);
		} else if(TextUtils.equals(page, "privacy_policy")) {
			pageCaption = getString(R.string.privacy_policy);
		} else if(TextUtils.equals(page, "terms_and_conditions")) {
			pageCaption = getString(R.string.terms_and_conditions);
		}

		this.getSupportActionBar().setTitle(pageCaption);

		getPageContent(currentLangCode);
	}

	private void getPageContent(String langCode) {

		// For example, page "about" and language "fr" give site_url +
		// "getPage/page/about/lang/fr".
		String url = getString(R.string.site_url) + "getPage/page/" + this.page + "/lang/" + langCode;
		PageRequest request = new PageRequest(url, new HttpRequestListener<PageListResponse>() {
			@Override
			public void onRequestComplete(DataResult<PageListResponse> result) {
				// Called on the download thread, and only the UI thread may touch the views.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The title is wrapped in h1 so it renders as a heading.
						String title = result.getValue().getTitle();
						String content = result.getValue().getContent();
						TextView titleTextView = findViewById(R.id.contactTitle);
						TextView contentTextView = findViewById(R.id.contactContent);
						// API 24 and later use the fromHtml overload with a mode flag; earlier
						// versions only have the single-argument form.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							titleTextView.setText(Html.fromHtml("<h1>" + title + "</h1>", Html.FROM_HTML_MODE_LEGACY));
							contentTextView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
						} else {
							titleTextView.setText(Html.fromHtml("<h1>" + title + "</h1>"));
							contentTextView.setText(Html.fromHtml(content));
						}
						// ScrollingMovementMethod lets the TextView scroll its own text when the
						// content is longer than the view.
						contentTextView.setMovementMethod(new ScrollingMovementMethod());
					}
				});
			}

			// Failures are ignored, so the title and content keep whatever the layout shows.
			@Override
			public void onRequestFailed(DataResult<PageListResponse> result) {
			}
		});
		Download.addRequest(request);
	}
}
