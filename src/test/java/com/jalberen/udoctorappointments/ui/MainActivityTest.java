/*
 * Drives MainActivity under Robolectric and checks the WebView's loaded urls, the toolbar's
 * language menu, the drawer's items and back handling, and how the WebView client treats links.
 * The language menu fills only after the site's list comes back on a download thread and is
 * applied on the main looper, so those tests poll with Await until it holds the three languages
 * the tests expect. Urls are built from site_url, so they follow that setting.
 */
package com.jalberen.udoctorappointments.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.jalberen.udoctorappointments.Await;
import com.jalberen.udoctorappointments.Globals;
import com.jalberen.udoctorappointments.R;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** The site's address, as the app's site_url setting names it. */
	private static String site() {
		return RuntimeEnvironment.getApplication().getString(R.string.site_url);
	}

	/** Taps the language menu's item with the given name. */
	private static void pick(Menu menu, String language) {
		// Finds the item by its title, so it works whatever order the menu lists the languages in;
		// the name must be in the menu.
		int item = 0;
		while (!menu.getItem(item).getTitle().toString().equals(language)) {
			item++;
		}
		// Runs the item's action through its id, as a tap would.
		menu.performIdentifierAction(menu.getItem(item).getItemId(), 0);
	}

	@Test
	public void showsTheSiteInTheCurrentLanguage() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		WebView webView = activity.findViewById(R.id.webView);
		// On start the WebView opens the site's changeLanguage path for the current code, here en,
		// with JavaScript turned on.
		assertEquals(site() + "changeLanguage/lang/en", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		// A title set on the support action bar must show on the toolbar, which shows that the
		// toolbar serves as the action bar.
		activity.getSupportActionBar().setTitle("title");
		assertEquals("title", toolbar.getTitle());
		assertNotNull(toolbar.getNavigationIcon());
		Menu drawerMenu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
		assertEquals(10, drawerMenu.size());
	}

	@Test
	public void languageMenuListsTheSiteLanguagesAndStylesTheActiveOne() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
		// Polled because the menu gains its items only once the downloaded language list is
		// applied on the main thread.
		Await.until(() -> menu.size() == 3);

		Map<String, CharSequence> titles = new HashMap<>();
		for (int i = 0; i < menu.size(); i++) {
			// Keeps each title's CharSequence under its plain text so the spans on it can be
			// checked.
			titles.put(menu.getItem(i).getTitle().toString(), menu.getItem(i).getTitle());
		}
		assertEquals(Set.of("English", "Français", "العربية"), titles.keySet());
		Spanned english = (Spanned) titles.get("English");
		ForegroundColorSpan[] spans = english.getSpans(0, english.length(), ForegroundColorSpan.class);
		// Only the active language, English here, carries a foreground span in the link color;
		// another language's title is plain text with no spans at all.
		assertEquals(activity.getColor(R.color.colorLink), spans[0].getForegroundColor());
		assertFalse(titles.get("Français") instanceof Spanned);
	}

	@Test
	public void pickingALanguageLoadsItAndRecreatesTheScreenInIt() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
		Await.until(() -> menu.size() == 3);

		WebView webView = activity.findViewById(R.id.webView);
		pick(menu, "Français");

		// Picking French loads changeLanguage for fr, shows a toast naming the language, stores fr
		// as the app's current code and makes fr the locale of the application's resources.
		assertEquals(site() + "changeLanguage/lang/fr", shadowOf(webView).getLastLoadedUrl());
		assertEquals("Language changed to Français", ShadowToast.getTextOfLatestToast());
		assertEquals("fr", ((Globals) activity.getApplication()).currentLangCode);
		assertEquals("fr", activity.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());

		// Running the main looper's pending work lets the recreation happen; the controller then
		// holds a new activity, which comes up in fr and loads the fr url again.
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity recreated = controller.get();
		assertNotSame(activity, recreated);
		assertEquals("fr", recreated.getResources().getConfiguration().getLocales().get(0).getLanguage());
		assertEquals(site() + "changeLanguage/lang/fr", shadowOf((WebView) recreated.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void pickingALanguageWorksWhenTheSiteListLacksTheCurrentCode() throws Exception {
		((Globals) RuntimeEnvironment.getApplication()).currentLangCode = "de";
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
		Await.until(() -> menu.size() == 3);
		assertNull(((Globals) activity.getApplication()).currentLangCode);

		pick(menu, "English");

		assertEquals("en", ((Globals) activity.getApplication()).currentLangCode);
		assertEquals(site() + "changeLanguage/lang/en", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void drawerItemsLoadTheirPageOrOpenTheirScreenAndBackClosesTheDrawerFirst() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView webView = activity.findViewById(R.id.webView);
		Menu drawerMenu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
		// The three arrays line up by index: each drawer item, the path it loads after site_url,
		// and the title the action bar then shows; home loads the bare site url with the app name
		// as title.
		int[] items = {R.id.nav_doctors, R.id.nav_appointments, R.id.nav_services, R.id.nav_clinics, R.id.nav_news,
				R.id.nav_contact_us, R.id.nav_home};
		String[] paths = {"doctors", "appointments", "services", "clinics", "news", "contact", ""};
		int[] titles = {R.string.doctors, R.string.appointments, R.string.services, R.string.clinics, R.string.news,
				R.string.contact_us, R.string.app_name};
		for (int i = 0; i < items.length; i++) {
			drawerMenu.performIdentifierAction(items[i], 0);
			assertEquals(site() + paths[i], shadowOf(webView).getLastLoadedUrl());
			assertEquals(activity.getString(titles[i]), activity.getSupportActionBar().getTitle());
		}

		// About us and settings open their own screens instead of loading a page; about passes its
		// page key in the page extra.
		drawerMenu.performIdentifierAction(R.id.nav_about_us, 0);
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(StaticPageActivity.class.getName(), about.getComponent().getClassName());
		assertEquals("about", about.getStringExtra("page"));
		drawerMenu.performIdentifierAction(R.id.nav_settings, 0);
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		// Opened without animation so that the first back press finds the drawer already fully
		// open.
		drawer.openDrawer(GravityCompat.START, false);
		// The first back press only closes the drawer and leaves the activity running; the second
		// one finishes it.
		activity.onBackPressed();
		// Robolectric draws nothing, so the closing slide is stepped here as drawing would step it.
		for (int i = 0; i < 100 && drawer.isDrawerOpen(GravityCompat.START); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawer.computeScroll();
		}
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void phoneAndEmailLinksOpenAViewIntentAndOtherLinksLoadInTheWebView() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView webView = activity.findViewById(R.id.webView);
		WebViewClient client = shadowOf(webView).getWebViewClient();

		// Phone and email links are taken over and handed to an ACTION_VIEW intent with the same
		// uri; a site link is taken over too, but it loads in the WebView itself and starts no
		// activity.
		for (String link : new String[] {"tel:+10000000000", "mailto:contact@example.com"}) {
			assertTrue(client.shouldOverrideUrlLoading(webView, request(link)));
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(link, view.getDataString());
		}
		assertTrue(client.shouldOverrideUrlLoading(webView, request(site() + "doctors")));
		assertEquals(site() + "doctors", shadowOf(webView).getLastLoadedUrl());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Builds a WebResourceRequest through a dynamic proxy: getUrl answers with the parsed uri and
	 * every other method returns null, so the client is expected to read only the url.
	 */
	private static WebResourceRequest request(String url) {
		return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
				new Class<?>[] {WebResourceRequest.class},
				(proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : null);
	}
}
