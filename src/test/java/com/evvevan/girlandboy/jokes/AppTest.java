/*
 * Gives the screen tests a shared base. Before each test it resets the statics that outlive a
 * screen: the AppManager, the private ad slot index and JokesScreen._count. It also makes
 * AsyncTask work run at once on the calling thread. The helpers start screens through Robolectric
 * and drain the main looper. They also read the default preferences, count shown ads from the log
 * and drive the latest dialog.
 */
package com.evvevan.girlandboy.jokes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ImageView;

import com.evvevan.girlandboy.jokes.common.AppManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/** Starts screens as the app does, with the statics that outlive a screen reset first. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void resetApp() throws Exception {
		// These statics live as long as the JVM, not the screen, so without this reset one test's
		// ad slot or page count would carry into the next test.
		AppManager.destroy();
		setAdIndex(0);
		JokesScreen._count = 0;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void setAdIndex(int index) throws Exception {
		// The field is static, so the target object passed to setInt is null.
		adIndex().setInt(null, index);
	}

	static Field adIndex() throws Exception {
		Field field = AppManager.class.getDeclaredField("_adIndex");
		field.setAccessible(true);
		return field;
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return launch(screen, intent).get();
	}

	/** Starts a screen as start does, and hands back its controller to pause or recreate it. */
	static <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
		// setup() runs the screen through create, start, resume and visible; idle() then runs
		// whatever those steps posted to the main looper.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		idle();
		return controller;
	}

	static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	static void idle() {
		// In paused looper mode, posted runnables run only when the looper is idled, so tests call
		// this after any action that posts work.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Counts INFO lines containing " shown" since the last ShadowLog reset, leaving out splash
	 * lines. For example, "ad shown" and "Interstitial shown for placement-id" count 1 each, while
	 * "splash shown" counts 0.
	 */
	static int adsShown() {
		int shown = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			shown += item.type == Log.INFO && item.msg.contains(" shown") && !item.msg.contains("splash") ? 1 : 0;
		}
		return shown;
	}

	static int drawableOf(ImageView view) {
		// Gives the resource id the drawable was inflated from, so tests can compare it with
		// R.drawable ids.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** Clicks a button of the latest dialog and lets its handler run. */
	static void clickDialog(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	static String dialogButton(int which) {
		// Reads the label only; unlike clickDialog, it neither clicks nor idles.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog.getButton(which).getText().toString();
	}
}
