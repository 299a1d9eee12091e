/*
 * Follows the user's path to the settings and checks what the picks change. It looks up the
 * settings activity named in the wallpaper's metadata, as the chooser does, opens it and taps list
 * entries. Then it checks that the picks are stored in the wallpaper's preferences file and change
 * the engine's frame rate. The engine is created before any tap so that it exists to follow the
 * writes.
 */
package com.peltavel.wp.alex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TemplateWallpaperSettingsTest {
	@Test
	public void chooserOpensSettingsWhosePicksAreStoredAndFollowedByTheEngine() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Uses the first wallpaper service found; GET_META_DATA is needed because WallpaperInfo
		// reads the settings activity from the service's metadata.
		WallpaperInfo info = new WallpaperInfo(app, app.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0));
		TemplateWallpaper.CubeEngine engine = (TemplateWallpaper.CubeEngine) Robolectric
				.setupService(TemplateWallpaper.class).onCreateEngine();
		PreferenceActivity settings = (PreferenceActivity) Robolectric
				.buildActivity(Class.forName(info.getSettingsActivity()).asSubclass(PreferenceActivity.class)).setup().get();

		assertEquals("Background", settings.getPreferenceScreen().getPreference(0).getTitle());
		assertEquals("Speed", settings.getPreferenceScreen().getPreference(1).getTitle());
		// Picks the third Background entry and the second Speed entry, which the asserts below
		// expect to be "Training Ground", "Slower" and 20 fps.
		pick(settings, 0, 2);
		pick(settings, 1, 1);

		SharedPreferences prefs = app.getSharedPreferences(TemplateWallpaper.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		assertEquals("Training Ground", prefs.getString("background", null));
		assertEquals("Slower", prefs.getString("speed", null));
		assertEquals(20, engine.FPS);
	}

	/** Taps the list setting at position, then the entry at index in the dialog that it opens. */
	static void pick(PreferenceActivity settings, int position, int index) {
		// Clicking a ListPreference row opens its choice dialog; position serves as both the row
		// index and the item id.
		settings.getListView().performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
		// Idling again lets the dialog's click run, so the chosen value is committed before the
		// next step.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
