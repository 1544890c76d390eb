package com.weldevan.HouseSale.util;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Parses a server reply and reports whether it counts as a success. The last parsed reply is also
 * kept in a shared static field, which each call overwrites.
 */
public class GetDateBolean {

	public static GetDateBean getDateBean;

	public static boolean GetDateTrueORFalse(Context context,String json) {
		Gson gson = new Gson();
		// Gson returns null for a null input, and the null check covers that case. Malformed JSON
		// throws instead of returning false.
		getDateBean = gson.fromJson(json, GetDateBean.class);
		// Success requires Code 0 and a non-null Result. {"Result":"x"} also passes, because a
		// missing int Code stays 0.
		if (getDateBean != null && getDateBean.getCode() == 0&&getDateBean.getResult()!=null) {
			return true;
		}
		return false;
	}

}
