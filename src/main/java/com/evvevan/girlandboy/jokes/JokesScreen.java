/*
 * Shows jokes one per page in a swipeable pager and lets the user move between them, shuffle them,
 * mark favourites, copy them, send them through other apps and have them read aloud. The jokes
 * load asynchronously into a static list that both the activity and each page fragment index by
 * position. The adapter is attached only once loading completes. setText is the one place that
 * moves to a page; it refreshes the title, the favourite icon and the shared page counter.
 * Text-to-speech becomes available only after the voice-data check started in onCreate returns a
 * pass to onActivityResult.
 */
package com.evvevan.girlandboy.jokes;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evvevan.girlandboy.jokes.bean.Joke;
import com.evvevan.girlandboy.jokes.common.AppUtils;
import com.evvevan.girlandboy.jokes.common.IJokeLoadListener;
import com.evvevan.girlandboy.jokes.common.JokeTransformer;
import com.evvevan.girlandboy.jokes.common.LoadJokeList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class JokesScreen extends ParentActivity implements TextToSpeech.OnInitListener {

	private static final String KEY_SELECTED_PAGE = "KEY_SELECTED_PAGE";
	/**
	 * Static, so it outlives the activity and is read directly by JokeFragment; each load
	 * completion clears it and refills it in place.
	 */
	private static List<Joke> jokes = new ArrayList<Joke>();
	/**
	 * Index of the joke on screen; onClick uses it to pick which joke every button acts on, and
	 * setText keeps it in step with the pager.
	 */
	private int selectedPage;
	/**
	 * Stays null until the voice-data check passes, and is set back to null if the check fails;
	 * onClick treats null as meaning speech is not installed.
	 */
	private TextToSpeech tts;
	private ImageButton imgSpeak;
	private LoadJokeList _loadAsync;
	private ViewPager mPager;
	private PageAdapter mAdapter;
	private int result = RESULT_CANCELED;
	/**
	 * Static, so the count of page changes carries across instances of this screen; setText shows
	 * the free-apps offer and resets it on reaching 10.
	 */
	static int _count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.joke_screen);
		init();
		setTitleBar("Joke");
		if (savedInstanceState != null) {
			selectedPage = savedInstanceState.getInt(KEY_SELECTED_PAGE);
		} else {
			// A fresh start opens the page the intent names, defaulting to 0 when the extra is absent.
			selectedPage = getIntent().getIntExtra(AppUtils.KEY_POSITION, 0);
		}

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);

		imgSpeak = findViewById(R.id.btnTts);
		// Request code 201 is matched in onActivityResult; an exception here is swallowed, leaving
		// tts null so the speak button offers the install dialog.
		try {

			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, 201);
		} catch (Exception e) {
		}

		mAdapter = new PageAdapter(getSupportFragmentManager());
		mPager = findViewById(R.id.viewPager);
		try {
			// newInstance needs a public no-argument constructor on JokeTransformer; if it fails,
			// the pager keeps its default page animation.
			mPager.setPageTransformer(true, new TransformerItem(JokeTransformer.class).clazz.newInstance());
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// The adapter is set only after the list is filled, so getCount never reports a partial
		// list; setText then opens the restored or requested page.
		_loadAsync = new LoadJokeList(this, new IJokeLoadListener() {
			@Override
			public void onLoadCompleted(List<Joke> list) {
				jokes.clear();
				findViewById(R.id.frame).setVisibility(View.VISIBLE);
				findViewById(R.id.relProgress).setVisibility(View.GONE);
				jokes.addAll(list);
				mPager.setAdapter(mAdapter);
				setText(selectedPage);
			}
		});
		_loadAsync.execute();

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// setText selects its page itself; only a swipe needs it here, so a page counts once.
				if (position != selectedPage)
					setText(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_joke, menu);

		final MenuItem shareItem = menu.findItem(R.id.action_share);
		if (shareItem != null) {
			ShareActionProvider shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
			if (shareProvider != null) {
				shareProvider.setShareIntent(getShareIntent());
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = true;
		int id = item.getItemId();
		if (id == R.id.action_home) {
			startActivity(new Intent(this, Dashboard.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("noads", true));
			finish();
		} else if (id == android.R.id.home) {
			onBackPressed();
		} else if (id == R.id.action_shuffle) {
			// Shuffles the shared list in place; setting the adapter again makes the pager rebuild
			// its pages in the new order before jumping to the first one.
			Collections.shuffle(jokes, new Random());
			selectedPage = 0;
			mPager.setAdapter(mAdapter);
			setText(selectedPage);
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	public void onInit(int status) {
		// The speak button is enabled only on SUCCESS; any status other than SUCCESS or ERROR
		// leaves it unchanged.
		if (status == TextToSpeech.SUCCESS) {
			findViewById(R.id.btnTts).setEnabled(true);
		} else if (status == TextToSpeech.ERROR) {
			findViewById(R.id.btnTts).setEnabled(false);
			Toast.makeText(this, "Error occurred while initializing Text-To-Speech engine", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 201) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				tts = new TextToSpeech(this, this);
			} else {
				tts = null;
			}
		}
	}

	/**
	 * Stops any speech and resets the play icon, since the joke is changing. The title numbers
	 * pages from 1, so pos 0 shows "Joke - 1". pos must be a valid index into jokes, because the
	 * favourite icon reads that joke.
	 */
	private void setText(int pos) {
		if (tts != null && tts.isSpeaking()) {
			tts.stop();
			imgSpeak.setImageResource(R.drawable.j_ic_top_play);
		}

		selectedPage = pos;
		mPager.setCurrentItem(pos, true);
		Toolbar toolbar = findViewById(R.id.tool_bar);
		if (toolbar != null)
			toolbar.setTitle("Joke - " + (pos + 1));
		final boolean isFav = jokes.get(selectedPage).isFavourite;
		((ImageButton) findViewById(R.id.btnFavourite)).setImageResource(!isFav ? R.drawable.j_ic_top_un_fev : R.drawable.j_ic_top_fev);
		_count++;
		if (_count >= 10) {
			showFreeApps();
			_count = 0;
		}
	}

	/**
	 * Click handler shared by all the screen's buttons. jokeText is built before the switch and
	 * reads the current joke, so any button needs the list to be loaded.
	 */
	public void onClick(View v) {
		String jokeText = jokes.get(selectedPage).joke + " via " + getString(R.string.app_name);
		switch (v.getId()) {
		case R.id.btnTts:
			if (tts == null) {
				showTTSInstallDialog();
			} else if (tts != null && tts.isSpeaking()) {
				tts.stop();
				imgSpeak.setImageResource(R.drawable.j_ic_top_play);
			} else {
				String text = jokes.get(selectedPage).joke;
				if (text != null && text.length() > 0 && tts != null) {
					imgSpeak.setImageResource(R.drawable.j_ic_top_pause);
					HashMap<String, String> params = new HashMap<String, String>();
					// Giving the utterance an id is what makes the engine report its completion,
					// so the icon can return to play when speech ends.
					params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, text);
					tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
					tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
						@Override
						public void onUtteranceCompleted(String utteranceId) {
							// The completion callback is not delivered on the UI thread, so the
							// icon change is posted to it.
							runOnUiThread(new Runnable() {
								public void run() {
									imgSpeak.setImageResource(R.drawable.j_ic_top_play);
								}
							});
						}
					});
				} else {
					System.out.println("tts is null");
				}
			}
			break;
		case R.id.btnFavourite:
			result = RESULT_OK;
			// isFav holds the new state; the joke's flag, the icon and the toast change only when
			// addToFavourite returns true.
			final boolean isFav = !jokes.get(selectedPage).isFavourite;
			if (AppUtils.addToFavourite(jokes.get(selectedPage), JokesScreen.this)) {
				jokes.get(selectedPage).isFavourite = !jokes.get(selectedPage).isFavourite;
				((ImageButton) findViewById(R.id.btnFavourite)).setImageResource(!isFav ? R.drawable.j_ic_top_un_fev : R.drawable.j_ic_top_fev);
				Toast.makeText(JokesScreen.this, isFav ? "Joke added in favourites" : "Joke removed from favourite",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnPrev:
			// Wraps around: with 5 jokes, Previous on page 0 goes to page 4.
			selectedPage--;
			if (selectedPage < 0)
				selectedPage = jokes.size() - 1;
			setText(selectedPage);
			break;
		case R.id.btnNext:
			// Wraps around: with 5 jokes, Next on page 4 makes 5, which resets to 0, so the modulo
			// below leaves the value unchanged.
			selectedPage++;
			if (selectedPage > jokes.size() - 1)
				selectedPage = 0;
			setText(selectedPage % jokes.size());
			break;
		case R.id.btnMessage:
			smsJoke(jokeText);
			break;
		case R.id.btnCopy:
			try {
				// Devices before Honeycomb use the older text-only clipboard service.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("label", jokeText);
					clipboard.setPrimaryClip(clip);
				} else {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					clipboard.setText(jokeText);
				}

				Toast.makeText(JokesScreen.this, "Joke Copied", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btnMail:
			mailJoke(jokeText);
			break;
		case R.id.btnWhatsaap:
			whatsAppJoke(jokeText);
			break;
		case R.id.btnMoreJokes:
			showOurApp();
			break;
		case R.id.btnShare:
			shareJoke(jokeText);
			break;
		}
	}

	private void smsJoke(String text) {
		try {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_VIEW);
			// This MIME type asks for the messaging app with the body prefilled; if no app handles
			// it, the exception is swallowed and nothing happens.
			sendIntent.setType("vnd.android-dir/mms-sms");
			sendIntent.putExtra("sms_body", text);
			startActivity(sendIntent);
		} catch (Exception e) {
		}
	}

	private void whatsAppJoke(String text) {
		try {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, text);
			// Limits the send to one app package; if that app is absent, startActivity throws and
			// the tap does nothing.
			sendIntent.setPackage("com.whatsapp");
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
		} catch (Exception e) {
		}
	}

	private void mailJoke(String text) {
		try {
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, " via " + getResources().getString(R.string.app_name));
			shareIntent.putExtra(Intent.EXTRA_TEXT, text);
			// message/rfc822 narrows the handlers to apps that send email.
			shareIntent.setType("message/rfc822");
			startActivity(shareIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void shareJoke(String text) {
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, " via " + getResources().getString(R.string.app_name));
			shareIntent.putExtra(Intent.EXTRA_TEXT, text);
			shareIntent.setType("text/plain");
			// The chooser lets the user pick any app that accepts plain text.
			startActivity(Intent.createChooser(shareIntent, "Share Joke via"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showTTSInstallDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Install?");
		alert.setMessage("Listen Feature not installed in your device,can we redirect it install");

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
				Intent installTtsIntent = new Intent();
				// Even after installing, tts stays null on this screen, because the voice-data
				// check runs only in onCreate.
				installTtsIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installTtsIntent);
			}
		});
		alert.setNegativeButton("Cancel", null);
		alert.show();
	}

	@Override
	protected void onDestroy() {
		// Cancels a load that is still running when the screen goes away, then releases the speech
		// engine.
		if (_loadAsync != null && _loadAsync.getStatus() != AsyncTask.Status.FINISHED) {
			_loadAsync.cancel(true);
		}
		if (tts != null) {
			tts.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The engine is shut down here but the field is not cleared, so onDestroy calls shutdown
		// again on the same object.
		if (tts != null) {
			if (tts.isSpeaking()) {
				tts.stop();
			}
			tts.shutdown();
		}
		// result becomes RESULT_OK once the favourite button is tapped, so the caller can tell
		// favourites may have changed. Otherwise it is RESULT_CANCELED.
		setResult(result);
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		// Pausing only silences speech and keeps the engine for when the screen returns.
		if (tts != null) {
			if (tts.isSpeaking()) {
				tts.stop();
			}
		}
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the page index is kept, because the jokes are loaded again in onCreate.
		outState.putInt(KEY_SELECTED_PAGE, selectedPage);
	}

	/**
	 * Each page is a new JokeFragment that carries only its position; the page count follows the
	 * shared list.
	 */
	private final class PageAdapter extends FragmentStatePagerAdapter {
		public PageAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			Bundle bundle = new Bundle();
			bundle.putInt(JokeFragment.EXTRA_POSITION, position);
			JokeFragment fragment = new JokeFragment();
			fragment.setArguments(bundle);

			return fragment;
		}

		@Override
		public int getCount() {
			return jokes.size();
		}

	}

	/**
	 * Static nested, so the system can recreate it from its arguments alone; it reads its text
	 * from the shared list, taking the position modulo the list size to keep the index in range.
	 */
	public static class JokeFragment extends Fragment {

		private static final String EXTRA_POSITION = "EXTRA_POSITION";

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			int position = getArguments().getInt(EXTRA_POSITION);
			View v = inflater.inflate(R.layout.fragment_joke, container, false);
			TextView textJoke = v.findViewById(R.id.textTips);
			textJoke.setText(jokes.get(position % jokes.size()).joke);
			return v;
		}
	}

	/**
	 * Pairs a page-transformer class with its simple name, which toString returns.
	 */
	static final class TransformerItem {
		final Class<? extends ViewPager.PageTransformer> clazz;
		final String title;

		public TransformerItem(Class<? extends ViewPager.PageTransformer> clazz) {
			this.clazz = clazz;
			title = clazz.getSimpleName();
		}

		@Override
		public String toString() {
			return title;
		}
	}

}
