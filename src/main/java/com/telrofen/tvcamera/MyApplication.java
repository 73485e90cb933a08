/*
 * Sets up the shared context holder at process start and, when a set_locale preference is stored,
 * maps it to a Locale. That Locale becomes the JVM default and is applied to the base context's
 * resources.
 */
package com.telrofen.tvcamera;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Locale;

import unnamed.ContextHolder;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ContextHolder.getInstance().init(getApplicationContext());
    
		// load preferences, and apply the locale

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String locale = prefs.getString("set_locale", "");



		if (locale != null && !locale.equals("")) {
			Locale loc;
			// For example, zh-TW gives Traditional Chinese, zh-HK or zh gives CHINA, pt-BR keeps
			// its country, any bn tag becomes bn-IN, and en-US becomes language en alone, dropping
			// the region.
			if (locale.equals("zh-TW")) {
				loc = Locale.TRADITIONAL_CHINESE;
			} else if (locale.startsWith("zh")) {
				loc = Locale.CHINA;
			} else if (locale.equals("pt-BR")) {
				loc = new Locale("pt", "BR");
			} else if (locale.equals("bn-IN") || locale.startsWith("bn")) {
				loc = new Locale("bn", "IN");
			} else {
				if (locale.contains("-")) {
					String language = locale.substring(0, locale.indexOf('-'));
					loc = new Locale(language);
				} else {
					loc = new Locale(locale);
				}
			}
			Locale.setDefault(loc);

			Configuration cfg = new Configuration();
			cfg.locale = loc;

			// The new Configuration sets only the locale and is applied together with the current
			// display metrics.
			getBaseContext().getResources().updateConfiguration(cfg, getBaseContext().getResources().getDisplayMetrics());
		}

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.w("Envcat/MyApplication", "System is running low on memory");
	}
}
