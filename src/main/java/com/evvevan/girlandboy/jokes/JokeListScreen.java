/*
 * Shows a list of jokes: all of them, or only favourites when the JOKE_TYPE extra is 2.
 * LoadJokeList loads the data in the background; its listener hides the progress view and fills
 * the shared items list or shows the empty view. Tapping a row opens JokesScreen with the row
 * position and the same type under request code 200. On RESULT_OK the list is reloaded from
 * AppUtils and pushed into the adapter, whose row icons add or remove favourites through
 * AppUtils.addToFavourite.
 */
package com.evvevan.girlandboy.jokes;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvevan.girlandboy.jokes.bean.Joke;
import com.evvevan.girlandboy.jokes.common.AppUtils;
import com.evvevan.girlandboy.jokes.common.IJokeLoadListener;
import com.evvevan.girlandboy.jokes.common.LoadJokeList;

import java.util.ArrayList;
import java.util.List;

public class JokeListScreen extends ParentActivity {

	private JokeAdapter adapter;
	private List<Joke> items;
	private ListView listCategories;
	/**
	 * Set only in onCreate when type is 2. It decides the row icon and whether a successful icon
	 * tap removes the row or flips its flag.
	 */
	private boolean isFavouriteScreen = false;
	private LoadJokeList _loadAsync;

	@Override
	protected void onDestroy() {
		// cancel(true) interrupts a load still in progress when the screen closes.
		if (_loadAsync != null && _loadAsync.getStatus() != AsyncTask.Status.FINISHED)
			_loadAsync.cancel(true);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_screen);
		init();
		items = new ArrayList<Joke>();
		listCategories = findViewById(R.id.listCategories);

		// Defaults to 1 when the extra is absent.
		int type = 1;
		if (this.getIntent().hasExtra(AppUtils.JOKE_TYPE)) {
			type = this.getIntent().getIntExtra(AppUtils.JOKE_TYPE, 1);
		}
		if (type == 2) {
			setTitleBar("Favourites");
			isFavouriteScreen = true;
		} else {
			setTitleBar(getString(R.string.app_name));
		}

		_loadAsync = new LoadJokeList(this, new IJokeLoadListener() {

			@Override
			public void onLoadCompleted(List<Joke> list) {
				findViewById(R.id.progress).setVisibility(View.GONE);
				if (list != null && list.size() > 0) {
					listCategories.setVisibility(View.VISIBLE);
					// items is cleared and refilled, and the adapter is built over it, so the
					// adapter's filteredData is this same list object.
					items.clear();
					items.addAll(list);
					adapter = new JokeAdapter(JokeListScreen.this, R.layout.item_joke_row, items);
					listCategories.setAdapter(adapter);
				} else {
					findViewById(R.id.empty).setVisibility(View.VISIBLE);
				}
			}
		});
		_loadAsync.execute();
		listCategories.setFastScrollEnabled(false);
		// The same launch is also wired on each row view in getView.
		listCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				Intent in = new Intent(JokeListScreen.this, JokesScreen.class);
				in.putExtra(AppUtils.KEY_POSITION, position);
				if (getIntent().hasExtra(AppUtils.JOKE_TYPE)) {
					in.putExtra(AppUtils.JOKE_TYPE, getIntent().getIntExtra(AppUtils.JOKE_TYPE, 1));
				}
				// Request code 200 is the only one onActivityResult acts on.
				startActivityForResult(in, 200);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 200 && resultCode == RESULT_OK) {
			int type = 1;
			if (this.getIntent().hasExtra(AppUtils.JOKE_TYPE)) {
				type = this.getIntent().getIntExtra(AppUtils.JOKE_TYPE, 1);
			}
			if (type == 2) {
				// items now points to a new list; setContent copies it into the list the adapter
				// was created with.
				items = AppUtils.getFavouriteJoke(this);
			} else {
				items = AppUtils.getAllJoke(this);
			}

			if (adapter != null) {
				adapter.setContent(items);
			} else {
				adapter = new JokeAdapter(this, R.layout.item_joke_row, items);
				listCategories.setAdapter(adapter);
			}

			// An empty reload replaces the list with the empty placeholder.
			if (items == null || items.size() == 0) {
				updateScreen();
			}
		}
	}

	private void updateScreen() {
		// INVISIBLE hides the list but keeps its layout space.
		findViewById(R.id.empty).setVisibility(View.VISIBLE);
		listCategories.setVisibility(View.INVISIBLE);

	}

	private class JokeAdapter extends ArrayAdapter<Joke> {

		private final LayoutInflater inflater = getLayoutInflater();
		private List<Joke> filteredData;

		public JokeAdapter(Context context, int resource, List<Joke> data) {
			super(context, resource, data);
			// Holds the same list passed to ArrayAdapter, and getCount and getView read from it,
			// so edits made here are what the list shows.
			filteredData = data;
		}

		public void setContent(List<Joke> items) {
			filteredData.clear();
			filteredData.addAll(items);
			notifyDataSetChanged();
		}

		@Override
		public boolean isEnabled(int position) {
			// Every row is disabled as a list item, so the list itself treats no row as clickable
			// and taps go to the listeners set in getView.
			return false;
		}

		private class ViewHolder {
			private final TextView tvTitle;
			private final ImageView imgFav;

			ViewHolder(View v) {
				tvTitle = v.findViewById(R.id.tvJokeItem);
				imgFav = v.findViewById(R.id.imgFav);
			}
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			// Recycled views keep the ViewHolder built when they were first inflated.
			if (v == null) {
				v = inflater.inflate(R.layout.item_joke_row, parent, false);
				v.setTag(new ViewHolder(v));
			}

			final Joke item = filteredData.get(position);

			final ViewHolder viewHolder = (ViewHolder) v.getTag();
			viewHolder.tvTitle.setText(item.joke);

			if (!isFavouriteScreen) {
				viewHolder.imgFav.setImageResource(filteredData.get(position).isFavourite ? R.drawable.list_fav
						: R.drawable.list_un_fav);
			} else {
				viewHolder.imgFav.setImageResource(R.drawable.crossed);
			}

			// Listeners are set again on every bind so they capture this row's position and item
			// rather than a recycled row's.
			viewHolder.imgFav.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Acts only when addToFavourite returns true. On the favourites screen,
					// tapping the cross on row 2 of 4 removes it and leaves 3 rows; removing the
					// last row shows the empty view. Elsewhere the item's flag flips so the star
					// redraws.
					if (AppUtils.addToFavourite(item, JokeListScreen.this)) {
						if (isFavouriteScreen) {
							filteredData.remove(position);
							notifyDataSetChanged();
							if (filteredData.size() == 0)
								updateScreen();
						} else {
							filteredData.get(position).isFavourite = !filteredData.get(position).isFavourite;
							notifyDataSetChanged();
						}
					}
				}
			});

			v.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					Intent in = new Intent(JokeListScreen.this, JokesScreen.class);
					in.putExtra(AppUtils.KEY_POSITION, position);
					if (getIntent().hasExtra(AppUtils.JOKE_TYPE)) {
						in.putExtra(AppUtils.JOKE_TYPE, getIntent().getIntExtra(AppUtils.JOKE_TYPE, 1));
					}
					startActivityForResult(in, 200);
				}

			});

			return v;
		}

		@Override
		public int getCount() {
			return filteredData.size();
		}

	}
}
