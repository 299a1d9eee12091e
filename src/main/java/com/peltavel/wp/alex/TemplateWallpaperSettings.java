/*
 * Builds the wallpaper's settings screen from wallpaper_settings and points its preference manager
 * at the wallpaper's named preferences file.
 */
package com.peltavel.wp.alex;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings screen, opened by the wallpaper chooser. It stores background and
 * speed in the preferences that CubeEngine reads and listens to.
 */
public class TemplateWallpaperSettings extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before inflating, so the inflated preferences read their starting values from that
		// file and not from the default one.
		getPreferenceManager().setSharedPreferencesName(TemplateWallpaper.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.wallpaper_settings);
	}
}
