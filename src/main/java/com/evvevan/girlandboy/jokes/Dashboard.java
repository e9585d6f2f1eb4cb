/*
 * Home screen activity. On a launch with no intent extras it initializes the StartApp SDK and
 * requests a splash ad before building the layout. Its buttons open JokeListScreen with a
 * JOKE_TYPE extra of 1 for all jokes or 2 for favourites, or pass the tap to helpers inherited
 * from ParentActivity. The back key goes through showRateDialog, which reads a flag in the
 * "apprater" preferences to choose between a rating prompt and an exit confirmation.
 */
package com.evvevan.girlandboy.jokes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.evvevan.girlandboy.jokes.common.AppManager;
import com.evvevan.girlandboy.jokes.common.AppUtils;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Dashboard extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
 
        // Show the splash ad only when started without extras
        if (getIntent().getExtras() == null) {
            SplashConfig conf = SplashConfig.getDefaultSplashConfig();
            conf.setTheme(SplashConfig.Theme.BLAZE);
            // The SDK is initialized with the app id from resources before showSplash, so the
            // splash request runs against an initialized SDK.
            StartAppSDK.init(this,getString(R.string.startappid), false);
            StartAppAd.showSplash(this, savedInstanceState, conf);
        }
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
		init();
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		setTitleBar("Home");

		buttonEffect(findViewById(R.id.imgBtnJoke));
		buttonEffect(findViewById(R.id.imgBtnFav));
		buttonEffect(findViewById(R.id.imgBtnFree));
		buttonEffect(findViewById(R.id.imgBtnOur));
		buttonEffect(findViewById(R.id.imgBtnRate));
		buttonEffect(findViewById(R.id.imgBtnShare));

	}

	public void onJoke(View v) {
		Intent in = new Intent(Dashboard.this, JokeListScreen.class);
		// JokeListScreen treats any value other than 2 as the full list.
		in.putExtra(AppUtils.JOKE_TYPE, 1);
		startActivity(in);
	}

	public void onFavorite(View v) {
		Intent in = new Intent(Dashboard.this, JokeListScreen.class);
		// A value of 2 makes JokeListScreen load favourites and draw a cross on each row, so
		// tapping it removes the row.
		in.putExtra(AppUtils.JOKE_TYPE, 2);
		startActivity(in);
	}

	public void onMoreAppps(View v) {
		showOurApp();
	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy, so shared app state is torn down while the activity still
		// exists.
		AppManager.destroy();
		super.onDestroy();
	}

	public void onFreeApps(View v) {
		showFreeApps();
	}

	public void onShare(View v) {
		startActivity(Intent.createChooser(getShareIntent(), "Share using.."));
	}

	public void onRate(View v) {
		showRate();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so the activity closes only through the finish()
		// calls in the dialog.
		showRateDialog();
	}

	public void showRateDialog() {
		final String APP_TITLE = getResources().getString(R.string.app_name); // App
																				// Name
		String title = "Exit?";
		String message = "Are You Sure want to Exit?";
		String btn1text = "Yes";
		String btn2text = "No";
		final SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
		// isRate stays true until the user picks "Rate Five Star" once, which stores
		// dontshowagain=true. From then on every back press shows the plain Exit?/Yes/No dialog.
		final boolean isRate = !prefs.getBoolean("dontshowagain", false);
		if (isRate) {
			  title = "Rate " + APP_TITLE;
			  message = "If you enjoy using " + APP_TITLE + ", please take a moment to rate it. Thanks for your support!";
			  btn1text = "Rate Five Star";
			  btn2text = "Remind Me Later";
		}
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle(title);

		// set dialog message
		alertDialogBuilder.setMessage(message).setCancelable(true)
		    .setPositiveButton(btn1text, new DialogInterface.OnClickListener() {
		      @Override
		      public void onClick(DialogInterface dialog, int id) {
		        // In rate mode the positive button saves the flag, tries to open the store page
		        // and closes the dialog without finishing. If no app handles the market link, the
		        // exception is swallowed. In exit mode "Yes" finishes the activity.
		        if (isRate) {
		          prefs.edit().putBoolean("dontshowagain", true).commit();
		          try {
		            Dashboard.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
		                .parse("market://details?id=" + Dashboard.this.getPackageName())));
		          } catch (Exception e) {
		          }
		          dialog.cancel();
		        } else {
		          finish();
		        }
		      }
		    }).setNeutralButton(btn2text, new DialogInterface.OnClickListener() {
		      @Override
		      public void onClick(DialogInterface dialog, int which) {
		        dialog.cancel();
		        // "Remind Me Later" exits without saving the flag, so the next back press asks to
		        // rate again. In exit mode "No" only closes the dialog.
		        if (isRate) {
		          finish();
		        }
		      }
		    });

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

}
