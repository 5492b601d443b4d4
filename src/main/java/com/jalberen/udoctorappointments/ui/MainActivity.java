/*
 * Runs the main screen: a portrait WebView showing the site, a navigation drawer that loads site
 * sections or opens other screens, and an options menu of languages fetched from the server.
 * onCreate picks a language code, queues the language request and loads the site's changeLanguage
 * URL. When the reply arrives, the listener fills langList, finds the active index and code,
 * stores the code in the Globals application object and invalidates the menu so
 * onPrepareOptionsMenu rebuilds it. Picking a language reloads the site and, if the code changed,
 * sets the locale and recreates the activity. Menu item ids are positions in langList's iteration
 * order, so the menu and the lookup loops must walk the same map.
 */
package com.jalberen.udoctorappointments.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.jalberen.udoctorappointments.Globals;
import com.jalberen.udoctorappointments.R;
import com.jalberen.udoctorappointments.net.DataResult;
import com.jalberen.udoctorappointments.net.Download;
import com.jalberen.udoctorappointments.net.HttpRequestListener;
import com.jalberen.udoctorappointments.net.LanguageRequest;
import com.jalberen.udoctorappointments.schemes.LanguageListResponse;
import com.jalberen.udoctorappointments.utils.LocaleHelper;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity
	implements NavigationView.OnNavigationItemSelectedListener {

	private static final String TAG = "MyMainActivity";

	/**
	 * Title kept when a drawer item opens another screen, so the toolbar still shows the section
	 * last loaded in the WebView.
	 */
	private String previousToolbarText;
	private static Boolean launched = false;
	private WebView webView;

	private String[] langsWhiteList = {"en", "fr", "ar"};

	private Menu optionsMenu;
	/**
	 * Language code to display name; replaced whole by the server's map, and its iteration order
	 * defines the menu item ids.
	 */
	private Map<String, String> langList;
	/**
	 * Position in langList and also the menu item id of the active language; null until the server
	 * reply matches a code or the user picks one.
	 */
	private Integer activeLanguage = null;
	private String activeLanguageCode = null;
	private String siteDefaultLanguageCode = null;
	private MyToast toast = new MyToast();

	/**
	 * Receives every link MyBrowser intercepts: tel and mailto links go to the system as VIEW
	 * intents, and other links are loaded back into the same WebView; ACTION_UNKNOWN matches no
	 * case, so nothing happens.
	 */
	private MyBrowser.WebViewClientListener webListener = new MyBrowser.WebViewClientListener() {
		@Override
		public void onWebViewAction(WebView webview, int action, Object extraData) {
			switch (action) {
				case MyBrowser.ACTION_PHONE:
				case MyBrowser.ACTION_EMAIL:
					if (extraData != null) {
						Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(extraData.toString()));
						startActivity(viewIntent);
					}
					break;
				case MyBrowser.ACTION_OTHER:
					if (extraData != null) {
						webview.loadUrl(extraData.toString());
					}
					break;
			}
		}
	};

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		langList = new HashMap<>();
		previousToolbarText = getString(R.string.app_name);
		toast.setContext(this);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);


		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		// The server reply has not arrived yet, so siteDefaultLanguageCode is still null and the
		// code comes from Globals or the app's default_language resource.
		String currLang = getCurrentLang(false);
		getAvailableLangsAndUpdateMenu();
		// loadWebsiteContent is what assigns webView, so it must run before JavaScript is enabled
		// below or webView is still null.
		loadWebsiteContent(getString(R.string.site_url) + "changeLanguage/lang/" + currLang);
		Log.d(TAG, "onCreate()-> Loaded default website content. Language: " + currLang);

		webView.getSettings().setJavaScriptEnabled(true);
	}


	@Override
	public void onBackPressed() {
		// Back closes an open drawer first; only when the drawer is closed does it leave the
		// activity.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d(TAG, "onCreateOptionsMenu()-> run");
		// Kept so setLangsMenuOptionStyle can find items later, including from
		// onOptionsItemSelected.
		optionsMenu = menu;

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Log.d(TAG, "onPrepareOptionsMenu()-> run");

		// The menu is cleared and rebuilt on every prepare. Each entry gets its position as id and
		// a countdown as order: with three languages the ids are 0, 1, 2 and the orders are 3, 2,
		// 1. The title starts as the code and is then replaced by the display name.
		int index = 0;
		int total = langList.size();

		// LOAD LANGUAGES LIST INTO MENU
		menu.clear();
		MenuItem mi = null;
		for (Map.Entry<String, String> lang : langList.entrySet()) {
			mi = menu.add(Menu.NONE, index, total, lang.getKey());
			mi.setTitle(lang.getValue());
			index++;
			total--;
		}

		// SET ACTIVE ITEM STYLE
		if (activeLanguage != null) {
			// Styles through optionsMenu, which onCreateOptionsMenu stores before any prepare call.
			setLangsMenuOptionStyle(activeLanguage, R.color.colorLink);
			Log.d(TAG, "onPrepareOptionsMenu()-> Set active language: " + String.valueOf(activeLanguage));
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// The id is a langList position, so it is remembered as the active index for the next menu
		// rebuild.
		activeLanguage = id;
		setLangsMenuOptionStyle(id, R.color.colorLinkActive);

		// Walks the map to the entry at position id, then uses its key as the new code, reloads
		// the site in that language and toasts its name in place of %language%. If no entry has
		// that position, nothing loads and activeLanguageCode keeps its old value.
		int ind = 0;
		for (Map.Entry<String, String> lang : langList.entrySet()) {

			if (ind != id) {
				ind++;
				continue;
			}

			activeLanguageCode = lang.getKey();
			loadWebsiteContent(getString(R.string.site_url) + "changeLanguage/lang/" + lang.getKey());
			Log.d(TAG, "onOptionsItemSelected()-> Loaded website content with activeLanguage: " + lang.getKey());
			toast.showToast(getString(R.string.language_changed_notice_en).replaceFirst("%language%", lang.getValue()));

			break;
		}

		// FINALLY: SET LOCALE TO UPDATE INTERFACE
		Globals globalVar = (Globals)getApplication();
		// Only a change of code resets the locale and recreates the activity. The recreated
		// onCreate then reads the new code from Globals through getCurrentLang.
		if(!TextUtils.equals(globalVar.currentLangCode, activeLanguageCode)) {
			globalVar.currentLangCode = activeLanguageCode;

			LocaleHelper.setLocale(this, activeLanguageCode);
			this.recreate();
			Log.d(TAG, "onOptionsItemSelected()-> Set Locale - " + activeLanguageCode + " and recreated Main Activity");
		}

		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {

		// Items that start another activity keep the previous title and enable the home button. An
		// unknown id leaves the title empty.
		boolean isSubPage = false;
		String toolbarText = "";
		// Handle navigation view item clicks here.
		int id = item.getItemId();
		if (id == R.id.nav_home) {
			webView.loadUrl(getString(R.string.site_url));
			toolbarText = getString(R.string.app_name);
		} else if (id == R.id.nav_doctors) {
			webView.loadUrl(getString(R.string.site_url) + "doctors");
			toolbarText = getString(R.string.doctors);
		} else if (id == R.id.nav_appointments) {
			webView.loadUrl(getString(R.string.site_url) + "appointments");
			toolbarText = getString(R.string.appointments);
		} else if (id == R.id.nav_services) {
			webView.loadUrl(getString(R.string.site_url) + "services");
			toolbarText = getString(R.string.services);
		} else if (id == R.id.nav_clinics) {
			webView.loadUrl(getString(R.string.site_url) + "clinics");
			toolbarText = getString(R.string.clinics);
		} else if (id == R.id.nav_news) {
			webView.loadUrl(getString(R.string.site_url) + "news");
			toolbarText = getString(R.string.news);
		} else if (id == R.id.nav_about_us) {
			toolbarText = previousToolbarText;
			Intent intent = new Intent(this, StaticPageActivity.class);
			intent.putExtra("page", "about");
			startActivity(intent);
			isSubPage = true;
		} else if (id == R.id.nav_contact_us) {
			webView.loadUrl(getString(R.string.site_url) + "contact");
			toolbarText = getString(R.string.contact_us);
		} else if (id == R.id.nav_settings) {
			toolbarText = previousToolbarText;
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			isSubPage = true;
		} else if (id == R.id.nav_exit_app) {
			// Exit sends the task to the back and then ends the process, so the title and drawer
			// steps below do not run for it.
			moveTaskToBack(true);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}

		this.getSupportActionBar().setTitle(toolbarText);
		this.getSupportActionBar().setHomeButtonEnabled(isSubPage);
		previousToolbarText = toolbarText;

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	// Custom methods
	protected void setLangsMenuOptionStyle(Integer itemIndex, Integer color) {
		// Needs onCreateOptionsMenu to have stored optionsMenu and an item with this id to exist;
		// otherwise findItem returns null and getTitle throws. The span colours the whole title.
		MenuItem menuItem  = optionsMenu.findItem(itemIndex);
		SpannableString spanString = new SpannableString(menuItem.getTitle().toString());
		spanString.setSpan(new ForegroundColorSpan(getColor(color)), 0,  spanString.length(), 0);
		menuItem.setTitle(spanString);
	}

	/**
	 * Looks the WebView up again and installs a fresh MyBrowser on each call, so every load routes
	 * link clicks through webListener. An empty or null url falls back to the site root.
	 */
	private void loadWebsiteContent(String url) {

		webView = findViewById(R.id.webView);
		webView.setWebViewClient(new MyBrowser(webListener));

		url = TextUtils.isEmpty(url) ? getString(R.string.site_url) : url;
		webView.loadUrl(url);
	}

	/**
	 * Queues a getLanguages request through Download; the listener below handles the result.
	 */
	private void getAvailableLangsAndUpdateMenu() {

		String url = getString(R.string.site_url) + "getLanguages";
		LanguageRequest request = new LanguageRequest(url, new HttpRequestListener<LanguageListResponse>() {
			@Override
			public void onRequestComplete(DataResult<LanguageListResponse> result) {
				// The server's map replaces langList entirely, dropping any earlier entries.
				langList = result.getValue().getLanguages();
				Log.d(TAG, "onRequestComplete()-> Languages list updated. Number of available languages: " + langList.size());

				siteDefaultLanguageCode = result.getValue().getDefaultLanguage();
				Log.d(TAG, "onRequestComplete()-> Site default language: " + siteDefaultLanguageCode);

				// Now that the site default is known, it is used when Globals has no code yet.
				String itemCode = getCurrentLang(true);
				// Finds the position of the code. For example, if the map iterates en, fr, ar and
				// the code is fr, activeLanguage becomes 1. With no match, both fields keep their
				// previous values.
				int ind = 0;
		        for (Map.Entry<String, String> entry: langList.entrySet()) {
		            if(TextUtils.equals(entry.getKey(), itemCode)) {
		                activeLanguage = ind;
		                activeLanguageCode = entry.getKey();
		                break;
		            }
		            ind++;
		        }
		        Log.d(TAG, "onRequestComplete()-> Active Language - Index: " + String.valueOf(activeLanguage) + " | Code: " + activeLanguageCode);

		        // Update global variable
		        ((Globals)getApplication()).currentLangCode = activeLanguageCode;

				// Makes the system call onPrepareOptionsMenu again, which rebuilds the menu from
				// the new langList.
				invalidateOptionsMenu();
			}

			@Override
			public void onRequestFailed(DataResult<LanguageListResponse> result) {
				Log.d(TAG, "onRequestComplete()-> " + result.getCode() + " Message: " + result.getMessage());
			}
		});
		Download.addRequest(request);
	}

	/**
	 * Priority is Globals.currentLangCode, then the site default from the server, then the
	 * default_language resource. For example, on a first launch before any reply, both of the
	 * first two are null, so the resource value is returned.
	 */
	private String getCurrentLang(boolean useServerResponse) {
		String code = "";
		String from = "getCurrentLang()-> taken from ";

		Globals globalVar = (Globals)getApplication();

		if(globalVar.currentLangCode != null) {
			code = globalVar.currentLangCode;
			from += "Global var ";
		} else if(siteDefaultLanguageCode != null) {
			code = siteDefaultLanguageCode;
			from += "Site default lang ";
		} else {
			code = getString(R.string.default_language);
			from += "App default lang ";
		}
		Log.d(TAG, from);

		return code;
	}

}
