/*
 * Loads jokes off the main thread and hands them to the listener when done. The launching
 * activity's intent extra under AppUtils.JOKE_TYPE picks the set: 2 loads favourites, while any
 * other value or no extra loads all jokes.
 */
package com.evvevan.girlandboy.jokes.common;

import android.app.Activity;
import android.os.AsyncTask;

import com.evvevan.girlandboy.jokes.bean.Joke;

import java.util.List;

public class LoadJokeList extends AsyncTask<Void, Integer, Boolean> {

	private Activity context;
	private IJokeLoadListener listener;
	private List<Joke> items;

	public LoadJokeList(Activity context, IJokeLoadListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		int type = 1;
		if (context.getIntent().hasExtra(AppUtils.JOKE_TYPE)) {
			type = context.getIntent().getIntExtra(AppUtils.JOKE_TYPE, 1);
		}
		if (type == 2) {
			items = AppUtils.getFavouriteJoke(context);
		} else {
			items = AppUtils.getAllJoke(context);
		}
		// The Boolean result is not used; onPostExecute reads the items field instead.
		return null;
	}

	@Override
	protected void onPostExecute(Boolean aBoolean) {
		super.onPostExecute(aBoolean);
		// Runs on the UI thread, so the listener may update views directly.
		listener.onLoadCompleted(items);
	}
}
