/*
 * Base activity on top of BaseGame that opens full screen with no title bar, colours the
 * navigation bar on API 21 and later, and reports to the tracker on each resume. Subclasses get
 * shared helpers: an update prompt that compares the server's version code with the installed one,
 * a last-open timestamp plus daily task scheduling, EXIF-based rotation and square centre cropping
 * of bitmaps. Every fragment helper routes through operatorTransaction, which tags fragments by
 * their class's simple name so later pops and lookups can find them by that tag.
 */
package com.dorleto.happybirthdayvideoeditor.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import base.libs.andengine.BaseGame;

import com.bazooka.networklibs.core.ApiService;
import com.bazooka.networklibs.core.model.AppInfo;
import com.bazooka.networklibs.core.network.RestClient;
import com.dorleto.happybirthdayvideoeditor.AppConst;
import com.dorleto.happybirthdayvideoeditor.R;
import com.dorleto.happybirthdayvideoeditor.utils.AppUtils;

import java.io.IOException;
import java.util.Locale;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;
import mylibsutil.util.ViewUtils;

public class BaseActivityAndengine extends BaseGame {
	public enum Transaction {
		NONE, ADD, REPLACE, REMOVE
	}

	public enum BackStack {
		NONE, ADD_TO_BACK_STACK, POP_BACK_STACK
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// hide title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Both window calls sit above super.onCreate because requestWindowFeature throws once
		// content has been added to the window.
		super.onCreate(pSavedInstanceState);
		// setNavigationBarColor exists only from API 21, so the runtime check is what keeps older
		// devices from failing; @TargetApi only quiets lint.
		if (ExtraUtils.getCurrentSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setNavigationBarColor(getResources().getColor(R.color.color_navigation));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AppUtils.sendTracker(getApplication());
	}

	@Override
	protected void onDestroy() {
		ViewUtils.clearActivity(this);
		super.onDestroy();
	}

	public void saveOpenApp() {
		// Stores the current epoch milliseconds, then schedules the task with
		// AlarmManager.INTERVAL_DAY, which is 86,400,000 ms.
		SharePrefUtils.putLong(AppConst.SHARE_PREFS_LAST_OPEN_APP, System.currentTimeMillis());
		AppUtils.startTaskService(this, AlarmManager.INTERVAL_DAY);
	}

	public void openDownloadApp(String codeStore) {
		ExtraUtils.openMarket(this, codeStore);
	}

	public void cacheData(String moreApp) {
		SharePrefUtils.putString(AppConst.SHARE_PREFS_MORE_APP, moreApp);
	}

	public void updateApp(final Activity activity, AppInfo appInfo) {
		if (appInfo == null) return;
		int versionCodeServer = appInfo.getVersionCode();
		// Only a strictly higher server version code prompts; equal or lower codes return
		// silently. The force flag is true for "yes" in any letter case, e.g. "YES".
		if (versionCodeServer > AppUtils.getVersionCode()) {
			boolean isForce = appInfo.getForceUpdate().equalsIgnoreCase("yes");
			showUpdateDialog(activity, appInfo.getUrlSwitch(), isForce);
		}
	}

	public void showUpdateDialog(final Activity activity, final String urlSwitch, boolean isForceUpdate) {
		DialogInterface.OnClickListener onUpdate = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// A blank switch URL falls back to this app's own store page by package name;
				// otherwise the URL opens in a browser.
				if (ExtraUtils.isBlank(urlSwitch)) {
					ExtraUtils.openMarket(activity, getPackageName());
				} else {
					ExtraUtils.openBrowser(activity, urlSwitch);
				}
			}
		};
		if (isForceUpdate) {
			AppUtils.showForceUpdateDialog(this, onUpdate);
		} else {
			AppUtils.showUpdateDialog(this, onUpdate, null);
		}
	}

	/**
	 * Rotates only for the three EXIF rotation values; normal, undefined and mirrored orientations
	 * return the bitmap unchanged, and an IOException is printed and the original bitmap returned.
	 */
	public Bitmap autoRotateBitmap(Bitmap bitmap, String pathFile) {
		try {
			ExifInterface ei = new ExifInterface(pathFile);
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				bitmap = UtilLib.getInstance().rotateBitmap(bitmap, 90f);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				bitmap = UtilLib.getInstance().rotateBitmap(bitmap, 180f);
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				bitmap = UtilLib.getInstance().rotateBitmap(bitmap, 270f);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Returns the largest centred square: for 1280x720, pX = (1280 - 720) / 2 = 280, giving a
	 * 720x720 slice from x = 280. A square input is returned as the same instance, null yields
	 * null, and the identity matrix means no scaling.
	 */
	public Bitmap cropCenterBitmap(Bitmap bitmap) {
		Matrix m = null;
		Bitmap rawBitmap = null;
		if (bitmap != null) {
			m = new Matrix();
			if (bitmap.getWidth() > bitmap.getHeight()) {
				int pX = (bitmap.getWidth() - bitmap.getHeight()) / 2;
				rawBitmap = Bitmap.createBitmap(bitmap, pX, 0, bitmap.getHeight(), bitmap.getHeight(), m, true);
			} else if (bitmap.getWidth() < bitmap.getHeight()) {
				int pY = (bitmap.getHeight() - bitmap.getWidth()) / 2;
				rawBitmap = Bitmap.createBitmap(bitmap, 0, pY, bitmap.getWidth(), bitmap.getWidth(), m, true);
			} else {
				rawBitmap = bitmap;
			}
		}
		return rawBitmap;
	}

	public String getLocale() {
		return Locale.getDefault().getLanguage();
	}

	public ApiService getWebService() {
		return RestClient.getInstance().getService();
	}

	// ============================== FRAGMENT UTILS
	// ==============================

	public void popFragment(Fragment fragment) {
		// The container id is ignored on this path; only the fragment's class tag is used to find
		// the back-stack entry.
		operatorTransaction(0, fragment, Transaction.NONE, BackStack.POP_BACK_STACK);
	}

	public void removeFragment(Fragment fragment) {
		operatorTransaction(0, fragment, Transaction.REMOVE, BackStack.NONE);
	}

	public void addFragmentToRootContent(Fragment fragment, BackStack backStack) {
		addFragment(android.R.id.content, fragment, backStack);
	}

	public void addFragment(int id, Fragment fragment, BackStack backStack) {
		// Goes through REPLACE, so fragments already in container id are removed before this one
		// is added.
		operatorTransaction(id, fragment, Transaction.REPLACE, backStack);
	}

	public void showDialog(DialogFragment dialogFragment) {
		if (dialogFragment != null) {
			// Dialogs are tagged with the canonical class name, whereas operatorTransaction uses
			// the simple name, so getFragment(generateTag(cls)) does not find a dialog shown here.
			dialogFragment.show(getSupportFragmentManager(), dialogFragment.getClass().getCanonicalName());
		}
	}

	public Fragment getFragment(String fragmentTag) {
		FragmentManager fm = getSupportFragmentManager();
		return fm.findFragmentByTag(fragmentTag);
	}

	public String generateTag(Class<? extends Fragment> cls) {
		// Two fragment classes with the same simple name in different packages share a tag, so tag
		// lookups and pops cannot tell them apart.
		return cls.getSimpleName();
	}

	public void operatorTransaction(int id, Fragment fragment, Transaction operator, BackStack backStack) {
		FragmentManager fm = getSupportFragmentManager();
		String tag = generateTag(fragment.getClass());
		// pop the back stack to this fragment's entry
		if (backStack == BackStack.POP_BACK_STACK) {
			// Flag 0 pops only the entries above the named one, leaving that entry on the stack;
			// executePendingTransactions makes the pop finish before this method returns.
			fm.popBackStack(tag, 0);
			fm.executePendingTransactions();
		} else {
			FragmentTransaction ft = fm.beginTransaction();
			// With NONE the transaction stays empty, though a back-stack entry is still recorded
			// when ADD_TO_BACK_STACK is passed.
			switch (operator) {
			case ADD:
				ft.add(id, fragment, tag);
				break;
			case REPLACE:
				ft.replace(id, fragment, tag);
				break;
			case REMOVE:
				ft.remove(fragment);
				break;
			case NONE:
			default:
				break;
			}
			if (backStack == BackStack.ADD_TO_BACK_STACK) {
				ft.addToBackStack(tag);
			}
			// commitAllowingStateLoss does not throw after onSaveInstanceState, but the change can
			// be lost if the activity is later restored from saved state.
			ft.commitAllowingStateLoss();
		}
	}
	// =============================== END FRAGMENT UTILS
	// ===========================
}
