package com.weldevan.HouseSale.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldevan.HouseSale.MyAppliction;
import com.weldevan.HouseSale.R;

/**
 * Reads and writes string values in one private SharedPreferences file, named by the userlocaldata
 * string resource and opened through the application instance.
 */
public class LocalDataObj {
	public static String GetUserLocalData(String sKeyName) {
		// Keys are upper-cased on both read and write, so uid and UID refer to the same entry. A
		// null key throws.
		String sKey = sKeyName.toUpperCase();
		SharedPreferences settings = MyAppliction.GetInstance()
				.getSharedPreferences(
						MyAppliction.GetInstance().getString(
								R.string.userlocaldata), Context.MODE_PRIVATE);
		// A key that was never set reads as an empty string, not null.
		return settings.getString(sKey, "");

	}

	public static void SetUserLocalData(String sKeyName, String Value) {
		String sKey = sKeyName.toUpperCase();
		SharedPreferences settings = MyAppliction.GetInstance()
				.getSharedPreferences(
						MyAppliction.GetInstance().getString(
								R.string.userlocaldata), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(sKey, Value);
		// commit writes the change synchronously before returning; its boolean result is not
		// checked.
		editor.commit();
	}
}
