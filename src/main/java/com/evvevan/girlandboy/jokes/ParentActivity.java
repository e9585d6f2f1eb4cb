package com.evvevan.girlandboy.jokes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import com.evvevan.girlandboy.jokes.common.AppManager;

/**
 * Base of the three screens: the Toolbar as action bar, the shared AppManager, and the store,
 * ad and share actions that the screens offer.
 */
public class ParentActivity extends AppCompatActivity {

	/**
	 * Called right after setContentView: the layout's Toolbar becomes the action bar.
	 */
	protected void init() {
		setSupportActionBar(findViewById(R.id.tool_bar));
		AppManager.getInstance(this);
	}

	protected void setTitleBar(String title) {
		getSupportActionBar().setTitle(title);
	}

	/**
	 * Tints the button while it is pressed; the click itself stays with android:onClick.
	 */
	protected void buttonEffect(View button) {
		button.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.getBackground().setColorFilter(0x80F47521, PorterDuff.Mode.SRC_ATOP);
					v.invalidate();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					v.getBackground().clearColorFilter();
					v.invalidate();
					break;
				}
				return false;
			}
		});
	}

	protected void showFreeApps() {
		if (AppManager.isNetworkAvailable(this)) {
			AppManager.showMoreApps();
		}
	}

	/**
	 * The store's listing of the publisher's apps; the web store when nothing handles market:.
	 */
	protected void showOurApp() {
		String query = "search?q=pub:" + getString(R.string.publisher);
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query)));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/" + query)));
		}
	}

	protected void showRate() {
		AppManager.rateUs();
	}

	protected Intent getShareIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, "Have a laugh with " + getString(R.string.app_name)
				+ ": http://play.google.com/store/apps/details?id=" + getPackageName());
		return intent;
	}
}
