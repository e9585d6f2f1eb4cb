/*
 * Checks the list screen for all jokes (type 1) and for favourites (type 2). Rows come from the
 * Jokes string array. Favourite marks are booleans in the default preferences, keyed "jokeFav"
 * plus the joke's index. A tap on a mark toggles it in the full list and removes the row in
 * favourites. A row tap starts the reader for a result, and only an OK result reloads the list.
 */
package com.evvevan.girlandboy.jokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvevan.girlandboy.jokes.common.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class JokeListScreenTest extends AppTest {

	private JokeListScreen list;

	private void open(int type) {
		// Each call starts a new screen, so preferences written before the call are seen when the
		// list loads.
		list = start(JokeListScreen.class, intent(JokeListScreen.class).putExtra(AppUtils.JOKE_TYPE, type));
	}

	private ListView rows() {
		ListView rows = list.findViewById(R.id.listCategories);
		// Idling after the lookup lets posted loading and layout finish before rows are read with
		// getChildAt.
		idle();
		return rows;
	}

	private ImageView mark(int row) {
		// getChildAt indexes the rows that are laid out, so the row numbers used here are valid
		// only for rows on screen.
		return rows().getChildAt(row).findViewById(R.id.imgFav);
	}

	private boolean emptyShown() {
		return list.findViewById(R.id.empty).getVisibility() == View.VISIBLE;
	}

	@Test
	public void allJokesShowTheirMarkAndTappingItTogglesAndSavesIt() {
		prefs().edit().putBoolean("jokeFav1", true).commit();
		open(1);
		String[] jokes = list.getResources().getStringArray(R.array.Jokes);
		assertEquals(jokes.length, rows().getAdapter().getCount());
		assertEquals(jokes[0], ((TextView) rows().getChildAt(0).findViewById(R.id.tvJokeItem)).getText());
		assertEquals(R.drawable.list_un_fav, drawableOf(mark(0)));
		assertEquals(R.drawable.list_fav, drawableOf(mark(1)));

		mark(0).performClick();
		assertTrue(prefs().getBoolean("jokeFav0", false));
		assertEquals(R.drawable.list_fav, drawableOf(mark(0)));
		mark(0).performClick();
		// A default of true proves the key was written false, not just left unset.
		assertEquals(false, prefs().getBoolean("jokeFav0", true));
		assertEquals(R.drawable.list_un_fav, drawableOf(mark(0)));
	}

	@Test
	public void favouritesCrossRemovesUntilTheEmptyViewShows() {
		open(2);
		assertEquals("Favourites", list.getSupportActionBar().getTitle());
		assertTrue(emptyShown());

		// Jokes 2 and 5 give two favourite rows, each marked with the cross. Each tap writes its
		// key false and drops the row at once, and the empty view shows after the last one.
		prefs().edit().putBoolean("jokeFav2", true).putBoolean("jokeFav5", true).commit();
		open(2);
		assertEquals(2, rows().getAdapter().getCount());
		assertEquals(R.drawable.crossed, drawableOf(mark(0)));
		mark(0).performClick();
		assertEquals(false, prefs().getBoolean("jokeFav2", true));
		assertEquals(1, rows().getAdapter().getCount());
		assertEquals(false, emptyShown());
		mark(0).performClick();
		assertEquals(false, prefs().getBoolean("jokeFav5", true));
		assertTrue(emptyShown());
	}

	@Test
	public void rowOpensTheReaderAndItsResultReloadsTheList() {
		prefs().edit().putBoolean("jokeFav3", true).putBoolean("jokeFav4", true).commit();
		open(2);
		rows().getChildAt(1).performClick();
		ShadowActivity.IntentForResult reader = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(JokesScreen.class.getName(), reader.intent.getComponent().getClassName());
		// Row 1 holds joke 4, yet the reader gets 1: the extra is the list position within the
		// favourites, not the joke's index.
		assertEquals(1, reader.intent.getIntExtra(AppUtils.KEY_POSITION, -1));
		assertEquals(2, reader.intent.getIntExtra(AppUtils.JOKE_TYPE, -1));

		prefs().edit().putBoolean("jokeFav3", false).commit();
		// Preferences changed behind the list: CANCELED keeps the two rows, an OK result reloads
		// to one row, and OK with an empty data intent reloads too.
		shadowOf(list).receiveResult(reader.intent, Activity.RESULT_CANCELED, null);
		assertEquals(2, rows().getAdapter().getCount());
		shadowOf(list).receiveResult(reader.intent, Activity.RESULT_OK, null);
		assertEquals(1, rows().getAdapter().getCount());
		prefs().edit().putBoolean("jokeFav4", false).commit();
		shadowOf(list).receiveResult(reader.intent, Activity.RESULT_OK, new Intent());
		assertTrue(emptyShown());
	}
}
