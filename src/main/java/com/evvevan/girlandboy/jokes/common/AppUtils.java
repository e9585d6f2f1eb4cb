/*
 * Reads jokes from the Jokes string array and pairs each with a favourite flag kept in default
 * SharedPreferences under "jokeFav" plus its array index. getAllJoke returns every joke with its
 * flag, getFavouriteJoke returns only the flagged ones, and addToFavourite toggles a flag.
 */
package com.evvevan.girlandboy.jokes.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evvevan.girlandboy.jokes.R;
import com.evvevan.girlandboy.jokes.bean.Joke;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {
	public static String JOKE_TYPE="joke";
	public static String KEY_POSITION = "keyisinvalid";
	public static boolean addToFavourite(Joke joke, Context c) {

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(c);
		// Stores the inverse of joke.isFavourite, so the object must hold the current stored
		// state; the Joke passed in is left unchanged, and commit writes synchronously.
		preferences.edit()
				.putBoolean("jokeFav" + joke.id, !joke.isFavourite)
				.commit();
		return true;
	}

	public static List<Joke> getAllJoke(Context c) {
		List<Joke> datas = new ArrayList<Joke>();
		Joke joke;
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(c);
		String texts[] = c.getResources().getStringArray(R.array.Jokes);
		int index = 0;
		for (String text : texts) {
			joke = new Joke(index, text, preferences
					.getBoolean("jokeFav" + index, false));
			datas.add(joke);
			index++;
		}

		return datas;
	}

	public static List<Joke> getFavouriteJoke(Context c) {
		List<Joke> datas = new ArrayList<Joke>();

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(c);
		String texts[] = c.getResources().getStringArray(R.array.Jokes);
		// Counts every array entry, skipped ones included, so ids keep matching array positions
		// and preference keys.
		int index = 0;
		Joke joke;
		for (String text : texts) {
			if (preferences.getBoolean("jokeFav" + index, false)) {
				joke = new Joke(index, text, true);
				datas.add(joke);
			}
			index++;
		}

		return datas;
	}
}
