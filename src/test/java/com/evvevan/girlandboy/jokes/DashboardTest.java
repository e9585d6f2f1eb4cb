/*
 * Drives the home screen started from the launcher intent. The tests check its title and six
 * button labels and the splash ad, which the noads extra turns off. They also check the intents
 * the buttons start and how the free-apps button rotates over the ad networks. The last test
 * covers the back-press dialogs that ask for a rating and then ask to exit.
 */
package com.evvevan.girlandboy.jokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.evvevan.girlandboy.jokes.common.AppManager;
import com.evvevan.girlandboy.jokes.common.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class DashboardTest extends AppTest {

	private static final int[] BUTTONS = { R.id.imgBtnJoke, R.id.imgBtnFav, R.id.imgBtnFree, R.id.imgBtnOur,
			R.id.imgBtnRate, R.id.imgBtnShare };

	private Dashboard dashboard;

	@Before
	public void startFromLauncher() {
		dashboard = start(Dashboard.class, RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.evvevan.girlandboy.jokes"));
	}

	private Intent click(int button) {
		dashboard.findViewById(button).performClick();
		// Gives the next intent the click started, or null when none was started.
		return shadowOf(dashboard).getNextStartedActivity();
	}

	@Test
	public void startsTitledHomeWithSixButtonsAfterTheSplash() {
		assertEquals("Home", ((Toolbar) dashboard.findViewById(R.id.tool_bar)).getTitle());
		String words = "";
		for (int button : BUTTONS) {
			words += ((Button) dashboard.findViewById(button)).getText() + ",";
		}
		assertEquals("Jokes,Favourites,Free Apps,Our Apps,Rate,Share,", words);
		assertEquals("splash shown", ShadowLog.getLogsForTag("StartApp").get(0).msg);

		ShadowLog.reset();
		start(Dashboard.class, intent(Dashboard.class).putExtra("noads", true));
		assertTrue(ShadowLog.getLogsForTag("StartApp").isEmpty());
	}

	@Test
	public void jokesAndFavouritesOpenTheListWithTheirType() {
		Intent jokes = click(R.id.imgBtnJoke);
		assertEquals(JokeListScreen.class.getName(), jokes.getComponent().getClassName());
		assertEquals(1, jokes.getIntExtra(AppUtils.JOKE_TYPE, 0));
		assertEquals(2, click(R.id.imgBtnFav).getIntExtra(AppUtils.JOKE_TYPE, 0));
	}

	@Test
	public void freeAppsRotatesOverTheNetworks() throws Exception {
		// Entry i is the tag and message expected for click i+1. On the fifth click StartApp shows
		// again while the index reads 5, so the network cycle repeats after four slots while the
		// stored index keeps counting.
		String[] networks = { "StartApp", "AppBrain", "Appnext", "Appnext", "StartApp" };
		String[] shown = { "ad shown", "interstitial shown", "FullScreenVideo shown for placement-id",
				"Interstitial shown for placement-id", "ad shown" };
		for (int i = 0; i < networks.length; i++) {
			// Clearing the log each round makes get(0) and adsShown() see only this click's lines.
			ShadowLog.reset();
			click(R.id.imgBtnFree);
			assertEquals(shown[i], ShadowLog.getLogsForTag(networks[i]).get(0).msg);
			assertEquals(1, adsShown());
			assertEquals(i + 1, adIndex().getInt(null));
		}
	}

	@Test
	public void freeAppsShowsNothingOfflineOrOnASlotWithNoAdLoaded() throws Exception {
		ConnectivityManager network = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, showFreeApps skips AppManager.showMoreApps, so the index stays 0
		// and nothing is shown.
		shadowOf(network).setDefaultNetworkActive(false);
		click(R.id.imgBtnFree);
		assertEquals(0, adIndex().getInt(null));
		assertEquals(0, adsShown());

		// A fresh manager starting at slot 3 is expected to show nothing and leave the index at 3
		// across two clicks, so a slot that shows no ad does not move the rotation on.
		dashboard.finish();
		AppManager.destroy();
		setAdIndex(3);
		startFromLauncher();
		click(R.id.imgBtnFree);
		click(R.id.imgBtnFree);
		assertEquals(3, adIndex().getInt(null));
		assertEquals(0, adsShown());
	}

	@Test
	public void ourAppsRateAndShareOpenTheStoreAndChooser() {
		assertEquals("market://search?q=pub:Jokes Publisher", click(R.id.imgBtnOur).getDataString());
		assertEquals("market://details?id=com.evvevan.girlandboy.jokes", click(R.id.imgBtnRate).getDataString());

		Intent chooser = click(R.id.imgBtnShare);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals("Jokes", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.evvevan.girlandboy.jokes"));
	}

	@Test
	public void rateFallsBackToTheWebStoreWhenNothingHandlesMarket() {
		// With activity checking on, startActivity throws ActivityNotFoundException for intents
		// that nothing resolves. Only the web URL is registered, so the market: intent fails and
		// the web fallback is started.
		shadowOf(dashboard.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
				+ dashboard.getPackageName()));
		shadowOf(dashboard.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
		assertEquals(web.getDataString(), click(R.id.imgBtnRate).getDataString());
	}

	@Test
	public void backAsksToRateUntilRatedThenAsksToExit() {
		dashboard.onBackPressed();
		assertEquals("Remind Me Later", dialogButton(AlertDialog.BUTTON_NEUTRAL));
		clickDialog(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(dashboard.isFinishing());
		// Clears the finishing flag so that the later isFinishing checks see only what the next
		// dialogs do.
		shadowOf(dashboard).resetIsFinishing();

		dashboard.onBackPressed();
		assertEquals("Rate Five Star", dialogButton(AlertDialog.BUTTON_POSITIVE));
		// Rating stores dontshowagain in the "apprater" preferences, opens the store and keeps the
		// screen. From then on, back shows the exit dialog instead.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(dashboard.getSharedPreferences("apprater", Context.MODE_PRIVATE).getBoolean("dontshowagain", false));
		assertEquals("market://details?id=com.evvevan.girlandboy.jokes",
				shadowOf(dashboard).getNextStartedActivity().getDataString());
		assertFalse(dashboard.isFinishing());

		dashboard.onBackPressed();
		assertEquals("No", dialogButton(AlertDialog.BUTTON_NEUTRAL));
		clickDialog(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(dashboard.isFinishing());
		dashboard.onBackPressed();
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(dashboard.isFinishing());
	}
}
