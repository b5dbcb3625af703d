/*
 * Runs BaseActivityAndengine under Robolectric and checks its start-up, lifecycle, reminder
 * scheduling through AppUtils and TaskService, store links, update dialogs, bitmap helpers and
 * fragment calls. setUp builds a fully resumed activity before each test. That start also fills
 * shared static state: the Tracker already holds screens, and SharePrefUtils has the context it
 * needs before putLong or getLong can work.
 */
package com.dorleto.happybirthdayvideoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bazooka.networklibs.NetworkConfig;
import com.bazooka.networklibs.core.model.AppInfo;
import com.bazooka.networklibs.core.network.RestClient;
import com.dorleto.happybirthdayvideoeditor.AppConst;
import com.dorleto.happybirthdayvideoeditor.GlobalApplication;
import com.dorleto.happybirthdayvideoeditor.R;
import com.dorleto.happybirthdayvideoeditor.utils.AppUtils;
import com.dorleto.happybirthdayvideoeditor.utils.TaskService;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import dg.admob.AdmobAds;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

// start*: the app's start, the manifest's application, then its launcher activity.
@RunWith(RobolectricTestRunner.class)
public class BaseActivityAndengineTest {
	/**
	 * Distinct empty classes, so generateTag gives each its own tag; public static so
	 * FragmentManager can instantiate them.
	 */
	public static class First extends Fragment {
	}

	public static class Second extends Fragment {
	}

	/**
	 * 24 × 60 × 60 × 1000 ms, equal to AlarmManager.INTERVAL_DAY.
	 */
	private static final long DAY = 86400000L;
	private BaseActivityAndengine activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(BaseActivityAndengine.class).setup().get();
	}

	@Test
	public void startSetsUpTheApplication() {
		// AdmobAds starts with isShow false and L with DEBUG true, so these checks pass only if
		// start-up changed both.
		assertTrue(activity.getApplication() instanceof GlobalApplication);
		assertEquals(AppConst.SERVER_ENDPOINT, NetworkConfig.getBaseUrl());
		assertTrue(NetworkConfig.getBaseUrl().startsWith("https://"));
		assertTrue(AdmobAds.getInstance().isShow());
		assertFalse(L.isDEBUG());
	}

	@Test
	public void startOpensFullScreenSendsTrackerAndFreesViewsOnDestroy() {
		// Stopped before resume, so the screen count can be read before this activity sends its
		// view.
		ActivityController<BaseActivityAndengine> controller = Robolectric.buildActivity(BaseActivityAndengine.class).create().start();
		BaseActivityAndengine activity = controller.get();
		Tracker tracker = AppUtils.getDefaultTracker(activity.getApplication());
		// setUp's activity has already sent into the same static Tracker, so the new screen is
		// expected at this index, not 0; one sent in create or start would fall before it.
		int sent = tracker.getScreens().size();
		controller.resume().visible();
		Window window = activity.getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(activity.getResources().getColor(R.color.color_navigation), window.getNavigationBarColor());
		assertEquals(activity.getString(R.string.app_name), tracker.getScreens().get(sent));

		FrameLayout content = activity.findViewById(android.R.id.content);
		// A child is added so the test can see destroy empty the content view.
		content.addView(new View(activity));
		controller.pause().stop().destroy();
		assertEquals(0, content.getChildCount());
	}

	/**
	 * getNextStartedActivity takes the intent off the queue, so each call sees the next start;
	 * with none it returns null and getDataString throws.
	 */
	private String started() {
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void saveOpenAppSchedulesReminderThatPostsOnlyAfterTheDaysAway() {
		activity.saveOpenApp();
		assertTrue(System.currentTimeMillis() - SharePrefUtils.getLong(AppConst.SHARE_PREFS_LAST_OPEN_APP, 0) < 1000);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(DAY, alarm.getIntervalMs());
		Intent check = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(TaskService.class.getName(), check.getComponent().getClassName());

		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// One minute short of 3 days, then one second past: only the second posts, which pins the
		// threshold between the two.
		for (long away : new long[] { 3 * DAY - 60000, 3 * DAY + 1000 }) {
			SharePrefUtils.putLong(AppConst.SHARE_PREFS_LAST_OPEN_APP, System.currentTimeMillis() - away);
			// The alarm's own saved intent, with flags 0 and start id 1; a new service is built
			// for each case.
			Robolectric.buildService(TaskService.class, check).create().startCommand(0, 1);
		}
		assertEquals(1, shadowOf(notifications).size());
		assertEquals(BaseActivityAndengine.class.getName(), shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent)
				.getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void openDownloadAppOpensStorePage() {
		activity.openDownloadApp("com.example.cards");
		assertEquals(AppConst.BASE_GOOGLE_PLAY + "com.example.cards", started());
	}

	@Test
	public void cacheDataStoresMoreApps() {
		// The package-named preferences file is the one SharePrefUtils opens; mode 0 is
		// MODE_PRIVATE.
		activity.cacheData("[]");
		assertEquals("[]", activity.getSharedPreferences(activity.getPackageName(), 0).getString(AppConst.SHARE_PREFS_MORE_APP, null));
	}

	@Test
	public void updateAppShowsForcedOrOptionalDialogWhenServerIsNewer() {
		// Version 1 shows nothing while 2 does below, so a dialog needs a server version above the
		// installed one.
		activity.updateApp(activity, null);
		activity.updateApp(activity, new AppInfo(1, "yes", ""));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// "YES" forces the update; the url " " is blank after trimming, so update opens the store
		// page for the app's own package.
		activity.updateApp(activity, new AppInfo(2, "YES", " "));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(AppConst.BASE_GOOGLE_PLAY + activity.getPackageName(), started());

		// Not forced and with a url: later starts nothing, and update opens that url.
		AppInfo appInfo = new AppInfo(2, "no", "https://example.com/new");
		activity.updateApp(activity, appInfo);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.updateApp(activity, appInfo);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("https://example.com/new", started());
	}

	/**
	 * AlertDialog buttons pass clicks through a Handler, so the main looper is idled for the
	 * listener to run.
	 */
	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void autoRotateBitmapFollowsExifOrientation() throws Exception {
		// EXIF orientations 6, 3 and 8 mean rotations of 90, 180 and 270 degrees.
		for (int[] c : new int[][] { { 6, 90 }, { 3, 180 }, { 8, 270 } }) {
			Bitmap rotated = activity.autoRotateBitmap(bitmap(40, 20), photo(c[0]));
			assertTrue(shadowOf(shadowOf(rotated).getCreatedFromMatrix()).getDescription().contains("rotate " + c[1] + ".0"));
		}
		Bitmap bitmap = bitmap(40, 20);
		// With no file at the path, the same bitmap object comes back untouched.
		assertSame(bitmap, activity.autoRotateBitmap(bitmap, "missing.jpg"));
	}

	private String photo(int orientation) throws Exception {
		// A real JPEG is written first, since ExifInterface saves attributes into an existing
		// image file.
		File file = File.createTempFile("photo", ".jpg", activity.getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap(40, 20).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		return file.getPath();
	}

	private static Bitmap bitmap(int width, int height) {
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void cropCenterBitmapKeepsTheCentredSquare() {
		Bitmap wide = bitmap(40, 20);
		Bitmap tall = bitmap(20, 40);
		// The centred square spans x 10 to 29 of the 40×20 bitmap and y 10 to 29 of the 20×40 one,
		// so each red pixel lands at (0, 0) of its 20×20 crop.
		wide.setPixel(10, 0, Color.RED);
		tall.setPixel(0, 10, Color.RED);
		for (Bitmap crop : new Bitmap[] { activity.cropCenterBitmap(wide), activity.cropCenterBitmap(tall) }) {
			assertEquals(20, crop.getWidth());
			assertEquals(20, crop.getHeight());
			assertEquals(Color.RED, crop.getPixel(0, 0));
		}
		Bitmap square = bitmap(20, 20);
		assertSame(square, activity.cropCenterBitmap(square));
		assertNull(activity.cropCenterBitmap(null));
	}

	@Test
	public void getLocaleGivesDefaultLanguage() {
		Locale.setDefault(Locale.FRANCE);
		// Only the language is returned: FRANCE gives "fr", not "fr_FR".
		assertEquals("fr", activity.getLocale());
	}

	@Test
	public void getWebServiceGivesTheRestClientService() {
		// Same instance, since RestClient is a lazy singleton built on the base URL start-up gave
		// NetworkConfig.
		assertSame(RestClient.getInstance().getService(), activity.getWebService());
	}

	@Test
	public void fragmentsAreReplacedPoppedRemovedAndShown() {
		First first = new First();
		Second second = new Second();
		// second then replaces first in the same container, so first is detached but kept on the
		// back stack.
		activity.addFragmentToRootContent(first, BaseActivityAndengine.BackStack.ADD_TO_BACK_STACK);
		activity.addFragment(android.R.id.content, second, BaseActivityAndengine.BackStack.ADD_TO_BACK_STACK);
		activity.getSupportFragmentManager().executePendingTransactions();
		assertSame(second, activity.getFragment(activity.generateTag(Second.class)));
		assertFalse(first.isAdded());

		// No pending transactions are run here, so popFragment must pop at once for first to be
		// back.
		activity.popFragment(first);
		assertTrue(first.isAdded());
		activity.removeFragment(first);
		activity.addFragmentToRootContent(second, BaseActivityAndengine.BackStack.NONE);
		activity.getSupportFragmentManager().executePendingTransactions();
		assertFalse(first.isAdded());
		assertTrue(second.isAdded());
		assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

		DialogFragment dialog = new DialogFragment();
		// showDialog tags the dialog with its class's canonical name, which is how getFragment
		// finds it.
		activity.showDialog(dialog);
		activity.getSupportFragmentManager().executePendingTransactions();
		assertSame(dialog, activity.getFragment(DialogFragment.class.getCanonicalName()));
	}
}
