/*
 * Sends a single request asking the server to clear one type of member notification for a user.
 * The work starts in the constructor, and the reply is ignored.
 */
package com.weldevan.HouseSale.util;

import android.content.Context;

import com.example.WriteLogLib.Model.LoadDataListener;
import com.example.WriteLogLib.Model.M_Date;

import org.json.JSONArray;

public class ClearRedTips {

	/**
	 * Context, uid and Type are kept only so that clearTips, run from the constructor, can read
	 * them.
	 */
	private Context context;

	private long uid;

	private int Type;

	public ClearRedTips(Context context, long uid, int Type) {
		this.context = context;
		this.uid = uid;
		this.Type = Type;
		// The request is sent while the object is being built, so creating a ClearRedTips is
		// enough to trigger it; no other call is needed.
		clearTips();
	}

	private void clearTips() {
		JSONArray jsonArray = new JSONArray();
		// The params are a JSON array holding only the type: Type 3 becomes the string [3].
		jsonArray.put(Type);
		String params = jsonArray.toString();
		DataAccessFactory dataAccessFactory = new DataAccessFactory();
		dataAccessFactory.Change_Member_Notify(context, uid,
				"Change_Member_Notify", params, new LoadDataListener() {

					// The callback is empty, so whether the request succeeds or fails has no
					// effect here.
					@Override
					public void loadComplete(String funcName, String params, M_Date m_date, boolean success) {
						
					}
				});

	}

}
