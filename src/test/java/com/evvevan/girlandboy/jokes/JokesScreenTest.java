/*
 * Drives the reader for type 1 jokes opened at a given position. It checks paging with wraparound
 * and the turn of neighbouring pages, and that the page survives recreation. It also checks the ad
 * request every tenth page, favourite toggling with its result code, copying and the send intents.
 * The last tests cover text to speech with its install offer and the toolbar's share, shuffle and
 * home items.
 */
package com.evvevan.girlandboy.jokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.graphics.Canvas;
import android.os.Looper;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvevan.girlandboy.jokes.bean.Joke;
import com.evvevan.girlandboy.jokes.common.AppUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

public class JokesScreenTest extends AppTest {

	private ActivityController<JokesScreen> screen;
	private JokesScreen reader;

	private void open(int position) {
		// The controller is kept so that tests can recreate, pause or resume the same screen.
		screen = launch(JokesScreen.class, intent(JokesScreen.class).putExtra(AppUtils.KEY_POSITION, position)
				.putExtra(AppUtils.JOKE_TYPE, 1));
		reader = screen.get();
	}

	private String[] jokes() {
		return reader.getResources().getStringArray(R.array.Jokes);
	}

	private String title() {
		return ((Toolbar) reader.findViewById(R.id.tool_bar)).getTitle().toString();
	}

	private void click(int button) {
		reader.findViewById(button).performClick();
		// Idling after the click runs the work the click posted, such as the title change.
		idle();
	}

	/** Draws frames while the main looper runs, so that the pager's smooth scroll moves on. */
	private void settle() {
		// ViewPager moves its scroller in computeScroll, which runs during draw. Looper time alone
		// would not move the page, so 30 frames of 17 ms each give it about half a second.
		for (int i = 0; i < 30; i++) {
			reader.getWindow().getDecorView().draw(new Canvas());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
		}
	}

	private ViewPager pager() {
		return reader.findViewById(R.id.viewPager);
	}

	/** The page that the pager shows (offset 0) or one beside it. */
	private View page(int offset) {
		ViewPager pager = pager();
		// Pages are laid out one pager width apart, so the page at an offset has its left edge at
		// scrollX plus offset times width. For example, with width 480 and scrollX 960, offset -1
		// finds left 480. The result is null when that page is not attached.
		int left = pager.getScrollX() + offset * pager.getWidth();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == left) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void pagesWrapAroundAndTurnWithTheRotation() {
		open(0);
		settle();
		int last = jokes().length;
		assertEquals("Joke - 1", title());
		assertEquals(jokes()[0], ((TextView) page(0)).getText());
		// Prev on the first page wraps to the last joke; titles count from 1.
		click(R.id.btnPrev);
		assertEquals("Joke - " + last, title());
		click(R.id.btnNext);
		// From the last page, two Next clicks wrap to joke 1 and then joke 2.
		click(R.id.btnNext);
		settle();
		assertEquals("Joke - 2", title());
		assertEquals(jokes()[1], ((TextView) page(0)).getText());
		assertEquals(0f, page(0).getRotationY(), 0f);
		// After settling, the shown page is unturned and its left neighbour is turned 90 degrees
		// about its right edge.
		assertEquals(90f, page(-1).getRotationY(), 0f);
		assertEquals(page(-1).getWidth(), page(-1).getPivotX(), 0f);

		// The title follows the pager's item, plus one, even when the item is set directly.
		pager().setCurrentItem(4);
		assertEquals("Joke - 5", title());
	}

	@Test
	public void turningTheDeviceKeepsThePageAndItsJoke() {
		open(1);
		// Position 1 plus Next is item 2, so "Joke - 3" must still show after recreation.
		click(R.id.btnNext);
		reader = screen.recreate().get();
		settle();
		assertEquals("Joke - 3", title());
		assertEquals(jokes()[2], ((TextView) page(0)).getText());
	}

	@Test
	public void everyTenthPageShownAsksForAnAd() {
		open(0);
		// Opening shows page 1 and eight Next clicks show pages 2 to 9 with no ad; the ninth click
		// shows page 10 and asks for one. This relies on the counter reset in AppTest.
		for (int i = 0; i < 8; i++) {
			click(R.id.btnNext);
		}
		assertEquals(0, adsShown());
		click(R.id.btnNext);
		assertEquals(1, adsShown());
	}

	@Test
	public void favouriteTogglesSavesAndReportsBack() {
		open(3);
		click(R.id.btnFavourite);
		assertTrue(prefs().getBoolean("jokeFav3", false));
		assertEquals(R.drawable.j_ic_top_fev, drawableOf(reader.findViewById(R.id.btnFavourite)));
		assertEquals("Joke added in favourites", ShadowToast.getTextOfLatestToast());
		click(R.id.btnFavourite);
		assertFalse(prefs().getBoolean("jokeFav3", true));
		assertEquals(R.drawable.j_ic_top_un_fev, drawableOf(reader.findViewById(R.id.btnFavourite)));
		assertEquals("Joke removed from favourite", ShadowToast.getTextOfLatestToast());
		// The result is OK after two toggles that put the mark back as it was, so any toggle
		// counts as a change; a fresh open with none gives CANCELED.
		reader.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());

		open(3);
		reader.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(reader).getResultCode());
	}

	@Test
	public void copyPutsTheJokeViaTheAppOnTheClipboard() {
		open(2);
		click(R.id.btnCopy);
		ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text is the joke, " via ", then the app name.
		assertEquals(jokes()[2] + " via Jokes", clipboard.getPrimaryClip().getItemAt(0).getText());
		assertEquals("Joke Copied", ShadowToast.getTextOfLatestToast());
	}

	private Intent sent(int button) {
		click(button);
		return shadowOf(reader).getNextStartedActivity();
	}

	@Test
	public void sendButtonsStartTheirIntents() {
		open(1);
		// The SMS, mail, WhatsApp and chooser intents all carry this same text.
		String text = jokes()[1] + " via Jokes";
		Intent sms = sent(R.id.btnMessage);
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(text, sms.getStringExtra("sms_body"));
		Intent mail = sent(R.id.btnMail);
		assertEquals("message/rfc822", mail.getType());
		assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
		Intent whatsApp = sent(R.id.btnWhatsaap);
		assertEquals("com.whatsapp", whatsApp.getPackage());
		assertEquals(text, whatsApp.getStringExtra(Intent.EXTRA_TEXT));
		Intent share = sent(R.id.btnShare).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("market://search?q=pub:Jokes Publisher", sent(R.id.btnMoreJokes).getDataString());
	}

	@Test
	public void listenSpeaksWithAnEngineAndOffersTheInstallWithout() {
		open(0);
		// Opening the screen starts a voice data check for a result. Until a passing result
		// arrives, Listen offers the install dialog instead of speaking.
		Intent check = shadowOf(reader).getNextStartedActivityForResult().intent;
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
		click(R.id.btnTts);
		assertEquals("Install?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(reader).getNextStartedActivity().getAction());

		// A passing check lets Listen speak the current joke and show the pause icon, which goes
		// back to play once the engine reports the utterance done on idle.
		shadowOf(reader).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		ImageButton listen = reader.findViewById(R.id.btnTts);
		listen.performClick();
		assertEquals(jokes()[0], shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		assertEquals(R.drawable.j_ic_top_pause, drawableOf(listen));
		idle(); // Robolectric's engine reports the utterance done
		assertEquals(R.drawable.j_ic_top_play, drawableOf(listen));

		// After a pause and resume, Listen still speaks and follows the page the user moved to.
		screen.pause().resume();
		click(R.id.btnNext);
		click(R.id.btnTts);
		assertEquals(jokes()[1], shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		assertEquals(R.drawable.j_ic_top_play, drawableOf(listen));
	}

	@Test
	public void menuSharesGoesHomeAndShuffles() throws Exception {
		open(5);
		Menu menu = ((Toolbar) reader.findViewById(R.id.tool_bar)).getMenu();
		assertTrue(MenuItemCompat.getActionProvider(menu.findItem(R.id.action_share)) instanceof ShareActionProvider);

		// Shuffle returns to the first page; the shuffled order is read from the reader's private
		// static list "jokes" by reflection.
		menu.performIdentifierAction(R.id.action_shuffle, 0);
		idle();
		assertEquals("Joke - 1", title());
		List<String> order = new ArrayList<>();
		Field list = JokesScreen.class.getDeclaredField("jokes");
		list.setAccessible(true);
		for (Object joke : (List<?>) list.get(null)) {
			order.add(((Joke) joke).joke);
		}
		assertNotEquals(Arrays.asList(jokes()), order); // the first order comes back once in 12! shuffles
		assertEquals(order.get(0), ((TextView) page(0)).getText());

		// Home starts the dashboard with CLEAR_TOP and finishes the reader.
		menu.performIdentifierAction(R.id.action_home, 0);
		Intent home = shadowOf(reader).getNextStartedActivity();
		assertEquals(Dashboard.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(reader.isFinishing());
	}
}
