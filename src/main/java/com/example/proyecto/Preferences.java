/*
 * Reads three string settings from the default shared preferences and logs each value. The
 * defaults are "false" for notifications and "5" for trackers and hours. Callers parse the strings
 * themselves.
 */
package com.example.proyecto;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class Preferences extends Activity{

	Context context;
	SharedPreferences allPref;

	/**
	 * Built directly with a Context; only the preferences and context fields are set.
	 */
	public Preferences(Context context){

		allPref = PreferenceManager.getDefaultSharedPreferences(context);
		this.context=context;
	}

	public String getNotifications() {
		String retKey = allPref.getString("notifications", "false");
		Log.d("PROYECTO","[GETVAR]key return="+retKey);
		return retKey;
	}	
	
	
	public String getTrackers() {
		String retKey = allPref.getString("trackers", "5");
		Log.d("PROYECTO","[GETVAR]key return="+retKey);
		return retKey;
	}
	
	public String getHours() {
		String retKey = allPref.getString("hours", "5");
		Log.d("PROYECTO","[GETVAR]key return="+retKey);
		return retKey;
	}	

}
