/*
 * Reads the user's settings from the app's default SharedPreferences. Each preference key and each
 * fallback value is looked up through string resources on every call. Only the preferences handle
 * and the Resources reference are kept between calls.
 */
package com.dravonia.myopeninghours.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.google.common.collect.ImmutableSet;
import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.various.DisplayModeType;

import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserPreferences
{
	private final SharedPreferences preferences;
	@NonNull
	private final Resources resources;
	
	@Inject
	public UserPreferences(@NonNull Context context, @NonNull Resources resources)
	{
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.resources = resources;
	}
	
	private String getResourceString(int id)
	{
		return resources.getString(id);
	}
	
	private String getDefaultLanguageCode()
	{
		return getResourceString(R.string.default_val);
	}
	
	public String getLanguageCode()
	{
		// Falls back to the default_val resource when nothing is stored. isLanguageDefault
		// compares against the same resource, so an unset language counts as default.
		return preferences.getString(getResourceString(R.string.pref_language), getDefaultLanguageCode());
	}
	
	public boolean isLanguageDefault()
	{
		return getLanguageCode().equals(getDefaultLanguageCode());
	}
	
	public Set<String> getCalendars()
	{
		// When the key is absent, the immutable empty set is returned, so callers cannot add to
		// that default.
		return preferences.getStringSet(resources.getString(R.string.calendars_pref_key), ImmutableSet.of());
	}
	
	private String getDefaultDisplayModeType()
	{
		return getResourceString(R.string.full_val);
	}
	
	public DisplayModeType getDisplayModeType()
	{
		String displayModeTypeStr = preferences.getString(getResourceString(R.string.pref_display_mode), getDefaultDisplayModeType());
		// Only an exact match with compact_val gives COMPACT. Any other stored string gives FULL,
		// as does a missing preference through the full_val default.
		return displayModeTypeStr.equals(getResourceString(R.string.compact_val)) ? DisplayModeType.COMPACT : DisplayModeType.FULL;
	}
}
